/*
 * Drives the home screen under Robolectric against a local HR server, which is started and signed
 * into before each test and stopped after it. Most tests mark the masters as synced through
 * HomeSteps, open UserHomeActivity, act on its views or the back key, and check the activity it
 * starts, the dialog it shows or the text it displays. Tests that skip the sync step check the
 * sync prompt instead. The dashboard test writes leaves and attendance into the local database for
 * channel CH01 before the screen opens, so its counts come from that cache. A final test checks
 * the bitmap-size and empty-date helpers.
 */
package com.albevel.expandhr.home;

import static com.albevel.expandhr.home.HomeSteps.findText;
import static com.albevel.expandhr.home.HomeSteps.frames;
import static com.albevel.expandhr.home.HomeSteps.mastersSynced;
import static com.albevel.expandhr.home.HomeSteps.open;
import static com.albevel.expandhr.home.HomeSteps.openDrawer;
import static com.albevel.expandhr.home.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.expandhr.R;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.UiHelper.ValueFormatter;
import com.albevel.expandhr.activities.leave.LeaveActivity;
import com.albevel.expandhr.activities.outofoffice.OutOfOfficeActivity;
import com.albevel.expandhr.activities.settings.SettingsActivity;
import com.albevel.expandhr.activities.uservisit.UserVisitActivity;
import com.albevel.expandhr.advanceapplication.AdvanceApplicationListing;
import com.albevel.expandhr.attendance.AttendanceDetailsActivity;
import com.albevel.expandhr.claim.ClaimListing;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.payslip.PaySlipActivity;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.play.core.install.model.InstallStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;

import hrserver.HrServer;

/** The home screen: dashboard, module cards, drawer, exit prompt, sync prompt and update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Module titles as shown on the cards and in the drawer. Each index pairs with the activity at
     * the same index in SCREENS, so both arrays must keep the same order and length.
     */
    private static final String[] MODULES = {"Leave Application", "Daily Attendance", "Out of Office",
            "Advance Application", "Claim", "My Pay Slip", "Visit Log"};
    private static final Class<?>[] SCREENS = {LeaveActivity.class, AttendanceDetailsActivity.class,
            OutOfOfficeActivity.class, AdvanceApplicationListing.class, ClaimListing.class, PaySlipActivity.class,
            UserVisitActivity.class};

    private HrServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.signInAsha();
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, and this stops it again after the test.
        server.stop();
    }

    @Test
    public void dashboardCountsThisMonthsLeavesAndAttendanceDays() throws Exception {
        // The rows are written before the activity opens, so the dashboard reads them on its first
        // load.
        mastersSynced();
        DBHelper db = new DBHelper(TestApp.context(), "CH01", "asha.rao");
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        LocalDate before = first.minusDays(1);
        // The expected counts pin down which rows count. EL1 and EL2 (status 0) give two applied,
        // EL3 (status 1) gives one approved, EL4 with status 2 counts in neither, and EL5, dated
        // the day before the month starts, is outside the month. EL1 has a time part and EL2 a
        // plain date, so both start-date forms must be read.
        leave(db, "EL1", first + "T00:00:00", "0");
        leave(db, "EL2", last.toString(), "0");
        leave(db, "EL3", last.toString(), "1");
        leave(db, "EL4", first.toString(), "2");
        leave(db, "EL5", before.toString(), "0");
        // Three of these four check-ins fall in this month, two of them on its first day, yet the
        // total must be 2: attendance counts distinct days, not records.
        attendance(db, first + "T09:05:00");
        attendance(db, first + "T14:00:00");
        attendance(db, last + "T09:00:00");
        attendance(db, before + "T09:00:00");

        UserHomeActivity home = open(UserHomeActivity.class, null);

        assertEquals("2", text(home, R.id.txt_appliedLeave));
        assertEquals("1", text(home, R.id.txt_approvedLeave));
        assertEquals("2", text(home, R.id.txt_totattendance));
        // The dashboard list repeats the three counts as label=value rows, and children are read
        // in order, so row order is part of the check.
        RecyclerView list = home.findViewById(R.id.list_dashboard);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            shown.append(text(item, R.id.txt_label)).append('=').append(text(item, R.id.txt_value)).append(';');
        }
        assertEquals("Applied Leave(s)=2;Approved Leave(s)=1;Total Attendance=2;", shown.toString());
    }

    @Test
    public void eachCardOpensItsModule() {
        mastersSynced();
        UserHomeActivity home = open(UserHomeActivity.class, null);
        View grid = home.findViewById(R.id.grid_view_option);
        // Only the first six cards are tapped here; the seventh entry, Visit Log, is covered by
        // the drawer test. getNextStartedActivity consumes each started intent, so every iteration
        // sees only its own.
        for (int i = 0; i < 6; i++) {
            tap(grid, MODULES[i]);
            assertEquals(MODULES[i], SCREENS[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerShowsTheModulesTheServerAllowsAndOpensThem() throws Exception {
        mastersSynced();
        UserHomeActivity home = HomeSteps.openHomeFromSplash();
        View nav = home.findViewById(R.id.nav_view);
        // The drawer is opened afresh each time because choosing an item must close it, which the
        // check after frames confirms.
        for (int i = 0; i < MODULES.length; i++) {
            DrawerLayout drawer = openDrawer(home);
            tap(nav, MODULES[i]);
            assertEquals(MODULES[i], SCREENS[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            frames(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // Settings is a drawer entry outside MODULES, so it is checked on its own after the loop.
        openDrawer(home);
        tap(nav, "Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksBeforeLeaving() {
        mastersSynced();
        UserHomeActivity home = open(UserHomeActivity.class, null);
        DrawerLayout drawer = openDrawer(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer open, the first back only closes it, and no exit prompt exists yet.
        home.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second back, with the drawer shut, shows the exit confirmation, read through the
        // platform AlertDialog shadow.
        home.onBackPressed();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("Are you sure you want to exit ?", shadowOf(ask).getMessage().toString());
    }

    @Test
    public void unsyncedMastersSendTheUserToSettingsWithItsPrompt() {
        // mastersSynced is not called here, so opening home shows the sync prompt at once.
        UserHomeActivity home = open(UserHomeActivity.class, null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("One or more master data need to be synced!!",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        // The positive button sends the user to Settings and finishes home. The main looper is
        // idled so the posted work runs before the started intent is read.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(home.isFinishing());

        open(SettingsActivity.class, settings);
        // Several dialogs may be shown by then; the one carrying tv_dialog_msg is Settings' own
        // prompt.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.tv_dialog_msg) != null).findFirst().get();
        assertEquals("Sync master data first!", text(dialog.findViewById(R.id.tv_dialog_msg)));
    }

    @Test
    public void promptStaysWhileTheClaimMasterWasNeverSynced() {
        // Only the leave master gets a sync time. With the claim master never synced, the prompt
        // must still appear.
        new LocalStorage(TestApp.context()).setLeaveMSyncStatus("02/01/2025 09:30:00");
        open(UserHomeActivity.class, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadedUpdateOffersInstall() throws Exception {
        HomeSteps.freshUpdateService();
        mastersSynced();
        // An earlier home, closed (e.g. by a rotation), no longer takes the update service's news.
        Robolectric.buildActivity(UserHomeActivity.class).setup().pause().stop().destroy();
        UserHomeActivity home = open(UserHomeActivity.class, null);
        // Play's update service reports the finished download by broadcast.
        Intent state = new Intent("com.google.android.play.core.install.ACTION_INSTALL_STATUS");
        // The status and the app's own package name travel as extras on the broadcast.
        state.putExtra("install.status", InstallStatus.DOWNLOADED);
        state.putExtra("package.name", home.getPackageName());
        home.sendBroadcast(state);
        // settle advances the main looper by two seconds of simulated time, so work posted with a
        // delay up to that long runs before the views are searched.
        settle();

        View main = home.findViewById(R.id.coordinatorLayout_main);
        assertNotNull(findText(main, "New app is ready!"));
        assertNotNull(findText(main, "Install"));
    }

    @Test
    public void bitmapSizesAndEmptyDateDefaults() {
        // ARGB_8888 takes 4 bytes per pixel, so 320 × 320 × 4 = 409 600 bytes, which is 400 after
        // dividing by 1024. RGBA_F16 takes 8 bytes per pixel, which doubles that to 800.
        assertEquals(400, Utility.sizeOf(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        assertEquals(800, Utility.sizeOf(Bitmap.createBitmap(320, 320, Bitmap.Config.RGBA_F16)));

        // An empty string and a null both parse to the fallback day 1900-01-01, which is checked
        // by formatting the parsed value back.
        Calendar day = Calendar.getInstance();
        day.setTime(ValueFormatter.formatDateObject(""));
        assertEquals("1900-01-01", ValueFormatter.formatDate(day.getTimeInMillis()));
        day.setTime(ValueFormatter.formatDateTimeObject(null));
        assertEquals("1900-01-01", ValueFormatter.formatDate(day.getTimeInMillis()));
        // The date-time form begins with that same day and a space; the time part after it is not
        // checked.
        assertTrue(ValueFormatter.formatDateTimeString("").startsWith("1900-01-01 "));
    }

    /**
     * Writes one leave straight into the local cache. The id doubles as its leave number, the
     * leave starts and ends on the same day, and its type is LT01.
     */
    private static void leave(DBHelper db, String id, String start, String status) throws Exception {
        PersonnelLeave leave = new PersonnelLeave();
        leave.setEmployeeLeaveID(id);
        leave.setLeaveNum(id);
        leave.setLeaveStartDate(start);
        leave.setLeaveEndDate(start);
        leave.setLeaveTypeID("LT01");
        leave.setLeaveStatusIndex(status);
        db.insertLeaveApplication(leave);
    }

    /**
     * Writes one attendance record for contact C101 whose date and in-time are the same string.
     */
    private static void attendance(DBHelper db, String at) {
        Attendance attendance = new Attendance();
        attendance.setContactID("C101");
        attendance.setContactName("Asha Rao");
        attendance.setDate(at);
        attendance.setInTime(at);
        db.addAttendance(attendance);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Reads a view's text, assuming the view is a TextView; any other view fails the cast. The two
     * overloads below look the view up first, from a root view or from an activity.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }
}
