/*
 * Runs the pay slip screen under Robolectric against a local HrServer and checks what the user
 * sees. Each test starts the server, signs in, builds PaySlipActivity and lays it out. Tests pick
 * a period in the interval spinner and tap prev, next, Go or a slip row. They then check the from
 * and to date fields, the messages shown, the slip row texts, and the PDF file and the intent that
 * opens it. Expected dates are computed from LocalDate.now(), so they follow the day the tests
 * run.
 */
package com.albevel.expandhr.payslip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import hrserver.HrServer;

/** Pay slips: choose a period, fetch the slips, download and open the PDF. */
@RunWith(RobolectricTestRunner.class)
public class PaySlipTest {
    /**
     * The format of the from and to fields; assertPeriod compares both fields against dates
     * formatted with it.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Positions in the sp_interval spinner. The quarter test also picks positions 1 to 4 and
     * expects them to be quarters one to four of the financial year.
     */
    private static final int FY = 0, MONTH = 5, WEEK = 6, DAY = 7;

    /**
     * Started fresh for each test in setUp and stopped in tearDown.
     */
    private HrServer server;
    private PaySlipActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.signInAsha();
        // setup() takes the activity through create, start and resume; layout() then runs queued
        // main-looper work and lays out the views so the screen's rows and fields exist.
        screen = Robolectric.buildActivity(PaySlipActivity.class).setup().get();
        layout();
    }

    /**
     * Runs after each test even when it fails, so the strict activity check switched on in one
     * test cannot leak into the next.
     */
    @After
    public void tearDown() {
        // Intents no installed app handles are refused only in the test that says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        server.stop();
    }

    // ---- jobs ----

    @Test
    public void eachPeriodFillsItsFromAndToDates() {
        LocalDate today = LocalDate.now();
        // The screen opens on the current month, from its first day to its last.
        assertPeriod(today.withDayOfMonth(1), YearMonth.now().atEndOfMonth());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ib_prev).getVisibility());

        choose(FY);
        // The financial year starts on 1 April. For example, 15 Feb 2025 has month 2 < 4, giving
        // 2024-04-01 to 2025-03-31; 15 Jun 2025 gives 2025-04-01 to 2026-03-31.
        LocalDate fyStart = LocalDate.of(today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1, 4, 1);
        assertPeriod(fyStart, fyStart.plusYears(1).minusDays(1));
        // In financial-year mode the prev button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ib_prev).getVisibility());

        choose(WEEK);
        // This is the Monday of the Monday-to-Sunday week that holds today. For example, Sunday 9
        // Mar 2025 gives Monday 3 Mar 2025.
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        assertPeriod(monday, monday.plusDays(6));

        choose(DAY);
        assertPeriod(today, today);
    }

    @Test
    public void goListsTheSlipsOfThePeriod() throws Exception {
        screen.findViewById(R.id.btn_go).performClick();
        assertSnackbar("1 pay slip(s) found.");
        YearMonth month = YearMonth.now();
        // The values follow the order of the ids read in slipTexts; amounts carry thousands
        // separators and the month is the full English name with the year.
        assertEquals(List.of("Asha Rao", "41,200", "30,000", "45,000", "45,000", "3,800", "Currency : INR",
                month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + month.getYear()), slipTexts(0));
    }

    @Test
    public void goWithNoSlipsShowsTheServersMessageAndClearsTheList() throws Exception {
        screen.findViewById(R.id.btn_go).performClick();
        assertSnackbar("1 pay slip(s) found.");
        // Moves the period to next month, for which the server's data holds no slip.
        screen.findViewById(R.id.ib_next).performClick();
        screen.findViewById(R.id.btn_go).performClick();
        assertSnackbar("No pay slip for the selected period.");
        // An empty result removes the adapter rather than leaving an empty one.
        assertNull(((RecyclerView) screen.findViewById(R.id.rvPaySlip)).getAdapter());
    }

    @Test
    public void tappingASlipWritesItsPdfAndOpensIt() throws Exception {
        openFirstSlip();
        // The started activity is polled for instead of read at once, because it appears only
        // after the tap's work has run.
        TestApp.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.albevel.expandhr.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File pdf = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Report.pdf");
        // ISO-8859-1 maps each byte to one char, so the PDF bytes can be checked as text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4"));
        // The parentheses around the code are escaped because an unescaped one would end a PDF
        // string.
        assertTrue(text.contains("(Employee: Asha Rao \\(C101\\)) Tj"));
        // In the PDF the amount is plain with two decimals, unlike the grouped "41,200" in the
        // list row.
        assertTrue(text.contains("(Net pay: 41200.00 INR) Tj"));
        assertTrue(text.endsWith("%%EOF\n"));
    }

    // ---- rules ----

    @Test
    public void withNoPdfViewerTheUserIsTold() throws Exception {
        // With this on, Robolectric refuses an intent that no activity resolves, so the VIEW
        // intent for the PDF fails as it would with no viewer installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openFirstSlip();
        TestApp.waitFor(() -> "No Application available to view pdf.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void quartersRunToTheirEndOrTodayAndAFutureOneIsRefused() {
        LocalDate today = LocalDate.now();
        LocalDate fyStart = LocalDate.of(today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1, 4, 1);
        for (int q = 1; q <= 4; q++) {
            // Quarter q starts 3*(q-1) months after 1 April. For example, with today 10 Aug 2025,
            // Q1 is 1 Apr–30 Jun, Q2 is 1 Jul to today (10 Aug), and Q3 starting 1 Oct is refused.
            LocalDate start = fyStart.plusMonths(3L * (q - 1));
            LocalDate end = start.plusMonths(3).minusDays(1);
            choose(q);
            // A quarter starting today counts as future here. On 1 Oct, for example, Q3 is
            // expected to be refused.
            if (start.isBefore(today)) {
                assertPeriod(start, end.isBefore(today) ? end : today);
            } else {
                // A refused quarter empties both fields and disables Go.
                assertEquals("", text(R.id.et_from_date));
                assertEquals("", text(R.id.et_to_date));
                assertFalse(screen.findViewById(R.id.btn_go).isEnabled());
                // The toast uses a custom view, so its text is read from toast_txt_msg and not
                // from the toast's plain text.
                View toast = ShadowToast.getLatestToast().getView();
                assertEquals("Future Date-Range selected.", ((TextView) toast.findViewById(R.id.toast_txt_msg)).getText().toString());
            }
        }
    }

    @Test
    public void prevAndNextStepByWholeMonths() {
        YearMonth month = YearMonth.now();
        // Thirteen steps always cross at least one year boundary.
        for (int i = 0; i < 13; i++) {
            screen.findViewById(R.id.ib_prev).performClick();
            month = month.minusMonths(1);
            assertPeriod(month.atDay(1), month.atEndOfMonth());
        }
        // Choosing the position already selected does not call the spinner's selection listener.
        // Switching to DAY first makes choosing MONTH reset the period to the current month.
        choose(DAY);
        choose(MONTH);
        month = YearMonth.now();
        for (int i = 0; i < 13; i++) {
            screen.findViewById(R.id.ib_next).performClick();
            month = month.plusMonths(1);
            assertPeriod(month.atDay(1), month.atEndOfMonth());
        }
    }

    @Test
    public void prevAndNextStepByOneWeekAcrossMonthEnds() {
        // Over 60 weeks each way the steps cross many month and one year end.
        for (int direction : new int[]{-1, 1}) {
            // Reset to the current week before each direction, for the same reason as the
            // DAY-then-MONTH switch in the month test.
            choose(DAY);
            choose(WEEK);
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            for (int i = 0; i < 60; i++) {
                screen.findViewById(direction < 0 ? R.id.ib_prev : R.id.ib_next).performClick();
                monday = monday.plusWeeks(direction);
                assertPeriod(monday, monday.plusDays(6));
            }
        }
    }

    @Test
    public void prevAndNextStepByOneDay() {
        choose(DAY);
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.ib_prev).performClick();
            day = day.minusDays(1);
            assertPeriod(day, day);
        }
        screen.findViewById(R.id.ib_next).performClick();
        // One step forward after three back lands on two days before today.
        assertPeriod(day.plusDays(1), day.plusDays(1));
    }

    // ---- helpers ----

    private void openFirstSlip() throws Exception {
        screen.findViewById(R.id.btn_go).performClick();
        assertSnackbar("1 pay slip(s) found.");
        // The rows arrive after the fetch, so the list must be laid out again before child 0
        // exists to be tapped.
        layout();
        ((RecyclerView) screen.findViewById(R.id.rvPaySlip)).getChildAt(0).performClick();
    }

    private void choose(int position) {
        ((Spinner) screen.findViewById(R.id.sp_interval)).setSelection(position);
        // Laying out after the choice lets the listener's updates to the date fields and buttons
        // settle before they are read.
        layout();
    }

    private void assertPeriod(LocalDate from, LocalDate to) {
        assertEquals(from.format(DMY) + " to " + to.format(DMY), text(R.id.et_from_date) + " to " + text(R.id.et_to_date));
        // Each period accepted as valid must also leave Go enabled.
        assertTrue(screen.findViewById(R.id.btn_go).isEnabled());
    }

    private List<String> slipTexts(int index) {
        layout();
        // getChildAt counts laid-out children, which matches the adapter position only while every
        // row fits on screen, as the tall layout below ensures.
        View row = ((RecyclerView) screen.findViewById(R.id.rvPaySlip)).getChildAt(index);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_contactName, R.id.tv_netAmount, R.id.tv_basicAmount, R.id.tv_grossAmount,
                R.id.tv_earningAmount, R.id.tv_deductionAmount, R.id.tv_currency, R.id.tv_month}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private void layout() {
        // The first idle runs posted work before measuring; the second runs what layout itself
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        // The 4000-pixel height leaves room for every row of the list.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void assertSnackbar(String message) throws InterruptedException {
        // The whole decor view is searched for any TextView with exactly this text, so a matching
        // view that is not a snackbar also passes.
        TestApp.waitFor(() -> find(screen.getWindow().getDecorView(), message));
    }

    /**
     * Depth-first search; the first TextView whose full text equals the given text ends it.
     */
    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
