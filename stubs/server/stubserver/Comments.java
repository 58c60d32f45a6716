// Stand-in for the app's backend server: comments (action 0003) on a (type, id) pair — type 1 a
// news or special article id, type 2 a doctor id. ty 1 keeps a posted comment (grade looked up
// from the author's account, time now); ty 2 lists that pair's comments newest first with the
// total <num>, paged by snum/mrow. Seeded from comments.tsv; posted ones live in memory.
package stubserver;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Comments {
    record Comment(String type, String id, String author, String grade, String score, String time, String text) {
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final List<Comment> all = new ArrayList<>();

    Comments(File dataDir) {
        for (String[] c : Tsv.read(dataDir, "comments.tsv")) {
            all.add(new Comment(c[0], c[1], c[2], c[3], c[4], c[5], c[6]));
        }
    }

    String handle(Req q, Accounts accounts) {
        String type = q.get("type"), id = q.get("id");
        switch (q.get("ty")) {
            case "1": {
                String author = q.get("plr");
                Comment c = new Comment(type, id, author, accounts.grade(author), q.get("df"),
                        LocalDateTime.now().format(TIME), q.get("plnr"));
                synchronized (this) {
                    all.add(c);
                }
                return new Reply().open("info").el("num", count(type, id)).close("info").ok();
            }
            case "2": {
                List<Comment> list = of(type, id);
                Reply r = new Reply().el("num", list.size());
                for (Comment c : q.page(list)) {
                    r.open("info").el("plr", c.author()).el("dj", c.grade()).el("df", c.score())
                            .el("plnr", c.text()).el("sj", c.time()).close("info");
                }
                return r.ok();
            }
            default:
                return Reply.fail("1004");
        }
    }

    int count(String type, String id) {
        return of(type, id).size();
    }

    /** The pair's comments, newest first; of equal times the later kept comes first. */
    private synchronized List<Comment> of(String type, String id) {
        List<Comment> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Comment c = all.get(i);
            if (c.type().equals(type) && c.id().equals(id)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing(Comment::time).reversed());
        return list;
    }
}
