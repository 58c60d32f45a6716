// Stand-in for the app's backend server: news and special topics. Action 0011 reqt 1 lists the
// topics of a catalog (ty 1: the daily specials, rotated by today's date and dated today,
// yesterday, ...; ty 2: the health special topics), each with its articles; 0011 reqt 2 answers
// an article body by <zlmid>. Action 0002 reqt 1 lists a category's news (<sxs>) with <count>;
// 0002 reqt 2 answers a body by <zxid>. Article ids are unique over topics and category news, so
// either body request finds any article. Data: categories.tsv, topics.tsv, articles.tsv, news.tsv.
package stubserver;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class News {
    record Topic(String id, String title, String author, String date, String brief, List<Article> articles) {
    }

    /** An article of a topic (image "a"+id) or of a news category (image "n"+id). */
    record Article(String id, String image, String title, String author, String date, String brief, String text) {
    }

    private final Map<String, String> categories = new LinkedHashMap<>(); // code -> name
    private final Map<String, List<Article>> byCategory = new HashMap<>();
    private final List<Topic> daily = new ArrayList<>();
    private final List<Topic> special = new ArrayList<>();
    private final Map<String, Article> articles = new HashMap<>();
    private final Comments comments;
    private final String img;

    News(File dataDir, Comments comments, String img) {
        this.comments = comments;
        this.img = img;
        for (String[] c : Tsv.read(dataDir, "categories.tsv")) {
            categories.put(c[0], c[1]);
            byCategory.put(c[0], new ArrayList<>());
        }
        Map<String, Topic> topics = new HashMap<>();
        for (String[] t : Tsv.read(dataDir, "topics.tsv")) {
            Topic topic = new Topic(t[1], t[2], t[3], t[4], t[5], new ArrayList<>());
            topics.put(topic.id(), topic);
            (t[0].equals("1") ? daily : special).add(topic);
        }
        for (String[] a : Tsv.read(dataDir, "articles.tsv")) {
            Topic t = topics.get(a[1]);
            Article article = new Article(a[0], "a" + a[0], a[2], t.author(), t.date(), a[3], a[4]);
            t.articles().add(article);
            articles.put(article.id(), article);
        }
        for (String[] n : Tsv.read(dataDir, "news.tsv")) {
            Article article = new Article(n[0], "n" + n[0], n[2], n[3], n[4], n[5], n[6]);
            byCategory.get(n[1]).add(article);
            articles.put(article.id(), article);
        }
    }

    /** Appends the categories as the sign-in reply carries them. */
    void categories(Reply r) {
        categories.forEach((code, name) -> r.open("info").el("servcode", code).el("servname", name).close("info"));
    }

    String handle(Req q) {
        String reqt = q.get("reqt");
        if (reqt.equals("2")) {
            return body(q.get(q.ac.equals("0011") ? "zlmid" : "zxid"));
        }
        if (!reqt.equals("1")) {
            return Reply.fail("1004");
        }
        if (q.ac.equals("0002")) {
            return newsList(q);
        }
        return switch (q.get("ty")) {
            case "1" -> topicList(q, today(), "-20014");
            case "2" -> topicList(q, special, "-20009");
            default -> Reply.fail("1004");
        };
    }

    /** The daily topics, today's first: entry k is dated today minus k days. */
    private List<Topic> today() {
        LocalDate now = LocalDate.now();
        List<Topic> list = new ArrayList<>();
        for (int k = 0; k < daily.size(); k++) {
            Topic t = daily.get((int) Math.floorMod(now.toEpochDay() - k, (long) daily.size()));
            list.add(new Topic(t.id(), t.title(), t.author(), now.minusDays(k) + " 08:00:00", t.brief(), t.articles()));
        }
        return list;
    }

    private String topicList(Req q, List<Topic> all, String emptyCode) {
        if (all.isEmpty()) {
            return Reply.fail(emptyCode);
        }
        Reply r = new Reply().el("count", all.size());
        for (Topic t : q.page(all)) {
            r.open("info").el("bt", t.title()).el("zz", t.author()).el("rq", t.date()).el("gy", t.brief())
                    .el("zxp1", img + t.id() + "s.png").el("zxp2", img + t.id() + "b.png");
            for (Article a : t.articles()) {
                r.open("zlm").el("zlmid", a.id()).el("zlmbt", a.title()).el("zlmp1", img + a.image() + ".png")
                        .el("zlmgy", a.brief()).close("zlm");
            }
            r.close("info");
        }
        return r.ok();
    }

    private String newsList(Req q) {
        List<Article> all = byCategory.get(q.get("sxs"));
        if (all == null) {
            return Reply.fail("-20009");
        }
        Reply r = new Reply().el("count", all.size());
        for (Article a : q.page(all)) {
            r.open("info").el("id", a.id()).el("bt", a.title()).el("zz", a.author()).el("rq", a.date())
                    .el("gy", a.brief()).el("zxp1", img + a.image() + ".png").close("info");
        }
        return r.ok();
    }

    /** The article as raw HTML inside <xx> (the app cuts it out unescaped), with its comment count. */
    private String body(String id) {
        Article a = articles.get(id);
        if (a == null) {
            return Reply.fail("-20009");
        }
        String html = "<html><body><h3>" + a.title() + "</h3><p>" + a.author() + "</p><p>" + a.text()
                + "</p><p><img src=\"" + img + a.image() + "b.png\"/></p></body></html>";
        return new Reply().open("info").raw("<xx>" + html + "</xx>").el("zxp2", img + a.image() + "b.png")
                .el("pls", comments.count("1", a.id())).el("fxs", 0).close("info").ok();
    }
}
