// Stand-in for the app's HR back end (used by the tests and the start command): reply shapes and value helpers.
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collection;

final class Reply {
    private Reply() {
    }

    static JsonObject of(String code, String message) {
        JsonObject out = new JsonObject();
        JsonArray response = new JsonArray();
        response.add(status(code, message));
        out.add("RESPONSE", response);
        out.add("RowCountTable", rowCount("Rows", 0));
        return out;
    }

    static JsonObject of(String code, String message, String key, Collection<JsonObject> items) {
        JsonObject out = of(code, message);
        out.add(key, array(items));
        out.add("RowCountTable", rowCount(key, items.size()));
        return out;
    }

    /** The items under the key with "200", or "204" with the message when there are none. */
    static JsonObject list(String key, Collection<JsonObject> items, String noneMessage) {
        return items.isEmpty() ? of("204", noneMessage, key, items) : of("200", "OK", key, items);
    }

    static JsonObject status(String code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("ResponseCode", code);
        status.addProperty("ResponseMessage", message);
        return status;
    }

    static JsonArray array(Collection<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonArray rowCount(String name, int value) {
        JsonObject row = new JsonObject();
        row.addProperty("RowCount", name);
        row.addProperty("Value", String.valueOf(value));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    /** The value as text; "" when the key is absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** A new object holding the given keys of from, each as text. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.addProperty(key, s(from, key));
        }
        return out;
    }

    /** The date at the start of text ("yyyy-MM-dd..."), or null. */
    static LocalDate date(String text) {
        if (text == null || text.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(text.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String number(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
