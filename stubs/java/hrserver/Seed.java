// Stand-in for the app's HR back end (used by the tests and the start command): the seed data read from stubs/seed.json.
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class Seed {
    private final JsonObject root;

    private Seed(JsonObject root) {
        this.root = root;
    }

    static Seed load(Path file) {
        try {
            return new Seed(new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the seed data " + file.toAbsolutePath(), e);
        }
    }

    /** The records of a seed list whose keys equal the given key/value pairs. */
    List<JsonObject> where(String list, String... keyValues) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= Reply.s(o, keyValues[i]).equals(keyValues[i + 1]);
            }
            if (match) {
                out.add(o);
            }
        }
        return out;
    }

    /** Drops the records of a seed list whose keys equal the given key/value pairs. */
    void remove(String list, String... keyValues) {
        for (JsonObject o : where(list, keyValues)) {
            root.getAsJsonArray(list).remove(o);
        }
    }

    JsonObject first(String list, String... keyValues) {
        List<JsonObject> found = where(list, keyValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user whose mobile number or e-mail address is login. */
    JsonObject userByLogin(String login) {
        for (JsonObject user : where("users")) {
            if (!login.isEmpty() && (login.equals(Reply.s(user, "Mobile")) || login.equalsIgnoreCase(Reply.s(user, "Email")))) {
                return user;
            }
        }
        return null;
    }

    JsonObject userByName(String userName) {
        return userName.isEmpty() ? null : first("users", "UserName", userName);
    }

    /** The user's entry for the company: MPID, UserID, ContactID. */
    JsonObject membership(JsonObject user, String mpid) {
        for (JsonElement e : user.getAsJsonArray("Companies")) {
            if (Reply.s(e.getAsJsonObject(), "MPID").equals(mpid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject company(String mpid) {
        return first("companies", "MPID", mpid);
    }

    JsonObject contact(String mpid, String contactId) {
        return first("contacts", "MPID", mpid, "ContactID", contactId);
    }

    JsonObject channel(String mpid, String channelId) {
        return channelId.isEmpty() ? null : first("channels", "MPID", mpid, "ChannelID", channelId);
    }

    /** The company's leave types offered in the channel, each with its "Allowed" days there. */
    List<JsonObject> leaveTypes(String mpid, String channelId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject type : where("leaveTypes", "MPID", mpid)) {
            String allowed = Reply.s(type.getAsJsonObject("Allowed"), channelId);
            if (!channelId.isEmpty() && !allowed.isEmpty()) {
                JsonObject copy = Reply.pick(type, "LeaveTypeID", "LeaveTypeName", "LeaveTypeIndex");
                copy.addProperty("Allowed", allowed);
                out.add(copy);
            }
        }
        return out;
    }

    JsonObject salary(String mpid, String contactId) {
        return first("salaryStructures", "MPID", mpid, "ContactID", contactId);
    }
}
