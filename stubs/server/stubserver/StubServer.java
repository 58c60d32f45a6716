// Stand-in for the app's backend server (the real one cannot be had): an HTTP server on
// 127.0.0.1 that answers the app's POSTs to /hogs/RecvData per protocol.md, dispatching on the
// action code <ac> to the area classes of this package, answers the version check (0010) itself,
// and serves one placeholder PNG for every image URL /img/<name>.png its replies name.
// All data comes from the plain files in the data directory (stubs/data).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final String base;
    private final byte[] png;
    private final String[] newest; // version, download path
    private final Comments comments;
    private final News news;
    private final Accounts accounts;
    private final Weather weather;
    private final Hospitals hospitals;

    private StubServer(File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        png = Files.readAllBytes(new File(dataDir, "placeholder.png").toPath());
        newest = Tsv.read(dataDir, "version.tsv").get(0);
        comments = new Comments(dataDir);
        news = new News(dataDir, comments, base + "/img/");
        accounts = new Accounts(dataDir, news);
        weather = new Weather(dataDir);
        hospitals = new Hospitals(dataDir, comments);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on a free port of 127.0.0.1, serving the data files of dataDir. */
    public static StubServer start(File dataDir) {
        try {
            StubServer server = new StubServer(dataDir);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The endpoint the app posts to, http://127.0.0.1:port/hogs/RecvData. */
    public String url() {
        return base + "/hogs/RecvData";
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body;
            if (ex.getRequestURI().getPath().startsWith("/img/")) {
                body = png;
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = answer(form).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private String answer(String form) {
        Req q;
        try {
            q = Req.parse(form);
        } catch (Exception e) {
            return Reply.fail("1002");
        }
        try {
            return switch (q.ac) {
                case "0001" -> accounts.handle(q);
                case "0002", "0011" -> news.handle(q);
                case "0003" -> comments.handle(q, accounts);
                case "0005" -> weather.handle(q);
                case "0006", "0007", "0008" -> hospitals.handle(q);
                case "0010" -> version(q);
                default -> Reply.fail("1004");
            };
        } catch (RuntimeException e) {
            return Reply.fail("1005");
        }
    }

    /** 0010: flag 1 with the newest version and its path when it is newer than editionid, else flag 0. */
    private String version(Req q) {
        boolean newer = compare(newest[0], q.get("editionid")) > 0;
        return new Reply().open("info").el("flag", newer ? "1" : "0").el("editionid", newest[0])
                .el("path", newer ? newest[1] : "").close("info").ok();
    }

    /** Compares dotted versions part by part as numbers; missing or non-numeric parts count as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
