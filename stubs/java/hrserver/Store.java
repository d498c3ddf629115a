// Stand-in for the app's HR back end (used by the tests and the start command): the records kept in memory.
package hrserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Store {
    private final Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    /** The last OTP sent, by user name. */
    final Map<String, String> otps = new HashMap<>();

    /** The records of one kind for one scope (user, company, channel...), by id, in insertion order. */
    LinkedHashMap<String, JsonObject> table(String kind, String... scope) {
        return tables.computeIfAbsent(kind + "|" + String.join("|", scope), k -> new LinkedHashMap<>());
    }

    /** Whether any scope holds a record of this kind with this id. */
    boolean used(String kind, String id) {
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> e : tables.entrySet()) {
            if (e.getKey().startsWith(kind + "|") && e.getValue().containsKey(id)) {
                return true;
            }
        }
        return false;
    }

    /** The next number of a series, e.g. "LV/0001". */
    String next(String series) {
        return String.format("%s/%04d", series, counters.merge(series, 1, Integer::sum));
    }
}
