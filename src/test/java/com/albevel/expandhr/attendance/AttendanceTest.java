/*
 * Robolectric tests that drive the attendance mark-in and mark-out screen and the history list
 * against a local HrServer, then check the device database and the server's own reply. setUp
 * starts a server, signs the user in and grants location, and tearDown stops that server. Each
 * test sets the device's place with Host.moveTo and the network with TestApp.setOnline before it
 * builds a screen or clicks, so that state is in place when the screen acts. Uploads are proved by
 * reading the server back through a Retrofit client pointed at server.url(), not by what the
 * screen shows.
 */
package com.albevel.expandhr.attendance;

import static com.albevel.expandhr.attendance.Host.click;
import static com.albevel.expandhr.attendance.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.albevel.applibrary.helper.JsonParser;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.model.apiresponse.AttendanceResponse;
import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import hrserver.HrServer;

/** Issue 9: daily attendance, from mark in / mark out to the history and the home count. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.AddressBook.class, Host.PlayServices.class},
        instrumentedPackages = "com.google.android.gms.common")
public class AttendanceTest {
    // Computed once when the class loads, in LocalDate's yyyy-MM-dd form, which is the form day()
    // builds and the form compared with Attendance.getDate().
    private static final String TODAY = LocalDate.now().toString();
    // The history screen's recycler view, used by every rows/row lookup in this class.
    private static final int LIST = R.id.recyclerAttendanceListing;

    private HrServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        // A server per test, stopped in tearDown; its URL feeds api().
        server = TestApp.startServer();
        // The signed-in user whose name, password and MpId every api() call sends and whose name
        // keys db().
        user = TestApp.signInAsha();
        // Besides granting the permission, this clears the geocoder's known places, so each test
        // names its own addresses through moveTo.
        Host.grantLocation();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DBHelper db() {
        // A new helper on each call, keyed by "CH01" and the signed-in user's name; tests use it
        // both to seed rows and to read what the screens wrote.
        return new DBHelper(TestApp.context(), "CH01", user.getUserName());
    }

    private GetDataService api() {
        // A typed Retrofit service bound to this test's server, built anew per call.
        return RetrofitClientInstance.getRetrofitInstance(server.url()).create(GetDataService.class);
    }

    /** The user's days as the server answers them. */
    private List<Attendance> serverDays() throws Exception {
        // execute() runs the call synchronously, so the reply can be asserted at once; the body is
        // read without a null check.
        AttendanceResponse r = api().getAttendanceNew(user.getUserName(), user.getPassword(), user.getMpId(), "30").execute().body();
        // A missing list becomes an empty one, so callers can use isEmpty() or get(0) directly.
        return r.getAttendanceList() == null ? Collections.<Attendance>emptyList() : r.getAttendanceList();
    }

    /** A day punched on another device. */
    private void upload(Attendance day) throws Exception {
        // Sends a one-element JSON list straight to the server without touching the device
        // database, so the day exists only server-side until a screen syncs it.
        api().setAttendanceNew(user.getUserName(), user.getPassword(), user.getMpId(),
                JsonParser.serializeJson(Collections.singletonList(day))).execute();
    }

    private static Attendance day(int daysAgo, String in, String out, String inPlace, String outPlace) {
        // The day's date is today minus daysAgo; day(2, ...) gives the date two days back.
        String date = LocalDate.now().minusDays(daysAgo).toString();
        // Times are joined to the date, so "09:00:00" becomes "<date> 09:00:00"; a null out time
        // stays null, which makes an open day with no mark-out.
        return new Attendance("Asha Rao", "C101", date, date + " " + in, inPlace, out == null ? null : date + " " + out,
                outPlace, "12.971", "77.594", null, null);
    }

    private static AttendanceDetailsActivity details(Intent intent) {
        // setup() runs the activity through create, start and resume; a null intent opens the
        // screen with no extras.
        return Robolectric.buildActivity(AttendanceDetailsActivity.class, intent).setup().get();
    }

    /** Opens the history and waits until its sync has ended. */
    private static AttendanceActivity history(Intent intent) throws InterruptedException {
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
        // Either the list turning visible or the no-attendance message appearing marks the end of
        // the screen's sync.
        TestApp.waitFor(() -> screen.findViewById(LIST).getVisibility() == View.VISIBLE
                || text(screen, R.id.txt_msg).equals(screen.getString(R.string.no_attendance_text)));
        return screen;
    }

    private static String rowText(AttendanceActivity screen, int position, int id) {
        // Host.row lays the list out first, so the view holder for the position exists.
        return text(Host.row(screen, LIST, position), id);
    }

    @Test
    public void marksInAndOutOnceAndUploadsBoth() throws Exception {
        // Denying first makes the screen request the permission, which allowLocation then answers
        // as the user would.
        Host.denyLocation();
        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        AttendanceDetailsActivity screen = details(null);
        Host.allowLocation(screen);

        // Marking out before any mark-in is refused with a snackbar.
        click(screen, R.id.btn_mark_out);
        assertTrue(Host.snackbars(screen).contains("Mark in first."));

        click(screen, R.id.btn_mark_in);
        // The pending-record list emptying shows the mark-in reached the server.
        TestApp.waitFor(() -> db().getAttendanceRecord().isEmpty());
        assertEquals("12 Lake Road, Riverside", text(screen, R.id.txt_in_address));
        // The in time is shown on a 12-hour clock with AM/PM, e.g. "09:05 AM".
        assertTrue(text(screen, R.id.txt_in_time).matches("\\d\\d:\\d\\d [AP]M"));
        Attendance stored = serverDays().get(0);
        assertEquals(TODAY, stored.getDate());
        assertEquals("12 Lake Road, Riverside", stored.getTimeInlocation());
        // The server returns an open day's out time as an empty string, not null.
        assertEquals("", stored.getOutTime());

        click(screen, R.id.btn_mark_in);
        // A second mark-in the same day is refused, and the device still holds a single row for
        // today and contact C101.
        assertTrue(Host.snackbars(screen).contains("Attendance is already marked in for today."));
        assertEquals(1, db().getAttendanceDays(TODAY, "C101").size());

        // A new fix and address before marking out, so the out place differs from the in place.
        Host.moveTo(12.975, 77.599, "4 Market Street");
        click(screen, R.id.btn_mark_out);
        TestApp.waitFor(() -> db().getAttendanceRecord().isEmpty());
        assertEquals("4 Market Street", text(screen, R.id.txt_out_address));
        stored = serverDays().get(0);
        assertEquals("12 Lake Road, Riverside", stored.getTimeInlocation());
        assertEquals("4 Market Street", stored.getTimeOutLocation());
        // The out X coordinate is stored as the latitude of the fix, "12.975".
        assertEquals("12.975", stored.getOutLocationX());

        click(screen, R.id.btn_mark_out);
        assertTrue(Host.snackbars(screen).contains("Attendance is already marked out for today."));

        click(screen, R.id.btn_history);
        // History starts AttendanceActivity and finishes the details screen.
        assertEquals(AttendanceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void markInWaitsForALocation() {
        // No moveTo here, so the screen has no fix: the mark-in is refused and nothing is stored
        // for today.
        AttendanceDetailsActivity screen = details(null);
        click(screen, R.id.btn_mark_in);
        assertTrue(Host.snackbars(screen).contains("Location is not available. Please try again."));
        assertNull(db().getAttendanceForDate(TODAY, "C101"));
    }

    @Test
    public void historyUploadsPendingDaysListsTheServersAndRefreshes() throws Exception {
        // A closed day two days back exists only on the server.
        upload(day(2, "09:00:00", "17:30:00", "Depot Road", "Mill Lane"));
        // Marked in offline: the punch waits on the device.
        TestApp.setOnline(false);
        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        AttendanceDetailsActivity screen = details(null);
        click(screen, R.id.btn_mark_in);
        assertEquals(1, db().getAttendanceRecord().size());
        click(screen, R.id.btn_history);

        // Back online before the history opens, so its sync first uploads the pending punch, then
        // lists the server's two days.
        TestApp.setOnline(true);
        // Opens the history with the very intent the details screen started.
        AttendanceActivity history = history(shadowOf(screen).getNextStartedActivity());
        assertEquals(2, Host.rows(history, LIST));
        assertEquals(TODAY, serverDays().get(0).getDate());
        // Newest first: today is row 0 and the day two days back is row 1.
        assertEquals("12 Lake Road, Riverside", rowText(history, 0, R.id.tvAttTimeInLocation));
        assertEquals("Depot Road", rowText(history, 1, R.id.tvAttTimeInLocation));
        assertEquals("09:00 AM", rowText(history, 1, R.id.tvAttendanceInTime));
        assertEquals("05:30 PM", rowText(history, 1, R.id.tvAttOutTime));
        assertEquals("Mill Lane", rowText(history, 1, R.id.tvAttTimeOutLocation));
        // 09:00 to 17:30 is 8 h 30 min, shown as "08.30 Hours".
        assertEquals("08.30 Hours", rowText(history, 1, R.id.tv_work_dur));

        // An open day three days back, added after the list loaded; a pull-to-refresh brings it in
        // as the last row.
        upload(day(3, "10:00:00", null, "Harbour Gate", null));
        Host.pullToRefresh(history);
        TestApp.waitFor(() -> Host.rows(history, LIST) == 3);
        assertEquals("Harbour Gate", rowText(history, 2, R.id.tvAttTimeInLocation));
        assertEquals("Data synced successfully.", ShadowToast.getTextOfLatestToast());

        TestApp.setOnline(false);
        // Offline, the history still shows the three days from the device and a custom toast whose
        // first text is the no-internet title.
        AttendanceActivity offline = history(null);
        assertEquals(3, Host.rows(offline, LIST));
        View toast = ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(offline.getString(R.string.no_internet_title), Host.texts(toast).get(0));
    }

    @Test
    public void homeCountsTheSyncedDaysOfThisMonth() throws Exception {
        UserHomeActivity home = Host.home();
        // Before any punch the home count is "0".
        assertEquals("0", text(home, R.id.txt_totattendance));
        Intent open = Host.fromDrawer(home, R.id.nav_Attendance);
        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        AttendanceDetailsActivity screen = details(open);
        click(screen, R.id.btn_mark_in);
        TestApp.waitFor(() -> db().getAttendanceRecord().isEmpty());

        // A fresh home screen reads the count again; the synced mark-in makes it "1".
        assertEquals("1", text(Host.home(), R.id.txt_totattendance));
    }

    @Test
    public void theHistoryShowsOnlyThisUsersPunches() throws Exception {
        // Another contact punched on this device the same day, in earlier and out later.
        String date = LocalDate.now().minusDays(1).toString();
        // C102's times, 08:00 to 19:00, differ from C101's, so a row showing them would fail the
        // assertions below.
        db().addAttendance(new Attendance("Ravi Kumar", "C102", date, date + " 08:00:00", "Depot Road",
                date + " 19:00:00", "Mill Lane", "12.950", "77.580", null, null));
        // The user's own day, stored only on the device.
        db().addAttendance(day(1, "09:15:00", "18:00:00", "12 Lake Road", "4 Market Street"));
        TestApp.setOnline(false);

        // Offline, so the list comes from the device alone.
        AttendanceActivity history = history(null);
        assertEquals("09:15 AM", rowText(history, 0, R.id.tvAttendanceInTime));
        assertEquals("12 Lake Road", rowText(history, 0, R.id.tvAttTimeInLocation));
        // 18:00:00 is shown as "06:00 PM", not C102's 07:00 PM.
        assertEquals("06:00 PM", rowText(history, 0, R.id.tvAttOutTime));
        assertEquals("4 Market Street", rowText(history, 0, R.id.tvAttTimeOutLocation));
    }

    @Test
    public void aRefusedDayShowsItsWarning() throws Exception {
        // A pending punch whose in time was lost: the server refuses it.
        db().insertAttendance(new Attendance("Asha Rao", "C101", TODAY, "", "12 Lake Road", null, null,
                "12.971", "77.594", null, null), "0");

        // The history's sync uploads the pending punch and gets it refused.
        AttendanceActivity history = history(null);
        assertEquals("Unable to import one or more attendance.", text(ShadowToast.getLatestToast().getView(), R.id.toast_txt_msg));
        // The refused row carries a visible warning icon; tapping it opens a dialog with the
        // server's reason.
        View warning = Host.row(history, LIST, 0).findViewById(R.id.image_error);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_txt_body)
                .startsWith("ActualTimeIn is missing"));
        // The refused punch stays pending on the device and the server holds no day.
        assertEquals(1, db().getAttendanceRecord().size());
        assertTrue(serverDays().isEmpty());
    }

    @Test
    public void noDaysOnTheServerKeepsTheLocalList() throws Exception {
        db().addAttendance(day(1, "09:15:00", "18:00:00", "Depot Road", "Mill Lane"));

        // The server has no days, so the history keeps the device's day.
        AttendanceActivity history = history(null);
        assertEquals("Depot Road", rowText(history, 0, R.id.tvAttTimeInLocation));
        // No toast of any kind is shown in this case.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aRefusedLoginStopsTheSyncAtTheUpload() throws Exception {
        LocalStorage storage = new LocalStorage(TestApp.context());
        User changed = storage.getUserDetails();
        // Only the stored copy changes, so the server refuses the credentials the sync sends.
        changed.setPassword("changed-elsewhere");
        storage.setUserDetails(changed);
        // A pending mark-in, so the sync has something to upload.
        db().insertInAttendance(day(0, "09:00:00", null, "12 Lake Road", null));

        AttendanceActivity history = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // The refused login shows a dialog holding the login view.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login) != null);
        // Nothing else follows: no download, no second outcome, the list stays behind the sync message.
        for (int i = 0; i < 50 && ShadowDialog.getShownDialogs().size() == 1; i++) {
            Thread.sleep(20);
            Host.idle();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The list stays hidden and the punch stays pending, since the sync stopped at the upload.
        assertEquals(View.GONE, history.findViewById(LIST).getVisibility());
        assertEquals(1, db().getAttendanceRecord().size());
    }
}
