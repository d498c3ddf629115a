// Stand-in for the app's HR back end (used by the tests and the start command): login, devices, settings and masters.
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class LoginEndpoints {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Seed seed;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    LoginEndpoints(Seed seed, Store store) {
        this.seed = seed;
        this.store = store;
    }

    JsonObject requestLoginWithOtp(Req r) {
        JsonObject user = seed.userByLogin(r.header("UserEmailIDMobile"));
        if (user == null) {
            return loginReply("204", "User not found.");
        }
        JsonArray companies = user.getAsJsonArray("Companies");
        JsonObject member;
        if (r.header("MPID").isEmpty()) {
            if (companies.size() > 1) {
                JsonObject out = loginReply("409", "The user belongs to several companies. Choose one.");
                for (JsonElement e : companies) {
                    JsonObject choice = Reply.pick(e.getAsJsonObject(), "MPID", "UserID");
                    choice.addProperty("MPName", Reply.s(seed.company(Reply.s(choice, "MPID")), "MPName"));
                    out.getAsJsonArray("MPDetails").add(choice);
                }
                return out;
            }
            member = companies.get(0).getAsJsonObject();
        } else {
            member = seed.membership(user, r.header("MPID"));
            if (member == null || !(r.header("UserID").isEmpty() || r.header("UserID").equals(Reply.s(member, "UserID")))) {
                return loginReply("401", "The user does not belong to this company.");
            }
        }
        String userName = Reply.s(user, "UserName");
        String otp = String.format("%06d", random.nextInt(1_000_000));
        store.otps.put(userName, otp);
        System.out.println("SMS to " + Reply.s(user, "Mobile") + ": " + otp);

        String mpid = Reply.s(member, "MPID");
        JsonObject contact = seed.contact(mpid, Reply.s(member, "ContactID"));
        JsonObject channel = seed.channel(mpid, Reply.s(contact, "ChannelID"));
        JsonObject details = Reply.pick(contact, "ContactName", "ContEMail", "PhoneTelNo", "ContactID", "ChannelID");
        details.addProperty("ChannelName", Reply.s(channel, "ChannelName"));
        details.addProperty("IsWMSUser", Reply.s(user, "IsWMSUser"));
        details.addProperty("UserName", userName);
        details.addProperty("UserPassword", Reply.s(user, "UserPassword"));
        details.addProperty("MPID", mpid);
        details.addProperty("LoginOTP", otp);

        boolean otherDevice = false;
        for (String deviceId : store.table("device", userName).keySet()) {
            otherDevice |= !deviceId.equals(r.header("DeviceID"));
        }
        JsonObject login = Reply.pick(member, "UserID", "MPID");
        login.addProperty("MultiLogin", otherDevice ? "1" : "0");
        login.addProperty("LoginOTP", otp);

        JsonObject out = loginReply("200", "OTP sent to the registered mobile number.");
        out.getAsJsonArray("UserDetails").add(details);
        out.getAsJsonArray("LoginDetails").add(login);
        return out;
    }

    private static JsonObject loginReply(String code, String message) {
        JsonObject out = Reply.of(code, message);
        out.add("UserDetails", new JsonArray());
        out.add("LoginDetails", new JsonArray());
        out.add("MPDetails", new JsonArray());
        return out;
    }

    /** Stores the device's push token; ForClear "1" drops the user's other devices. */
    JsonObject requestSetNotification(Req r) {
        Req.Session s = r.auth();
        JsonObject body = r.object();
        String deviceId = Reply.s(body, "DeviceID");
        LinkedHashMap<String, JsonObject> devices = store.table("device", s.userName);
        if ("1".equals(r.header("ForClear"))) {
            devices.keySet().removeIf(id -> !id.equals(deviceId));
        }
        JsonObject token = devices.get(deviceId);
        if (token == null) {
            token = new JsonObject();
            token.addProperty("NotificationTokenID", store.next("NT"));
            devices.put(deviceId, token);
        }
        for (String key : new String[]{"DeviceID", "NotificationToken", "DeviceType", "AppName"}) {
            token.addProperty(key, Reply.s(body, key));
        }
        return Reply.of("200", "Notification token saved.", "NotificationTokens", devices.values());
    }

    /** 401 when the user has registered devices and this is not one of them. */
    JsonObject requestForUserMultipleLoginCheck(Req r) {
        Req.Session s = r.auth();
        LinkedHashMap<String, JsonObject> devices = store.table("device", s.userName);
        if (!devices.isEmpty() && !devices.containsKey(r.header("DeviceID"))) {
            return Reply.of("401", "The user has signed in on another device.");
        }
        return Reply.of("200", "OK");
    }

    /** The ChannelID header must name a channel of the caller's company (400 otherwise). */
    JsonObject requestForMenuOptions(Req r) {
        r.channel(r.auth());
        List<JsonObject> options = new ArrayList<>();
        for (JsonObject option : seed.where("menuOptions")) {
            options.add(Reply.pick(option, "IsAllowed", "IsVisible", "MenuOptionIndex", "MenuOptionName", "MenuOptionTypeName"));
        }
        return Reply.list("MenuOptions", options, "No menu options.");
    }

    JsonObject requestApiLogout(Req r) {
        r.auth();
        return Reply.of("200", "Logged out.");
    }

    JsonObject requestForChannelMaster(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> channels = new ArrayList<>();
        for (JsonObject channel : seed.where("channels", "MPID", s.mpid)) {
            channels.add(Reply.pick(channel, "ChannelID", "ChannelName", "ChannelParentID", "GSTN",
                    "GSTNEffectiveDate", "StateCode", "StateName", "StateTIN"));
        }
        return Reply.list("CHANNELMASTER", channels, "No channels.");
    }

    JsonObject requestLeaveTypeMasterData(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject type : seed.leaveTypes(s.mpid, r.channel(s))) {
            types.add(Reply.pick(type, "LeaveTypeID", "LeaveTypeName", "LeaveTypeIndex"));
        }
        return Reply.list("LeaveTypes", types, "No leave types for this channel.");
    }

    JsonObject requestForGetClaimTypesMasterDataJson(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject type : seed.where("claimTypes", "MPID", s.mpid)) {
            types.add(Reply.pick(type, "ClaimTypeID", "ClaimTypeName", "ClaimTypeDesc"));
        }
        return Reply.list("ClaimTypes", types, "No claim types.");
    }

    /** The notifications sent to this user's device. */
    JsonObject requestGetNotificationLog(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject n : store.table("notification", s.userName).values()) {
            if (Reply.s(n, "DeviceID").equals(r.header("DeviceID"))) {
                sent.add(n);
            }
        }
        return Reply.list("NotificationLog", sent, "No notifications.");
    }

    JsonObject requestForChannelLogo(Req r) {
        JsonObject company = seed.company(r.header("MPID"));
        return company == null ? Reply.of("204", "Unknown company.") : Reply.of("200", Reply.s(company, "MPName"));
    }

    /** Records a push to each registered device of the user; returns how many were sent. */
    int sendNotification(String userName, String title, String body) {
        if (seed.userByName(userName) == null) {
            throw new IllegalArgumentException("Unknown user " + userName);
        }
        LinkedHashMap<String, JsonObject> log = store.table("notification", userName);
        String now = LocalDateTime.now().format(STAMP);
        for (JsonObject token : store.table("device", userName).values()) {
            JsonObject n = new JsonObject();
            String id = store.next("NL");
            n.addProperty("NotificationLogID", id);
            n.addProperty("LogDate", now);
            n.addProperty("ScheduleDate", now);
            n.addProperty("SentDate", now);
            n.addProperty("NotificationTokenID", Reply.s(token, "NotificationTokenID"));
            n.addProperty("NotificationTitle", title);
            n.addProperty("NotificationBody", body);
            n.addProperty("ResponseText", "Sent");
            n.addProperty("Status", "1");
            n.addProperty("DeviceID", Reply.s(token, "DeviceID"));
            n.addProperty("AppName", Reply.s(token, "AppName"));
            log.put(id, n);
        }
        return store.table("device", userName).size();
    }
}
