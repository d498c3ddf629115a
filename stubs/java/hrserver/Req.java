// Stand-in for the app's HR back end (used by the tests and the start command): one request, its headers, body and caller.
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Req {
    /** Ends a request with this code and message. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The authorised caller: a seed user in one of their companies. */
    static final class Session {
        final String userName;
        final String mpid;
        final String contactId;
        final JsonObject contact;

        Session(String userName, JsonObject member, JsonObject contact) {
            this.userName = userName;
            this.mpid = Reply.s(member, "MPID");
            this.contactId = Reply.s(member, "ContactID");
            this.contact = contact;
        }
    }

    private final HttpExchange exchange;
    private final Seed seed;

    Req(HttpExchange exchange, Seed seed) {
        this.exchange = exchange;
        this.seed = seed;
    }

    /** The header's value, trimmed, or ""; names match without case. */
    String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    /** Checks UserName + Password + MPID; 401 otherwise. */
    Session auth() {
        JsonObject user = seed.userByName(header("UserName"));
        if (user == null || header("Password").isEmpty() || !Reply.s(user, "UserPassword").equals(header("Password"))) {
            throw new Refused("401", "Invalid user name or password.");
        }
        JsonObject member = seed.membership(user, header("MPID"));
        if (member == null) {
            throw new Refused("401", "The user does not belong to this company.");
        }
        return new Session(Reply.s(user, "UserName"), member, seed.contact(Reply.s(member, "MPID"), Reply.s(member, "ContactID")));
    }

    /** The ChannelID header, which must name a channel of the caller's company. */
    String channel(Session session) {
        return checkChannel(session, header("ChannelID"));
    }

    String checkChannel(Session session, String channelId) {
        if (seed.channel(session.mpid, channelId) == null) {
            throw new Refused("400", "Unknown channel '" + channelId + "'.");
        }
        return channelId;
    }

    JsonObject object() {
        JsonElement body = body();
        if (!body.isJsonObject()) {
            throw new Refused("400", "The request body must be a JSON object.");
        }
        return body.getAsJsonObject();
    }

    /** The body as a JSON array of objects. */
    List<JsonObject> rows() {
        JsonElement body = body();
        if (!body.isJsonArray()) {
            throw new Refused("400", "The request body must be a JSON array.");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : body.getAsJsonArray()) {
            if (!row.isJsonObject()) {
                throw new Refused("400", "Each record must be a JSON object.");
            }
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    private JsonElement body() {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            JsonElement body = new JsonParser().parse(text);
            if (body == null || body.isJsonNull()) {
                throw new Refused("400", "The request body is empty.");
            }
            return body;
        } catch (JsonParseException e) {
            throw new Refused("400", "The request body is not valid JSON.");
        }
    }
}
