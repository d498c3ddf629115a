// Stand-in for the app's HR back end (used by the tests and the start command): attendance punches and visit logs.
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AttendanceEndpoints {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");
    private static final String[] IN_KEYS = {"ActualTimeIn", "TimeInLocationAddress", "TimeInLocationX", "TimeInLocationY"};
    private static final String[] OUT_KEYS = {"ActualTimeOut", "TimeOutLocationAddress", "TimeOutLocationX", "TimeOutLocationY"};
    private static final String[] VISIT_KEYS = {"VisitLogID", "contactname", "contactid", "InTime", "OutTime", "VisitDate",
            "InTimeLocationAddress", "OutTimeLocationAddress", "InTimeLocationX", "InTimeLocationY",
            "OutTimeLocationX", "OutTimeLocationY", "VisitPurpose"};

    private final Store store;

    AttendanceEndpoints(Store store) {
        this.store = store;
    }

    /** Each uploaded record gets its own RESPONSE element with the AttendanceDate as sent. */
    JsonObject requestForSetAttendanceDataJson(Req r) {
        JsonArray results = new JsonArray();
        try {
            Req.Session s = r.auth();
            LinkedHashMap<String, JsonObject> days = store.table("attendance", s.mpid, s.contactId);
            for (JsonObject row : r.rows()) {
                String sent = Reply.s(row, "AttendanceDate");
                LocalDate day = Reply.date(sent);
                String in = stamp(Reply.s(row, "ActualTimeIn"));
                String out = stamp(Reply.s(row, "ActualTimeOut"));
                String contactId = Reply.s(row, "contactid");
                if (day == null) {
                    results.add(saved("400", "AttendanceDate is missing or not a date (yyyy-MM-dd).", sent));
                } else if (in == null || in.isEmpty()) {
                    results.add(saved("400", "ActualTimeIn is missing or not a time (yyyy-MM-dd HH:mm:ss).", sent));
                } else if (out == null) {
                    results.add(saved("400", "ActualTimeOut is not a time (yyyy-MM-dd HH:mm:ss).", sent));
                } else if (!contactId.isEmpty() && !contactId.equals(s.contactId)) {
                    results.add(saved("400", "The record belongs to another contact.", sent));
                } else {
                    JsonObject stored = days.computeIfAbsent(day.toString(), d -> newDay(s, d));
                    row.addProperty("ActualTimeIn", in);
                    row.addProperty("ActualTimeOut", out);
                    if (Reply.s(stored, "ActualTimeIn").isEmpty() || in.compareTo(Reply.s(stored, "ActualTimeIn")) < 0) {
                        copy(row, stored, IN_KEYS);
                    }
                    if (!out.isEmpty() && out.compareTo(Reply.s(stored, "ActualTimeOut")) > 0) {
                        copy(row, stored, OUT_KEYS);
                    }
                    results.add(saved("200", "Attendance saved.", sent));
                }
            }
            if (results.size() == 0) {
                results.add(saved("400", "No attendance records were sent.", ""));
            }
        } catch (Req.Refused e) {
            results = new JsonArray();
            results.add(saved(e.code, e.getMessage(), ""));
        }
        JsonObject reply = new JsonObject();
        reply.add("RESPONSE", results);
        return reply;
    }

    private static JsonObject saved(String code, String message, String attendanceDate) {
        JsonObject status = Reply.status(code, message);
        status.addProperty("AttendanceDate", attendanceDate);
        return status;
    }

    private static JsonObject newDay(Req.Session s, String day) {
        JsonObject d = new JsonObject();
        d.addProperty("contactname", Reply.s(s.contact, "ContactName"));
        d.addProperty("contactid", s.contactId);
        d.addProperty("AttendanceDate", day);
        for (String key : IN_KEYS) {
            d.addProperty(key, "");
        }
        for (String key : OUT_KEYS) {
            d.addProperty(key, "");
        }
        return d;
    }

    private static void copy(JsonObject from, JsonObject to, String[] keys) {
        for (String key : keys) {
            to.addProperty(key, Reply.s(from, key));
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" (a "T" also accepted), "" for "", null when malformed. */
    private static String stamp(String text) {
        if (text.isEmpty()) {
            return "";
        }
        try {
            return LocalDateTime.parse(text.replace('T', ' '), STAMP).format(STAMP);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    JsonObject requestForAttendanceHistoryDataJson(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> list = lastDays(store.table("attendance", s.mpid, s.contactId).values(), "AttendanceDate", r.header("days"));
        list.sort(Comparator.comparing((JsonObject d) -> Reply.s(d, "AttendanceDate")).reversed());
        return Reply.list("PersonnelAttendance", list, "No attendance in this period.");
    }

    /** The rows whose date lies within the last given number of days, today included. */
    private static List<JsonObject> lastDays(Collection<JsonObject> rows, String dateKey, String days) {
        LocalDate from = LocalDate.now().minusDays(days(days));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            LocalDate date = Reply.date(Reply.s(row, dateKey));
            if (!date.isBefore(from) && !date.isAfter(LocalDate.now())) {
                list.add(row);
            }
        }
        return list;
    }

    private static long days(String text) {
        try {
            return Math.max(0, Long.parseLong(text));
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    /** Upserts by VisitLogID; time-only InTime/OutTime are joined to VisitDate. */
    JsonObject requestForSetUserVisitLogData(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject row : r.rows()) {
            String id = Reply.s(row, "VisitLogID");
            LocalDate date = visitDate(Reply.s(row, "VisitDate"));
            String in = time(Reply.s(row, "InTime"));
            String out = time(Reply.s(row, "OutTime"));
            if (id.isEmpty() || date == null) {
                return Reply.of("400", "Each visit needs a VisitLogID and a VisitDate (yyyy-MM-dd).");
            }
            if (in == null || in.isEmpty() || out == null) {
                return Reply.of("400", "Visit " + id + ": InTime is required and times must be HH:mm:ss.");
            }
            JsonObject visit = Reply.pick(row, VISIT_KEYS);
            visit.addProperty("contactname", Reply.s(row, "contactname").isEmpty() ? Reply.s(s.contact, "ContactName") : Reply.s(row, "contactname"));
            visit.addProperty("contactid", s.contactId);
            visit.addProperty("VisitDate", date.toString());
            visit.addProperty("InTime", date + " " + in);
            visit.addProperty("OutTime", out.isEmpty() ? "" : date + " " + out);
            visits.add(visit);
        }
        LinkedHashMap<String, JsonObject> table = store.table("visit", s.userName, s.mpid);
        for (JsonObject visit : visits) {
            table.put(Reply.s(visit, "VisitLogID"), visit);
        }
        return Reply.of("200", visits.size() + " visit log(s) saved.");
    }

    private static LocalDate visitDate(String text) {
        LocalDate date = Reply.date(text);
        if (date == null && text.length() == 10) {
            try {
                date = LocalDate.parse(text, DAY_FIRST);
            } catch (DateTimeParseException e) {
                return null;
            }
        }
        return date;
    }

    /** "HH:mm:ss" from a time or a full timestamp, hour 24 read as 00; "" for ""; null when malformed. */
    private static String time(String text) {
        if (text.isEmpty()) {
            return "";
        }
        Matcher m = TIME.matcher(text.length() > 10 ? text.substring(11) : text);
        if (!m.matches()) {
            return null;
        }
        int hour = Integer.parseInt(m.group(1)) % 24;
        int minute = Integer.parseInt(m.group(2));
        int second = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        if (minute > 59 || second > 59 || Integer.parseInt(m.group(1)) > 24) {
            return null;
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    JsonObject requestForGetUserVisitLogData(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> list = lastDays(store.table("visit", s.userName, s.mpid).values(), "VisitDate", r.header("Days"));
        list.sort(Comparator.comparing((JsonObject v) -> Reply.s(v, "InTime")).reversed());
        return Reply.list("UserVisitLog", list, "No visits in this period.");
    }
}
