// Stand-in for the app's HR back end (used by the tests and the start command): pay slips from the seed salary structures.
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class PaySlipEndpoints {
    private static final DateTimeFormatter MONTH_ID = DateTimeFormatter.ofPattern("yyyyMM");

    private final Seed seed;

    PaySlipEndpoints(Seed seed) {
        this.seed = seed;
    }

    /** One slip per calendar month overlapping FromDate..ToDate, from the structure's start up to this month. */
    JsonObject requestGeneratePaySlip(Req r) {
        Req.Session s = r.auth();
        LocalDate from = Reply.date(r.header("FromDate"));
        LocalDate to = Reply.date(r.header("ToDate"));
        if (from == null || to == null || to.isBefore(from)) {
            return Reply.of("400", "FromDate and ToDate must be dates (yyyy-MM-dd), the end not before the start.");
        }
        JsonObject salary = seed.salary(s.mpid, s.contactId);
        List<JsonObject> slips = new ArrayList<>();
        if (salary != null) {
            YearMonth first = YearMonth.from(from);
            YearMonth start = YearMonth.from(Reply.date(Reply.s(salary, "EffectiveFrom")));
            YearMonth last = YearMonth.from(to).isAfter(YearMonth.now()) ? YearMonth.now() : YearMonth.from(to);
            for (YearMonth month = first.isBefore(start) ? start : first; !month.isAfter(last); month = month.plusMonths(1)) {
                slips.add(slip(s, salary, month));
            }
        }
        return slips.isEmpty() ? Reply.of("204", "No pay slip for the selected period.", "PaySlip", slips)
                : Reply.of("200", slips.size() + " pay slip(s) found.", "PaySlip", slips);
    }

    private static String slipId(Req.Session s, YearMonth month) {
        return "PS-" + s.mpid + "-" + s.contactId + "-" + month.format(MONTH_ID);
    }

    private static BigDecimal total(JsonObject salary, String list) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : salary.getAsJsonArray(list)) {
            total = total.add(Reply.amount(Reply.s(e.getAsJsonObject(), "Amount")));
        }
        return total;
    }

    private static JsonObject slip(Req.Session s, JsonObject salary, YearMonth month) {
        BigDecimal earnings = total(salary, "Earnings");
        BigDecimal deductions = total(salary, "Deductions");
        BigDecimal basic = BigDecimal.ZERO;
        for (JsonElement e : salary.getAsJsonArray("Earnings")) {
            if ("Basic".equals(Reply.s(e.getAsJsonObject(), "Name"))) {
                basic = Reply.amount(Reply.s(e.getAsJsonObject(), "Amount"));
            }
        }
        JsonObject slip = new JsonObject();
        slip.addProperty("PaySlipID", slipId(s, month));
        slip.addProperty("MonthName", month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + month.getYear());
        slip.addProperty("PaySlipFromDate", month.atDay(1).toString());
        slip.addProperty("PaySlipToDate", month.atEndOfMonth().toString());
        slip.addProperty("PaySlipYear", String.valueOf(month.getYear()));
        slip.addProperty("PayDate", month.atEndOfMonth().toString());
        slip.addProperty("contactName", Reply.s(s.contact, "ContactName"));
        slip.addProperty("ContactID", s.contactId);
        slip.addProperty("PersonnelID", s.contactId);
        slip.addProperty("PhoneTelNo", Reply.s(s.contact, "PhoneTelNo"));
        slip.addProperty("CurrencyCode", Reply.s(salary, "CurrencyCode"));
        slip.addProperty("BasicPay", Reply.money(basic));
        slip.addProperty("ear", Reply.money(earnings));
        slip.addProperty("GrossPay", Reply.money(earnings));
        slip.addProperty("ded", Reply.money(deductions));
        slip.addProperty("NetPay", Reply.money(earnings.subtract(deductions)));
        slip.addProperty("ArrearAmount", "0.00");
        slip.addProperty("OvertimeAmount", "0.00");
        slip.addProperty("PayAdjAmount", "0.00");
        slip.addProperty("per", "");
        return slip;
    }

    JsonObject requestGetPaySlipPdf(Req r) {
        Req.Session s = r.auth();
        JsonObject salary = seed.salary(s.mpid, s.contactId);
        String id = r.header("PaySlipID");
        String prefix = "PS-" + s.mpid + "-" + s.contactId + "-";
        YearMonth month = null;
        if (salary != null && id.startsWith(prefix) && id.length() == prefix.length() + 6) {
            try {
                month = YearMonth.parse(id.substring(prefix.length()), MONTH_ID);
            } catch (RuntimeException e) {
                month = null;
            }
        }
        if (month == null || month.isAfter(YearMonth.now())
                || month.isBefore(YearMonth.from(Reply.date(Reply.s(salary, "EffectiveFrom"))))) {
            return Reply.of("204", "Pay slip not found.", "PDFBytes", Collections.emptyList());
        }
        JsonObject slip = slip(s, salary, month);
        List<String> lines = new ArrayList<>();
        lines.add("Pay Slip - " + Reply.s(slip, "MonthName"));
        lines.add(Reply.s(seed.company(s.mpid), "MPName"));
        lines.add("");
        lines.add("Employee: " + Reply.s(slip, "contactName") + " (" + s.contactId + ")");
        lines.add("Period: " + Reply.s(slip, "PaySlipFromDate") + " to " + Reply.s(slip, "PaySlipToDate"));
        lines.add("Pay slip: " + id);
        lines.add("");
        lines.add("Earnings");
        for (JsonElement e : salary.getAsJsonArray("Earnings")) {
            lines.add("    " + Reply.s(e.getAsJsonObject(), "Name") + ": " + Reply.money(Reply.amount(Reply.s(e.getAsJsonObject(), "Amount"))));
        }
        lines.add("Deductions");
        for (JsonElement e : salary.getAsJsonArray("Deductions")) {
            lines.add("    " + Reply.s(e.getAsJsonObject(), "Name") + ": " + Reply.money(Reply.amount(Reply.s(e.getAsJsonObject(), "Amount"))));
        }
        lines.add("");
        lines.add("Gross pay: " + Reply.s(slip, "GrossPay") + " " + Reply.s(slip, "CurrencyCode"));
        lines.add("Total deductions: " + Reply.s(slip, "ded") + " " + Reply.s(slip, "CurrencyCode"));
        lines.add("Net pay: " + Reply.s(slip, "NetPay") + " " + Reply.s(slip, "CurrencyCode"));
        JsonObject bytes = new JsonObject();
        bytes.addProperty("ByteArray", Base64.getEncoder().encodeToString(Pdf.page(lines)));
        return Reply.of("200", "OK", "PDFBytes", Collections.singletonList(bytes));
    }
}
