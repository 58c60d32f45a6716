// Stand-in for the app's backend server: weather (action 0005). Answers <ts> days from today for
// the city <cityid> (an empty or "null" id means the first city of the file; an unknown id →
// rspc -20010). Each city in weather.tsv has a cycle of weather codes ("10".."41", four digits =
// "xx转yy") with highs and lows; day d of the forecast takes cycle entry (epoch day of d) mod length.
// The reply's <cityid> carries the city's name, which the screens show.
package stubserver;

import java.io.File;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

final class Weather {
    record City(String id, String province, String name, String[] codes, String[] highs, String[] lows,
            String wind, String power) {
    }

    private final Map<String, City> cities = new LinkedHashMap<>();

    Weather(File dataDir) {
        for (String[] c : Tsv.read(dataDir, "weather.tsv")) {
            cities.put(c[0], new City(c[0], c[1], c[2], c[3].split(","), c[4].split(","), c[5].split(","), c[6], c[7]));
        }
    }

    String handle(Req q) {
        String id = q.get("cityid");
        City c = id.isEmpty() || id.equals("null") ? cities.values().iterator().next() : cities.get(id);
        if (c == null) {
            return Reply.fail("-20010");
        }
        Reply r = new Reply();
        LocalDate today = LocalDate.now();
        for (int k = 0; k < q.num("ts", 1); k++) {
            LocalDate day = today.plusDays(k);
            int i = (int) Math.floorMod(day.toEpochDay(), (long) c.codes().length);
            r.open("day").el("provid", c.province()).el("cityid", c.name()).el("weather", c.codes()[i])
                    .el("weathervane", c.wind()).el("windpower", c.power())
                    .el("temperature1", c.highs()[i] + "℃").el("temperature2", c.lows()[i] + "℃")
                    .el("date", day).close("day");
        }
        return r.ok();
    }
}
