// Stand-in for the app's HR back end (used by the tests and the start command): leave applications and balances.
package hrserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LeaveEndpoints {
    private final Seed seed;
    private final Store store;
    /** Every stored application by EmployeeLeaveID, for the manager's decisions. */
    private final Map<String, JsonObject> byId = new HashMap<>();

    LeaveEndpoints(Seed seed, Store store) {
        this.seed = seed;
        this.store = store;
    }

    private LinkedHashMap<String, JsonObject> leaves(Req.Session s, String channelId) {
        return store.table("leave", s.userName, s.mpid, channelId);
    }

    JsonObject requestGetLeaveData(Req r) {
        Req.Session s = r.auth();
        List<JsonObject> list = new ArrayList<>(leaves(s, r.channel(s)).values());
        list.sort(Comparator.comparing((JsonObject l) -> Reply.s(l, "LeaveStartDate")).reversed());
        return Reply.list("PersonnelLeave", list, "No leave applications.");
    }

    JsonObject requestSetLeaveApplication(Req r) {
        Req.Session s = r.auth();
        String channelId = r.channel(s);
        JsonObject body = r.object();
        String typeId = Reply.s(body, "LeaveTypeID");
        if (seed.leaveTypes(s.mpid, channelId).stream().noneMatch(t -> Reply.s(t, "LeaveTypeID").equals(typeId))) {
            return Reply.of("400", "Unknown leave type '" + typeId + "'.");
        }
        LocalDate start = Reply.date(Reply.s(body, "LeaveStartDate"));
        LocalDate end = Reply.date(Reply.s(body, "LeaveEndDate"));
        if (start == null || end == null) {
            return Reply.of("400", "LeaveStartDate and LeaveEndDate must be dates (yyyy-MM-dd).");
        }
        if (end.isBefore(start)) {
            return Reply.of("400", "The leave ends before it starts.");
        }
        String id = Reply.s(body, "EmployeeLeaveID");
        if (id.isEmpty()) {
            return Reply.of("400", "EmployeeLeaveID is required.");
        }
        if (store.used("leave", id)) {
            return Reply.of("400", "EmployeeLeaveID '" + id + "' is already used.");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("LeaveNum", store.next("LV"));
        leave.addProperty("LeaveStartDate", start.toString());
        leave.addProperty("LeaveEndDate", end.toString());
        leave.addProperty("LeaveStatusIndex", "0");
        leave.addProperty("EmployeeLeaveID", id);
        leave.addProperty("LeaveTypeID", typeId);
        leave.addProperty("PersonnelID", s.contactId);
        leave.addProperty("IsLeaveHalfDay", "1".equals(Reply.s(body, "IsLeaveHalfDay")) ? "1" : "0");
        leave.addProperty("LeaveComments", Reply.s(body, "LeaveComments"));
        leave.addProperty("LeaveRejectionRemark", "");
        leave.addProperty("ChannelID", channelId);
        leave.addProperty("LeaveApprovalDate", "");
        leaves(s, channelId).put(id, leave);
        byId.put(id, leave);
        return Reply.of("200", "Leave applied: " + Reply.s(leave, "LeaveNum") + ".");
    }

    JsonObject requestDeleteLeave(Req r) {
        Req.Session s = r.auth();
        if (leaves(s, r.channel(s)).remove(r.header("EmployeeLeaveID")) == null) {
            return Reply.of("204", "Leave application not found.");
        }
        byId.remove(r.header("EmployeeLeaveID"));
        return Reply.of("200", "Leave application deleted.");
    }

    /** A manager's decision: status "1" approved, "2" rejected, "3" cancelled; false if no such application. */
    boolean decide(String employeeLeaveId, String status, String remark) {
        JsonObject leave = byId.get(employeeLeaveId);
        if (leave == null) {
            return false;
        }
        leave.addProperty("LeaveStatusIndex", status);
        leave.addProperty("LeaveRejectionRemark", remark);
        leave.addProperty("LeaveApprovalDate", "1".equals(status) ? LocalDate.now().toString() : "");
        return true;
    }

    /** Per leave type: days allowed, applied (status 0), approved (status 1) and remaining. */
    JsonObject requestGetNetLeaves(Req r) {
        Req.Session s = r.auth();
        String channelId = r.channel(s);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject type : seed.leaveTypes(s.mpid, channelId)) {
            BigDecimal applied = BigDecimal.ZERO;
            BigDecimal approved = BigDecimal.ZERO;
            String lastDate = "";
            for (JsonObject leave : leaves(s, channelId).values()) {
                if (!Reply.s(leave, "LeaveTypeID").equals(Reply.s(type, "LeaveTypeID"))) {
                    continue;
                }
                BigDecimal days = "1".equals(Reply.s(leave, "IsLeaveHalfDay")) ? new BigDecimal("0.5")
                        : BigDecimal.valueOf(ChronoUnit.DAYS.between(Reply.date(Reply.s(leave, "LeaveStartDate")),
                        Reply.date(Reply.s(leave, "LeaveEndDate"))) + 1);
                if ("0".equals(Reply.s(leave, "LeaveStatusIndex"))) {
                    applied = applied.add(days);
                } else if ("1".equals(Reply.s(leave, "LeaveStatusIndex"))) {
                    approved = approved.add(days);
                    if (Reply.s(leave, "LeaveEndDate").compareTo(lastDate) > 0) {
                        lastDate = Reply.s(leave, "LeaveEndDate");
                    }
                }
            }
            BigDecimal allowed = Reply.amount(Reply.s(type, "Allowed"));
            JsonObject row = Reply.pick(type, "LeaveTypeName", "LeaveTypeID");
            row.addProperty("PersonnelID", s.contactId);
            row.addProperty("Allowed", Reply.number(allowed));
            row.addProperty("Applied", Reply.number(applied));
            row.addProperty("Approved", Reply.number(approved));
            row.addProperty("Remaining", Reply.number(allowed.subtract(applied).subtract(approved)));
            row.addProperty("LastLeaveDate", lastDate);
            rows.add(row);
        }
        return Reply.list("NetLeaveStatus", rows, "No leave types for this channel.");
    }
}
