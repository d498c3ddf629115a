// Stand-in for the app's HR back end (used by the tests and the start command): out-of-office schedules, advances and claims.
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class RecordEndpoints {
    private static final String[] OOO_KEYS = {"OutOfOfficeScheduleID", "OutOfOfficeScheduleNum", "IsOfficial", "DateOfDayOut",
            "OutStartTime", "OutEndTime", "OutOfOfficeComments", "OutOfOfficePurpose", "OutOfOfficeStatusIndex"};
    private static final String[] ADVANCE_KEYS = {"AdvanceNum", "EmpAdvanceID", "AdvanceAmount", "AdvanceAgainst", "AdvanceComments",
            "AdvanceDueDate", "AdvanceDate", "AdvancePurpose", "AdvanceStatusIndex"};
    private static final String[] CLAIM_KEYS = {"PersonnelArrearID", "ArrearNum", "ArrearAmount", "ArrearAdjAmount", "ArrearDate",
            "ArrearStatusIndex", "ArrearComments"};
    private static final String[] LINE_KEYS = {"Archive", "AttachPhyPath", "PersonnelClaimFileID", "FileTypeID", "PersonnelArrearID",
            "ClaimAmount", "ApprovedAmount", "DocID", "ClaimTypeID", "FileComments", "ImageString"};

    private final Seed seed;
    private final Store store;

    RecordEndpoints(Seed seed, Store store) {
        this.seed = seed;
        this.store = store;
    }

    private static String orDefault(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }

    // ---- out of office ----

    JsonObject requestForSetOutOfOfficeDataJson(Req r) {
        Req.Session s = r.auth();
        LinkedHashMap<String, JsonObject> table = store.table("ooo", s.userName, s.mpid, r.channel(s));
        List<JsonObject> rows = r.rows();
        for (JsonObject row : rows) {
            String id = Reply.s(row, "OutOfOfficeScheduleID");
            if (id.isEmpty()) {
                return Reply.of("400", "OutOfOfficeScheduleID is required.");
            }
            if ("1".equals(Reply.s(row, "IsOfficial"))) {
                if (Reply.date(Reply.s(row, "DateOfDayOut")) == null) {
                    return Reply.of("400", "Schedule " + id + ": DateOfDayOut must be a date (yyyy-MM-dd).");
                }
            } else {
                LocalDate start = Reply.date(Reply.s(row, "OutStartTime"));
                LocalDate end = Reply.date(Reply.s(row, "OutEndTime"));
                if (start == null || end == null || end.isBefore(start)) {
                    return Reply.of("400", "Schedule " + id + ": OutStartTime and OutEndTime must be dates, the end not before the start.");
                }
            }
        }
        for (JsonObject row : rows) {
            String id = Reply.s(row, "OutOfOfficeScheduleID");
            JsonObject old = table.get(id);
            JsonObject schedule = Reply.pick(row, OOO_KEYS);
            schedule.addProperty("OutOfOfficeScheduleNum", old != null ? Reply.s(old, "OutOfOfficeScheduleNum") : store.next("OOS"));
            schedule.addProperty("IsOfficial", "1".equals(Reply.s(row, "IsOfficial")) ? "1" : "0");
            schedule.addProperty("OutOfOfficeStatusIndex", orDefault(Reply.s(row, "OutOfOfficeStatusIndex"), "0"));
            table.put(id, schedule);
        }
        return Reply.of("200", rows.size() + " schedule(s) saved.");
    }

    JsonObject requestForGetOutOfOfficeDataJson(Req r) {
        return list(r, "ooo", "OutOfOfficeSchedule", "No out of office schedules.");
    }

    JsonObject requestDeleteOutOfOfficeSchedule(Req r) {
        return delete(r, "ooo", "OutOfOfficeScheduleID", "Out of office schedule");
    }

    // ---- advances ----

    JsonObject requestForSetAdvancesDataJson(Req r) {
        Req.Session s = r.auth();
        LinkedHashMap<String, JsonObject> table = store.table("advance", s.userName, s.mpid, r.channel(s));
        List<JsonObject> rows = r.rows();
        for (JsonObject row : rows) {
            String id = Reply.s(row, "EmpAdvanceID");
            BigDecimal amount = Reply.amount(Reply.s(row, "AdvanceAmount"));
            if (id.isEmpty()) {
                return Reply.of("400", "EmpAdvanceID is required.");
            }
            if (amount == null || amount.signum() <= 0) {
                return Reply.of("400", "Advance " + id + ": AdvanceAmount must be a positive number.");
            }
            if (Reply.date(Reply.s(row, "AdvanceDate")) == null || Reply.date(Reply.s(row, "AdvanceDueDate")) == null) {
                return Reply.of("400", "Advance " + id + ": AdvanceDate and AdvanceDueDate must be dates (yyyy-MM-dd).");
            }
        }
        for (JsonObject row : rows) {
            String id = Reply.s(row, "EmpAdvanceID");
            JsonObject old = table.get(id);
            JsonObject advance = Reply.pick(row, ADVANCE_KEYS);
            advance.addProperty("AdvanceNum", old != null ? Reply.s(old, "AdvanceNum") : store.next("ADV"));
            advance.addProperty("AdvanceStatusIndex", orDefault(Reply.s(row, "AdvanceStatusIndex"), "0"));
            table.put(id, advance);
        }
        return Reply.of("200", rows.size() + " advance application(s) saved.");
    }

    JsonObject requestForGetAdvancesDataJson(Req r) {
        return list(r, "advance", "AdvanceData", "No advance applications.");
    }

    JsonObject requestDeleteAdvanceApplication(Req r) {
        return delete(r, "advance", "EmpAdvanceID", "Advance application");
    }

    /** The caller's records of one kind in the channel under the given key; 204 when there are none. */
    private JsonObject list(Req r, String kind, String key, String noneMessage) {
        Req.Session s = r.auth();
        List<JsonObject> list = new ArrayList<>(store.table(kind, s.userName, s.mpid, r.channel(s)).values());
        return Reply.list(key, list, noneMessage);
    }

    /** Deletes the record the id header names; 204 when the caller has no such record. */
    private JsonObject delete(Req r, String kind, String idHeader, String what) {
        Req.Session s = r.auth();
        if (store.table(kind, s.userName, s.mpid, r.channel(s)).remove(r.header(idHeader)) == null) {
            return Reply.of("204", what + " not found.");
        }
        return Reply.of("200", what + " deleted.");
    }

    // ---- claims ----

    /** Upserts each claim by PersonnelArrearID in its own channel and replaces its lines. */
    JsonObject requestForSetClaims(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> rows = r.rows();
        for (JsonObject row : rows) {
            String id = Reply.s(row, "PersonnelArrearID");
            if (id.isEmpty()) {
                return Reply.of("400", "PersonnelArrearID is required.");
            }
            r.checkChannel(s, orDefault(Reply.s(row, "ChannelID"), r.header("ChannelID")));
            for (JsonObject line : lines(row)) {
                String lineClaim = Reply.s(line, "PersonnelClaimID");
                String typeId = Reply.s(line, "ClaimTypeID");
                BigDecimal amount = Reply.amount(Reply.s(line, "ClaimAmount"));
                if (Reply.s(line, "PersonnelClaimFileID").isEmpty() || !(lineClaim.isEmpty() || lineClaim.equals(id))) {
                    return Reply.of("400", "Claim " + id + ": each line needs a PersonnelClaimFileID and this claim's PersonnelClaimID.");
                }
                if (seed.first("claimTypes", "MPID", s.mpid, "ClaimTypeID", typeId) == null) {
                    return Reply.of("400", "Claim " + id + ": unknown claim type '" + typeId + "'.");
                }
                if (amount == null || amount.signum() <= 0) {
                    return Reply.of("400", "Claim " + id + ": ClaimAmount must be a positive number.");
                }
            }
        }
        for (JsonObject row : rows) {
            String id = Reply.s(row, "PersonnelArrearID");
            String channelId = orDefault(Reply.s(row, "ChannelID"), r.header("ChannelID"));
            LinkedHashMap<String, JsonObject> claims = store.table("claim", s.userName, s.mpid, channelId);
            LinkedHashMap<String, JsonObject> stored = store.table("claimline", s.userName, s.mpid, channelId, id);
            JsonObject old = claims.get(id);
            BigDecimal total = BigDecimal.ZERO;
            stored.clear();
            for (JsonObject line : lines(row)) {
                JsonObject copy = Reply.pick(line, LINE_KEYS);
                copy.addProperty("PersonnelArrearID", id);
                copy.addProperty("ApprovedAmount", orDefault(Reply.s(line, "ApprovedAmount"), "0"));
                stored.put(Reply.s(line, "PersonnelClaimFileID"), copy);
                total = total.add(Reply.amount(Reply.s(line, "ClaimAmount")));
            }
            JsonObject claim = Reply.pick(row, CLAIM_KEYS);
            claim.addProperty("ArrearNum", old != null ? Reply.s(old, "ArrearNum") : store.next("CLM"));
            claim.addProperty("ArrearAmount", orDefault(Reply.s(row, "ArrearAmount"), Reply.money(total)));
            claim.addProperty("ArrearAdjAmount", orDefault(Reply.s(row, "ArrearAdjAmount"), "0"));
            claim.addProperty("ArrearDate", orDefault(Reply.s(row, "ArrearDate"), LocalDate.now().toString()));
            claim.addProperty("ArrearStatusIndex", orDefault(Reply.s(row, "ArrearStatusIndex"), "3"));
            claims.put(id, claim);
        }
        return Reply.of("200", rows.size() + " claim(s) saved.");
    }

    private static List<JsonObject> lines(JsonObject claim) {
        List<JsonObject> lines = new ArrayList<>();
        JsonElement files = claim.get("PersonnelClaimFiles");
        if (files != null && files.isJsonArray()) {
            for (JsonElement line : files.getAsJsonArray()) {
                if (!line.isJsonObject()) {
                    throw new Req.Refused("400", "Each claim line must be a JSON object.");
                }
                lines.add(line.getAsJsonObject());
            }
        }
        return lines;
    }

    JsonObject requestForGetClaimListsJson(Req r) {
        Req.Session s = r.auth();
        String channelId = r.channel(s);
        List<JsonObject> claims = new ArrayList<>(store.table("claim", s.userName, s.mpid, channelId).values());
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject claim : claims) {
            lines.addAll(store.table("claimline", s.userName, s.mpid, channelId, Reply.s(claim, "PersonnelArrearID")).values());
        }
        JsonObject out = Reply.list("ClaimDetail", claims, "No claims.");
        out.add("ClaimFileDetail", Reply.array(lines));
        return out;
    }
}
