// Stand-in for the app's backend server: accounts (action 0001). ty 1 registers a name (taken →
// rspc -20007), ty 2 signs in (wrong name or password → -20008; an empty or "null" name is the
// anonymous sign-in). Every success answers the account's points (usi), grade (usg) and the news
// categories. Accounts are seeded from accounts.tsv and live in memory for the server's run.
package stubserver;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {
    record Account(String name, String password, String email, String points, String grade) {
    }

    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final News news;

    Accounts(File dataDir, News news) {
        this.news = news;
        for (String[] a : Tsv.read(dataDir, "accounts.tsv")) {
            byName.put(a[0], new Account(a[0], a[1], a[2], a[3], a[4]));
        }
    }

    String handle(Req q) {
        String name = q.get("uname");
        switch (q.get("ty")) {
            case "1": {
                // a new account starts at the lowest real grade, "1"; "0" is the app's 未登录
                Account created = new Account(name, q.get("pwd"), q.get("email"), "0", "1");
                return byName.putIfAbsent(name, created) == null ? signedIn(created) : Reply.fail("-20007");
            }
            case "2": {
                if (name.isEmpty() || name.equals("null")) {
                    return signedIn(new Account("", "", "", "0", "0"));
                }
                Account a = byName.get(name);
                return a != null && a.password().equals(q.get("pwd")) ? signedIn(a) : Reply.fail("-20008");
            }
            default:
                return Reply.fail("1004");
        }
    }

    /** The grade of a named account, "0" for names the server does not hold. */
    String grade(String name) {
        Account a = byName.get(name);
        return a == null ? "0" : a.grade();
    }

    private String signedIn(Account a) {
        Reply r = new Reply().el("usi", a.points()).el("usg", a.grade());
        news.categories(r);
        return r.ok();
    }
}
