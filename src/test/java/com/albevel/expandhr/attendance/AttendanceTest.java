package com.albevel.expandhr.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import hrserver.HrServer;

/** Issue 9: daily attendance, from mark in / mark out to the history and the home count. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.AddressBook.class, Host.MainThreadCallbacks.class}, instrumentedPackages = "retrofit2")
public class AttendanceTest {
    private static final String TODAY = LocalDate.now().toString();

    private HrServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        user = TestApp.signInAsha();
        Host.grantLocation();
    }

    @After
    public void tearDown() {
        // Lets the snackbars time out, so none is left queued for the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        server.stop();
    }

    private AttendanceDetailsActivity details() {
        return Robolectric.buildActivity(AttendanceDetailsActivity.class).setup().get();
    }

    private DBHelper db() {
        return new DBHelper(TestApp.context(), "CH01", user.getUserName());
    }

    private void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GetDataService api() {
        return RetrofitClientInstance.getRetrofitInstance(server.url()).create(GetDataService.class);
    }

    /** The user's days as the server answers them. */
    private List<Attendance> serverDays() throws Exception {
        AttendanceResponse r = api().getAttendanceNew(user.getUserName(), user.getPassword(), user.getMpId(), "30").execute().body();
        return r.getAttendanceList() == null ? Collections.<Attendance>emptyList() : r.getAttendanceList();
    }

    private void upload(Attendance day) throws Exception {
        api().setAttendanceNew(user.getUserName(), user.getPassword(), user.getMpId(),
                JsonParser.serializeJson(Collections.singletonList(day))).execute();
    }

    private static Attendance day(String date, String in, String out, String inPlace, String outPlace) {
        return new Attendance("Asha Rao", "C101", date, date + " " + in, inPlace, out == null ? null : date + " " + out,
                outPlace, "12.971", "77.594", null, null);
    }

    private static View row(AttendanceActivity history, int position) {
        RecyclerView list = history.findViewById(R.id.recyclerAttendanceListing);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(AttendanceActivity history, int position, int id) {
        return ((TextView) row(history, position).findViewById(id)).getText().toString();
    }

    private static int rows(AttendanceActivity history) {
        RecyclerView list = history.findViewById(R.id.recyclerAttendanceListing);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void marksInAndOutOnceAndUploadsBoth() throws Exception {
        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        AttendanceDetailsActivity screen = details();

        click(screen, R.id.btn_mark_out);
        assertTrue(Host.snackbars(screen).contains("Mark in first."));

        click(screen, R.id.btn_mark_in);
        TestApp.waitFor(() -> db().getAttendanceRecord().isEmpty());
        assertEquals("12 Lake Road, Riverside", Host.text(screen, R.id.txt_in_address));
        assertTrue(Host.text(screen, R.id.txt_in_time).matches("\\d\\d:\\d\\d [AP]M"));
        Attendance stored = serverDays().get(0);
        assertEquals(TODAY, stored.getDate());
        assertEquals("12 Lake Road, Riverside", stored.getTimeInlocation());
        assertEquals("", stored.getOutTime());

        click(screen, R.id.btn_mark_in);
        assertTrue(Host.snackbars(screen).contains("Attendance is already marked in for today."));
        assertEquals(1, db().getAttendanceDays(TODAY, "C101").size());

        Host.moveTo(12.975, 77.599, "4 Market Street");
        click(screen, R.id.btn_mark_out);
        TestApp.waitFor(() -> db().getAttendanceRecord().isEmpty());
        assertEquals("4 Market Street", Host.text(screen, R.id.txt_out_address));
        stored = serverDays().get(0);
        assertEquals("12 Lake Road, Riverside", stored.getTimeInlocation());
        assertEquals("4 Market Street", stored.getTimeOutLocation());
        assertEquals("12.975", stored.getOutLocationX());

        click(screen, R.id.btn_mark_out);
        assertTrue(Host.snackbars(screen).contains("Attendance is already marked out for today."));

        click(screen, R.id.btn_history);
        assertEquals(AttendanceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void markInWaitsForALocation() {
        AttendanceDetailsActivity screen = details();
        click(screen, R.id.btn_mark_in);
        assertTrue(Host.snackbars(screen).contains("Location is not available. Please try again."));
        assertNull(db().getAttendanceForDate(TODAY, "C101"));
    }

    @Test
    public void historyUploadsPendingDaysListsTheServersAndRefreshes() throws Exception {
        String twoDaysAgo = LocalDate.now().minusDays(2).toString();
        upload(day(twoDaysAgo, "09:00:00", "17:30:00", "Depot Road", "Mill Lane"));
        // Marked in offline: the punch waits on the device.
        Host.setOnline(false);
        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        AttendanceDetailsActivity screen = details();
        click(screen, R.id.btn_mark_in);
        assertEquals(1, db().getAttendanceRecord().size());
        click(screen, R.id.btn_history);
        Intent open = shadowOf(screen).getNextStartedActivity();

        Host.setOnline(true);
        AttendanceActivity history = Robolectric.buildActivity(AttendanceActivity.class, open).setup().get();
        TestApp.waitFor(() -> rows(history) == 2);
        assertEquals(TODAY, serverDays().get(0).getDate());
        assertEquals("12 Lake Road, Riverside", rowText(history, 0, R.id.tvAttTimeInLocation));
        assertEquals("Depot Road", rowText(history, 1, R.id.tvAttTimeInLocation));
        assertEquals("09:00 AM", rowText(history, 1, R.id.tvAttendanceInTime));
        assertEquals("05:30 PM", rowText(history, 1, R.id.tvAttOutTime));
        assertEquals("Mill Lane", rowText(history, 1, R.id.tvAttTimeOutLocation));
        assertEquals("08.30 Hours", rowText(history, 1, R.id.tv_work_dur));

        // Pull to refresh brings a day recorded elsewhere.
        upload(day(LocalDate.now().minusDays(3).toString(), "10:00:00", null, "Harbour Gate", null));
        SwipeRefreshLayout swipe = history.findViewById(R.id.layout_swp_ref);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestApp.waitFor(() -> rows(history) == 3);
        assertEquals("Harbour Gate", rowText(history, 2, R.id.tvAttTimeInLocation));
        assertEquals("Data synced successfully.", ShadowToast.getTextOfLatestToast());

        // Offline the local list is shown.
        Host.setOnline(false);
        AttendanceActivity offline = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows(offline));
        TextView title = (TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(offline.getString(R.string.no_internet_title), title.getText().toString());
    }

    @Test
    public void homeCountsTheSyncedDaysOfThisMonth() throws Exception {
        UserHomeActivity before = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        assertEquals("0", Host.text(before, R.id.txt_totattendance));

        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        AttendanceDetailsActivity screen = details();
        click(screen, R.id.btn_mark_in);
        TestApp.waitFor(() -> db().getAttendanceRecord().isEmpty());

        UserHomeActivity after = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        assertEquals("1", Host.text(after, R.id.txt_totattendance));
    }

    @Test
    public void aRefusedDayShowsItsWarning() throws Exception {
        // A pending punch whose in time was lost: the server refuses it.
        db().insertAttendance(new Attendance("Asha Rao", "C101", TODAY, "", "12 Lake Road", null, null,
                "12.971", "77.594", null, null), "0");

        AttendanceActivity history = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        TestApp.waitFor(() -> rows(history) == 1);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt_msg);
        assertEquals("Unable to import one or more attendance.", toast.getText().toString());
        View warning = row(history, 0).findViewById(R.id.image_error);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_body);
        assertTrue(message.getText().toString().startsWith("ActualTimeIn is missing"));
        assertEquals(1, db().getAttendanceRecord().size());
        assertTrue(serverDays().isEmpty());
    }

    @Test
    public void noDaysOnTheServerKeepsTheLocalList() throws Exception {
        db().addAttendance(day(LocalDate.now().minusDays(1).toString(), "09:15:00", "18:00:00", "Depot Road", "Mill Lane"));

        AttendanceActivity history = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        TestApp.waitFor(() -> rows(history) == 1);
        assertEquals("Depot Road", rowText(history, 0, R.id.tvAttTimeInLocation));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aRefusedLoginStopsTheSyncAtTheUpload() throws Exception {
        LocalStorage storage = new LocalStorage(TestApp.context());
        User changed = storage.getUserDetails();
        changed.setPassword("changed-elsewhere");
        storage.setUserDetails(changed);
        db().insertInAttendance(day(TODAY, "09:00:00", null, "12 Lake Road", null));

        AttendanceActivity history = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login) != null);
        assertEquals(history.getString(R.string.attendance_sync_in_progress), Host.text(history, R.id.txt_msg));
        assertEquals(1, db().getAttendanceRecord().size());
    }
}
