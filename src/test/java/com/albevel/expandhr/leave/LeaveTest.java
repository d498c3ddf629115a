/*
 * Tests the leave module end to end against the local HR server. It covers the leave list and its
 * cache, the apply sheet and full-screen form, viewing and deleting, the balance screen, and the
 * older listing and form screens reached from a leave push. setUp signs in and syncs the leave
 * types through SettingsActivity, so the apply screens have types to offer. Server-side leaves are
 * created, deleted and read with the app's own LeaveApiHelper and Retrofit service. The screens
 * are driven through Robolectric and checked through rows, dialogs, toasts and the DBHelper cache.
 * Calendars is registered as the calendar provider so the older list's reminders can be counted.
 */
package com.albevel.expandhr.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albevel.applibrary.helper.JsonParser;
import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.activities.leave.LeaveActivity;
import com.albevel.expandhr.activities.leave.LeaveCountActivity;
import com.albevel.expandhr.activities.leave.LeaveDetailsFragment;
import com.albevel.expandhr.activities.settings.SettingsActivity;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.apihelper.LeaveApiHelper;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.apiresponse.ApiGetLeave;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.services.FCMInstanceService;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import hrserver.HrServer;

/** The leave jobs: list, apply, view, delete, balance, and the older screens a leave push opens. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    private HrServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.signInAsha();
        // The leave types come down in Settings, as a user does before applying.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings asks for the channel list on opening; its answer is waited for so that it can't
        // come after the sync's.
        TestApp.waitFor(() -> ShadowToast.showedToast("Channel data updated..."));
        // showedToast above matches any toast shown so far, while the wait below needs the success
        // text to be the latest one.
        settings.findViewById(R.id.ibLeaveTypeSync).performClick();
        TestApp.waitFor(() -> "Data synced successfully.".equals(ShadowToast.getTextOfLatestToast()));
        settings.finish();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- helpers ----

    private static Context ctx() {
        return TestApp.context();
    }

    private static DBHelper db() {
        // Each call builds a new DBHelper on CH01 for the test user, the channel and user every
        // test here works in.
        return new DBHelper(ctx(), "CH01", "asha.rao");
    }

    /**
     * Gives today's date moved by offset days, keeping the current time of day; negative offsets
     * go into the past.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    /**
     * Formats that day as yyyy-MM-dd in the US locale, the form the server-side leave dates are
     * compared against.
     */
    private static String ymd(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(offset).getTime());
    }

    /** A date as the screens show it. */
    private static String shown(int offset) {
        // Gives day-month-year followed by the short weekday name in the default locale, the form
        // that rows and date fields show.
        return new SimpleDateFormat("dd-MM-yyyy, E", Locale.getDefault()).format(day(offset).getTime());
    }

    /**
     * Records the outcome in result[0] as "200", as "401 " plus the message, or as "failed " plus
     * the message, and the caller polls until it is set. A one-element array lets the anonymous
     * class write the value back.
     */
    private static ApiResponseListener into(String[] result) {
        return new ApiResponseListener() {
            public void onSuccess(String s) { result[0] = "200"; }
            public void onUnAuthorized(String s) { result[0] = "401 " + s; }
            public void onFailure(String s) { result[0] = "failed " + s; }
        };
    }

    /** Applies for a leave with the app's own request, as the apply screens send it; returns its id. */
    private static String applyOnServer(String typeId, int from, int to, boolean halfDay, String comments) throws Exception {
        // The id is a GUID made with the "69" prefix, the same prefix the evening test expects
        // before its yyMMddHH stamp. halfDay is sent as "1" or "0", and from and to are day
        // offsets from today.
        PersonnelLeave leave = new PersonnelLeave();
        leave.setEmployeeLeaveID(Utility.getGUID("69"));
        leave.setLeaveTypeID(typeId);
        leave.setLeaveStartDate(ymd(from));
        leave.setLeaveEndDate(ymd(to));
        leave.setIsLeaveHalfDay(halfDay ? "1" : "0");
        leave.setLeaveComments(comments);
        String[] result = new String[1];
        LocalStorage storage = new LocalStorage(ctx());
        // The helper gets the stored user details and API base URL, as the screens pass them.
        new LeaveApiHelper(ctx(), null, storage.getUserDetails(), storage.getApiBaseUrl())
                .setLeave(JsonParser.serializeJson(leave), into(result));
        // Fails unless the server accepted the leave.
        TestApp.waitFor(() -> result[0] != null);
        assertEquals("200", result[0]);
        Thread.sleep(5); // the next id is taken from the clock
        return leave.getEmployeeLeaveID();
    }

    /**
     * Deletes by employee leave id on the server, waiting for the reply and requiring a 200.
     */
    private static void deleteOnServer(String id) throws Exception {
        String[] result = new String[1];
        LocalStorage storage = new LocalStorage(ctx());
        new LeaveApiHelper(ctx(), null, storage.getUserDetails(), storage.getApiBaseUrl()).deleteLeaveApplication(id, into(result));
        TestApp.waitFor(() -> result[0] != null);
        assertEquals("200", result[0]);
    }

    /** The leaves the server holds for Asha in CH01, read with the app's own request. */
    private static List<PersonnelLeave> serverLeaves() throws Exception {
        // Calls the leave service synchronously with the stored credentials and channel CH01. A
        // missing list comes back as an empty one.
        User u = new LocalStorage(ctx()).getUserDetails();
        ApiGetLeave reply = RetrofitClientInstance.getRetrofitInstance(new LocalStorage(ctx()).getApiBaseUrl())
                .create(GetDataService.class)
                .getPersonalLeaves(u.getUserName(), u.getPassword(), u.getMpId(), "CH01", u.getContactID(), "application/json")
                .execute().body();
        return reply.getLeaveList() == null ? new ArrayList<>() : reply.getLeaveList();
    }

    /**
     * Opens the leave list and waits until its first load has been handled.
     */
    private static LeaveActivity openLeaves() throws Exception {
        LeaveActivity activity = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        waitForList(activity, R.id.recyclerLeaves);
        return activity;
    }

    /** Waits until the list shows rows or its empty text. */
    private static void waitForList(Activity activity, int recyclerId) throws Exception {
        // Either the empty message is visible or the list has an adapter; both mean the first load
        // is done.
        TestApp.waitFor(() -> activity.findViewById(R.id.txt_msg).getVisibility() == View.VISIBLE
                || ((RecyclerView) activity.findViewById(recyclerId)).getAdapter() != null);
    }

    /**
     * A RecyclerView creates no child rows until it is measured and laid out, so it is given a
     * fixed 1080 × 4000 pixel box first. Each row becomes "type | date | days | status", and a
     * list that isn't visible yields no rows.
     */
    private static List<String> rows(Activity activity, int recyclerId) {
        RecyclerView rv = activity.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; rv.getVisibility() == View.VISIBLE && i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(text(row, R.id.txt_leave_type) + " | " + text(row, R.id.txt_leave_date) + " | "
                    + text(row, R.id.txt_leave_days) + " | " + text(row, R.id.txt_leave_status));
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a TextView under root shows exactly this text (a Snackbar, a dialog, a toast). */
    private static boolean shows(View root, String text) {
        // Searches depth-first through root's views for a TextView whose whole text equals text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Idles the main looper first so posted views, such as a Snackbar, exist before the decor view
     * is searched.
     */
    private static boolean shows(Activity activity, String text) {
        idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a progress spinner shows under root. */
    private static boolean spinning(View root) {
        // isShown needs the bar and all its ancestors to be visible, so a hidden spinner doesn't
        // count.
        if (root instanceof ProgressBar && root.isShown()) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (spinning(((ViewGroup) root).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when no toast has been shown yet; otherwise searches the latest toast's view.
     */
    private static boolean toastShows(String text) {
        return ShadowToast.getLatestToast() != null && shows(ShadowToast.getLatestToast().getView(), text);
    }

    /**
     * Returns the first dialog still showing whose window contains the text, or null.
     */
    private static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the field to open the picker and takes the latest dialog as a DatePickerDialog. It
     * sets the day to today plus offset, confirms with the positive button, then idles so the
     * field updates.
     */
    private static void pickDate(View field, int offset) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(offset);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the dropdown and taps the item, as the user picks a leave type. */
    private static void chooseType(View sheet, String name) {
        // Items are matched by toString, so the placeholder can be chosen like any real type, and
        // an unknown name fails the test.
        AutoCompleteTextView dropdown = sheet.findViewById(R.id.ac_leave_type);
        dropdown.showDropDown();
        idle();
        // The popup's ListView is reached through AutoCompleteTextView's private mPopup field, so
        // the item is clicked as a user would and the dropdown's listener fires.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(dropdown, "mPopup")).getListView();
        for (int i = 0; i < dropdown.getAdapter().getCount(); i++) {
            if (dropdown.getAdapter().getItem(i).toString().equals(name)) {
                list.performItemClick(dropdown.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no leave type " + name);
    }

    /**
     * The floating button opens the sheet as a dialog fragment tagged
     * leave_bottom_sheet_dialog_fragment. requireView fails if that fragment has no view.
     */
    private static View openApplySheet(LeaveActivity activity) {
        activity.findViewById(R.id.fab_new_leave).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("leave_bottom_sheet_dialog_fragment");
        return sheet.requireView();
    }

    private static void swipeToRefresh(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.layout_swp_ref);
        // setRefreshing only shows the indicator and does not call the listener. The private
        // mListener is therefore fetched and its onRefresh called, as a swipe would.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /**
     * Returns null when the layout shows no helper text.
     */
    private static String helperText(View sheet, int layoutId) {
        CharSequence helper = ((TextInputLayout) sheet.findViewById(layoutId)).getHelperText();
        return helper == null ? null : helper.toString();
    }

    // ---- job 1: the list ----

    @Test
    public void listReplacesTheCacheFromTheServerAndEmptiesItWhenTheServerHasNone() throws Exception {
        // Two leaves exist on the server, and a third, 69STALE, exists only in the local cache.
        // After the list loads, only the server's two rows show and the cache holds two, so a sync
        // replaces the cache rather than merging into it.
        String wedding = applyOnServer("LT01", 5, 7, false, "Wedding");
        String checkUp = applyOnServer("LT02", 1, 1, false, "Check-up");
        PersonnelLeave stale = new PersonnelLeave();
        stale.setEmployeeLeaveID("69STALE");
        stale.setLeaveTypeID("LT01");
        stale.setLeaveStartDate(ymd(9));
        stale.setLeaveEndDate(ymd(9));
        stale.setLeaveStatusIndex("1");
        db().insertLeaveApplication(stale);

        LeaveActivity activity = openLeaves();
        assertEquals("Leaves", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Leave numbers follow the order of application. A leave from day 5 to day 7 counts "3
        // Days", and a one-day leave reads "1 Day".
        assertEquals(List.of(
                "Casual Leave (LV/0001) | " + shown(5) + " to " + shown(7) + " | 3 Days | Applied",
                "Sick Leave (LV/0002) | " + shown(1) + " to " + shown(1) + " | 1 Day | Applied"),
                rows(activity, R.id.recyclerLeaves));
        assertEquals(2, db().getLeavesSummery().size());

        // With both leaves gone from the server, a refresh must show the empty message and leave
        // the cache empty, not keep the old rows.
        deleteOnServer(wedding);
        deleteOnServer(checkUp);
        swipeToRefresh(activity);
        TestApp.waitFor(() -> activity.findViewById(R.id.txt_msg).getVisibility() == View.VISIBLE);
        assertEquals("No leave applications found.", text(activity.getWindow().getDecorView(), R.id.txt_msg));
        assertEquals("Data synced successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(db().getLeavesSummery().isEmpty());
    }

    @Test
    public void offlineOrFailedSyncShowsTheCacheAndUnauthorizedLogsOut() throws Exception {
        applyOnServer("LT01", 5, 5, false, "Trip");
        // The first online open fills the cache; finishing it lets the later screens be opened
        // fresh.
        openLeaves().finish();
        String row = "Casual Leave (LV/0001) | " + shown(5) + " to " + shown(5) + " | 1 Day | Applied";

        // Offline, the list comes from the cache, with a no-internet toast.
        TestApp.setOnline(false);
        LeaveActivity offline = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        assertTrue(toastShows("No Internet Connection"));
        assertEquals(List.of(row), rows(offline, R.id.recyclerLeaves));
        TestApp.setOnline(true);

        // With the server stopped the request fails, but the list still fills from the cache and
        // the connection error is shown.
        server.stop();
        LeaveActivity failed = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        TestApp.waitFor(() -> ((RecyclerView) failed.findViewById(R.id.recyclerLeaves)).getAdapter() != null);
        assertTrue(shows(failed, "Failed to connect to /" + server.url().substring(7, server.url().length() - 1)));
        assertEquals(List.of(row), rows(failed, R.id.recyclerLeaves));

        // A new server is started, and a wrong stored password then makes it refuse. That must
        // show the login dialog and clear the login status.
        server = TestApp.startServer();
        User user = new LocalStorage(ctx()).getUserDetails();
        user.setPassword("not-her-password");
        new LocalStorage(ctx()).setUserDetails(user);
        Robolectric.buildActivity(LeaveActivity.class).setup();
        TestApp.waitFor(() -> dialogShowing("Log In") != null);
        assertFalse(new LocalStorage(ctx()).getLoginStatus());
    }

    // ---- job 2: apply ----

    @Test
    public void applyFromTheSheetShowsTheNewLeaveInTheList() throws Exception {
        LeaveActivity activity = openLeaves();
        // The server has no leaves yet, so the list starts empty.
        assertEquals("No leave applications found.", text(activity.getWindow().getDecorView(), R.id.txt_msg));

        View sheet = openApplySheet(activity);
        chooseType(sheet, "Earned Leave");
        pickDate(sheet.findViewById(R.id.et_leave_start_date), 3);
        pickDate(sheet.findViewById(R.id.et_leave_end_date), 4);
        ((TextView) sheet.findViewById(R.id.et_leave_comments)).setText("Family function");
        sheet.findViewById(R.id.btn_save).performClick();

        // The sheet saves in the background, so the rows are awaited before anything is checked.
        TestApp.waitFor(() -> !rows(activity, R.id.recyclerLeaves).isEmpty());
        assertEquals(List.of("Earned Leave (LV/0001) | " + shown(3) + " to " + shown(4) + " | 2 Days | Applied"),
                rows(activity, R.id.recyclerLeaves));
        // The success message shows and the sheet is gone. The server copy has Earned Leave's type
        // id LT03, the picked dates and the comment.
        assertTrue(shows(activity, "Leave applied."));
        assertFalse(sheet.isAttachedToWindow());
        PersonnelLeave stored = serverLeaves().get(0);
        assertEquals("LT03", stored.getLeaveTypeID());
        assertEquals("Family function", stored.getLeaveComments());
        assertEquals(ymd(3), stored.getLeaveStartDate());
        assertEquals(ymd(4), stored.getLeaveEndDate());
    }

    @Test
    public void anEveningApplicationIsStampedWithItsHourOfTheDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 6 p.m., so a twelve-hour stamp would read as 6 a.m. of the same day.
        int offset = 18 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // The offset is 18 minus the current UTC hour, moved down by 24 when above 12. At 03 UTC
        // that gives 15, so -9, where the local hour is 18 of the previous day; at 20 UTC it gives
        // -2.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
        try {
            SimpleDateFormat hour = new SimpleDateFormat("yyMMddHH", Locale.US);
            // yyMMddHH uses the 24-hour field, so an id made at 6 p.m. must carry 18 there.
            String before = "69" + hour.format(new Date());
            LeaveActivity activity = openLeaves();
            View sheet = openApplySheet(activity);
            chooseType(sheet, "Casual Leave");
            // Only the end date is picked, as today, leaving the start at its default.
            pickDate(sheet.findViewById(R.id.et_leave_end_date), 0);
            sheet.findViewById(R.id.btn_save).performClick();

            TestApp.waitFor(() -> !rows(activity, R.id.recyclerLeaves).isEmpty());
            String id = serverLeaves().get(0).getEmployeeLeaveID();
            // The stamp is taken both before and after saving, so an hour that turns over during
            // the test still matches one of them.
            assertTrue(id, id.startsWith(before) || id.startsWith("69" + hour.format(new Date())));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void applyIsRefusedWithoutATypeOrWithTheEndBeforeTheStart() throws Exception {
        View sheet = openApplySheet(openLeaves());
        // Saving with no type sets the type field's helper text and sends nothing.
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals("Select leave type.", helperText(sheet, R.id.tf_leave_type));

        // The placeholder entry is refused the same way as no choice at all.
        chooseType(sheet, "-Select Leave Type-");
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals("Select leave type.", helperText(sheet, R.id.tf_leave_type));

        chooseType(sheet, "Casual Leave");
        // A start 5 days out and an end 2 days out put the end before the start, which is refused
        // with a toast.
        pickDate(sheet.findViewById(R.id.et_leave_start_date), 5);
        pickDate(sheet.findViewById(R.id.et_leave_end_date), 2);
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals("End date should be greater than to start date!", ShadowToast.getTextOfLatestToast());

        // After a pause and an idle the sheet is still attached, so the refusal did not close it,
        // and the server received nothing.
        Thread.sleep(300);
        idle();
        assertTrue(sheet.isAttachedToWindow());
        assertTrue(serverLeaves().isEmpty());
    }

    @Test
    public void todayAsTheEndDateIsAcceptedWithTheDefaultStart() throws Exception {
        LeaveActivity activity = openLeaves();
        View sheet = openApplySheet(activity);
        chooseType(sheet, "Sick Leave");
        // With only the end date set to today, the default start gives a one-day leave from today
        // to today.
        pickDate(sheet.findViewById(R.id.et_leave_end_date), 0);
        sheet.findViewById(R.id.btn_save).performClick();

        TestApp.waitFor(() -> !rows(activity, R.id.recyclerLeaves).isEmpty());
        assertEquals(List.of("Sick Leave (LV/0001) | " + shown(0) + " to " + shown(0) + " | 1 Day | Applied"),
                rows(activity, R.id.recyclerLeaves));
    }

    @Test
    public void halfDaySwitchedOffKeepsTheEndDateItShows() throws Exception {
        LeaveActivity activity = openLeaves();
        View sheet = openApplySheet(activity);
        chooseType(sheet, "Casual Leave");
        pickDate(sheet.findViewById(R.id.et_leave_start_date), 2);
        View halfDay = sheet.findViewById(R.id.swt_leave_half_day);
        // Turning half-day on copies the start date into the end field and disables it. Turning it
        // off enables the field again but keeps that date.
        halfDay.performClick();
        assertEquals(shown(2), text(sheet, R.id.et_leave_end_date));
        assertFalse(sheet.findViewById(R.id.et_leave_end_date).isEnabled());
        halfDay.performClick();
        assertTrue(sheet.findViewById(R.id.et_leave_end_date).isEnabled());
        sheet.findViewById(R.id.btn_save).performClick();

        TestApp.waitFor(() -> !rows(activity, R.id.recyclerLeaves).isEmpty());
        PersonnelLeave stored = serverLeaves().get(0);
        // The saved leave ends on the shown start date and is not half-day.
        assertEquals(ymd(2), stored.getLeaveEndDate());
        assertEquals("0", stored.getIsLeaveHalfDay());
    }

    @Test
    public void aHalfDayEndsOnAStartDatePickedAfterTheSwitch() throws Exception {
        LeaveActivity activity = openLeaves();
        View sheet = openApplySheet(activity);
        chooseType(sheet, "Casual Leave");
        pickDate(sheet.findViewById(R.id.et_leave_start_date), 2);
        sheet.findViewById(R.id.swt_leave_half_day).performClick();
        // With half-day on, changing the start date moves the end date with it, so both become day
        // 5 and the half-day flag is sent as "1".
        pickDate(sheet.findViewById(R.id.et_leave_start_date), 5);
        assertEquals(shown(5), text(sheet, R.id.et_leave_end_date));
        sheet.findViewById(R.id.btn_save).performClick();

        TestApp.waitFor(() -> !rows(activity, R.id.recyclerLeaves).isEmpty());
        PersonnelLeave stored = serverLeaves().get(0);
        assertEquals(ymd(5), stored.getLeaveStartDate());
        assertEquals(ymd(5), stored.getLeaveEndDate());
        assertEquals("1", stored.getIsLeaveHalfDay());
    }

    @Test
    public void theFullScreenFormKeepsTheShownEndDateThroughTheHalfDaySwitch() throws Exception {
        LeaveActivity activity = openLeaves();
        // IsNew opens the full-screen form empty. It is loaded into layout_container under the
        // LeaveDetail tag, which the wait below checks for removal.
        Bundle args = new Bundle();
        args.putBoolean("IsNew", true);
        NavigationHelper.loadFragment(activity, new LeaveDetailsFragment(), args, R.id.layout_container, "LeaveDetail", false);
        idle();
        View form = activity.getSupportFragmentManager().findFragmentByTag("LeaveDetail").requireView();
        chooseType(form, "Sick Leave");
        pickDate(form.findViewById(R.id.et_leave_start_date), 2);
        View halfDay = form.findViewById(R.id.swt_leave_half_day);
        halfDay.performClick();
        // This is the same sequence as on the sheet: half-day on, start changed, half-day off. The
        // end keeps the shown day 5, and the flag goes out as "0".
        pickDate(form.findViewById(R.id.et_leave_start_date), 5);
        assertEquals(shown(5), text(form, R.id.et_leave_end_date));
        halfDay.performClick();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);

        // Saving removes the form and returns to the list, so both changes are awaited together.
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LeaveDetail") == null
                && !rows(activity, R.id.recyclerLeaves).isEmpty());
        PersonnelLeave stored = serverLeaves().get(0);
        assertEquals(ymd(5), stored.getLeaveStartDate());
        assertEquals(ymd(5), stored.getLeaveEndDate());
        assertEquals("0", stored.getIsLeaveHalfDay());
    }

    @Test
    public void withoutLeaveTypesTheSheetSaysNoneAreAllocated() throws Exception {
        // With the local type master emptied, opening the sheet shows the not-allocated dialog.
        db().truncateLeaveTypeMaster();
        openApplySheet(openLeaves());
        assertNotNull(dialogShowing("Leaves are not allocated in ERP!"));
    }

    // ---- job 3: view and delete ----

    @Test
    public void aRowOpensTheLeaveAndDeleteRemovesIt() throws Exception {
        // Tapping the first row opens its details in the LeaveDetail fragment. The fields are
        // filled from the leave and locked, save is hidden and delete is offered.
        applyOnServer("LT02", 2, 3, false, "Check-up");
        LeaveActivity activity = openLeaves();
        ((RecyclerView) activity.findViewById(R.id.recyclerLeaves)).getChildAt(0).performClick();
        idle();

        View details = activity.getSupportFragmentManager().findFragmentByTag("LeaveDetail").requireView();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Leave Application", toolbar.getTitle().toString());
        assertEquals("LV/0001", text(details, R.id.txt_leave_num));
        assertEquals("Applied", text(details, R.id.txt_leave_status_name));
        assertEquals("Sick Leave", text(details, R.id.ac_leave_type));
        assertEquals(shown(2), text(details, R.id.et_leave_start_date));
        assertEquals(shown(3), text(details, R.id.et_leave_end_date));
        assertEquals("Check-up", text(details, R.id.et_leave_comments));
        assertFalse(details.findViewById(R.id.et_leave_start_date).isEnabled());
        assertFalse(toolbar.getMenu().findItem(R.id.action_save).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.action_delete).isVisible());

        // The info icon opens the balance screen.
        details.findViewById(R.id.ivleave_info).performClick();
        assertEquals(LeaveCountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Delete asks first. Confirming removes the leave on the server and in the cache and
        // returns to the empty list titled Leaves.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        dialogShowing("Are you sure you want to delete?").findViewById(R.id.dialog_btn_ok).performClick();
        // The lookup may find no view yet, so the null check comes before the visibility check.
        TestApp.waitFor(() -> activity.findViewById(R.id.txt_msg) != null
                && activity.findViewById(R.id.txt_msg).getVisibility() == View.VISIBLE);
        assertTrue(shows(activity, "Leave deleted."));
        assertEquals("Leaves", toolbar.getTitle().toString());
        assertTrue(serverLeaves().isEmpty());
        assertTrue(db().getLeavesSummery().isEmpty());
    }

    @Test
    public void aRejectedLeavePastItsStartShowsTheRemarkAndCannotBeDeleted() throws Exception {
        // Offsets -2 to -1 put the whole leave in the past. The server then records it with status
        // "2" and a remark, which the list shows as Rejected.
        String id = applyOnServer("LT01", -2, -1, false, "Trip");
        assertTrue(server.decideLeave(id, "2", "Team is short-staffed"));
        LeaveActivity activity = openLeaves();
        assertTrue(rows(activity, R.id.recyclerLeaves).get(0).endsWith("| Rejected"));
        ((RecyclerView) activity.findViewById(R.id.recyclerLeaves)).getChildAt(0).performClick();
        idle();

        View details = activity.getSupportFragmentManager().findFragmentByTag("LeaveDetail").requireView();
        assertEquals("Rejected", text(details, R.id.txt_leave_status_name));
        // layRow5, which holds the remark, is visible for this rejected leave.
        assertEquals(View.VISIBLE, details.findViewById(R.id.layRow5).getVisibility());
        assertEquals("Team is short-staffed", text(details, R.id.et_leave_rejection_remark));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Delete is refused with a toast because the start date has passed. No confirmation dialog
        // appears, and the server keeps the leave.
        assertTrue(toastShows("Leave can be deleted before Leave Start Date."));
        assertNull(dialogShowing("Are you sure you want to delete?"));
        assertEquals(1, serverLeaves().size());
    }

    // ---- job 4: balance ----

    @Test
    public void theBalanceIconShowsTheCountsPerLeaveType() throws Exception {
        // Casual Leave gets a two-day leave approved with status "1" and a half-day leave on day 4
        // that stays applied. With 12.0 allocated, the remaining 9.5 is 12.0 − 2.0 − 0.5, and the
        // last leave date is the approved leave's end, day 2.
        String approved = applyOnServer("LT01", 1, 2, false, "Trip");
        applyOnServer("LT01", 4, 4, true, null);
        server.decideLeave(approved, "1", "");

        LeaveActivity activity = openLeaves();
        // The balance is reached from the sheet's info icon, and the started intent then opens
        // LeaveCountActivity.
        openApplySheet(activity).findViewById(R.id.ivleave_info).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaveCountActivity.class.getName(), started.getComponent().getClassName());

        LeaveCountActivity counts = Robolectric.buildActivity(LeaveCountActivity.class, started).setup().get();
        RecyclerView list = counts.findViewById(R.id.recyclerLeaveCount);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // Three rows are listed, with Casual Leave first.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View casual = list.getChildAt(0);
        assertEquals("Casual Leave", text(casual, R.id.tvLeaveType));
        assertEquals("12.0", text(casual, R.id.tvAllocatedLeave));
        assertEquals("0.5", text(casual, R.id.tvAppliedLeave));
        assertEquals("2.0", text(casual, R.id.tvApprovedLeave));
        assertEquals("9.5", text(casual, R.id.tvRemainingLeave));
        assertEquals(shown(2), text(casual, R.id.tvLastleaveDate));
    }

    @Test
    public void aBalanceWithNoLeaveTypesShowsAnEmptyListAndNoError() throws Exception {
        // MP01 has its leave types removed on the server. The balance then lists nothing and shows
        // no error text.
        server.removeLeaveTypes("MP01");
        LeaveCountActivity counts = Robolectric.buildActivity(LeaveCountActivity.class).setup().get();
        RecyclerView list = counts.findViewById(R.id.recyclerLeaveCount);
        TestApp.waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(shows(counts, "No leave types for this channel."));
    }

    // ---- job 5: the older screens, opened by a leave push ----

    @Test
    public void aLeavePushOpensTheOlderListWhichAppliesTheSameWay() throws Exception {
        // One Earned Leave exists on the server before the push arrives.
        applyOnServer("LT03", 10, 11, false, "Holiday");
        new LocalStorage(ctx()).setEmailIgnore(true);
        RemoteMessage push = new RemoteMessage.Builder("hr@push").addData("title", "Leave")
                .addData("body", "Your leave was updated.").addData("NOTIFICATION_CHANNEL_ID", "channel_leave_2").build();
        // The push message goes straight to the messaging service, and the notification it posts
        // carries the intent that opens the older list.
        Robolectric.setupService(FCMInstanceService.class).onMessageReceived(push);
        NotificationManager nm = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped to its saved intent, which opens
        // LeaveListingActivity below.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();

        LeaveListingActivity list = Robolectric.buildActivity(LeaveListingActivity.class, open).setup().get();
        waitForList(list, R.id.recyclerLeaveListing);
        assertEquals(List.of("Earned Leave (LV/0001) | " + shown(10) + " to " + shown(11) + " | 2 Days | Applied"),
                rows(list, R.id.recyclerLeaveListing));

        // The older list's button opens the older form with IsNew "1". Saving that form with no
        // type is refused with a message.
        list.findViewById(R.id.fab).performClick();
        Intent apply = shadowOf(list).getNextStartedActivity();
        assertEquals("1", apply.getStringExtra("IsNew"));
        LeaveApplicationActivity form = Robolectric.buildActivity(LeaveApplicationActivity.class, apply).setup().get();
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(shows(form, "Specify type of leave!"));

        ((Spinner) form.findViewById(R.id.spLeaveType)).setSelection(1);
        idle();
        // With type index 1 and an end date of today, saving shows a progress spinner until the
        // form starts the list again.
        pickDate(form.findViewById(R.id.tvEndDate), 0);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(spinning(form.getWindow().getDecorView()));
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        Intent back = shadowOf(form).getNextStartedActivity();
        // The return intent carries IsApplied "1", which makes the reopened list show the success
        // message. The new leave is the second row, after the Earned Leave.
        assertEquals("1", back.getStringExtra("IsApplied"));
        LeaveListingActivity after = Robolectric.buildActivity(LeaveListingActivity.class, back).setup().get();
        assertTrue(shows(after, "Leave applied."));
        waitForList(after, R.id.recyclerLeaveListing);
        assertEquals("Casual Leave (LV/0002) | " + shown(0) + " to " + shown(0) + " | 1 Day | Applied",
                rows(after, R.id.recyclerLeaveListing).get(1));
    }

    @Test
    public void theOlderFormKeepsTheShownEndDateThroughTheHalfDaySwitch() throws Exception {
        // Opens the older form directly with an empty leave id.
        Intent apply = new Intent(ctx(), LeaveApplicationActivity.class).putExtra("IsNew", "1").putExtra("EmployeeLeaveID", "");
        LeaveApplicationActivity form = Robolectric.buildActivity(LeaveApplicationActivity.class, apply).setup().get();
        ((Spinner) form.findViewById(R.id.spLeaveType)).setSelection(1);
        idle();
        pickDate(form.findViewById(R.id.tvStartDate), 2);
        View halfDay = form.findViewById(R.id.cbHalfDay);
        halfDay.performClick();
        pickDate(form.findViewById(R.id.tvStartDate), 5);
        // The older form shows dates as dd-MM-yyyy without the weekday. With half-day on, the end
        // follows the new start.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day(5).getTime()), text(form.getWindow().getDecorView(), R.id.tvEndDate));
        halfDay.performClick();
        shadowOf(form).clickMenuItem(R.id.action_save);

        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        PersonnelLeave stored = serverLeaves().get(0);
        // After half-day is turned off, the end stays at day 5 and the flag goes out as "0".
        assertEquals(ymd(5), stored.getLeaveStartDate());
        assertEquals(ymd(5), stored.getLeaveEndDate());
        assertEquals("0", stored.getIsLeaveHalfDay());
    }

    @Test
    public void aLeaveReplyTravelsAsASerializableExtra() throws Exception {
        applyOnServer("LT01", 3, 4, false, "Trip");
        User u = new LocalStorage(ctx()).getUserDetails();
        ApiGetLeave reply = RetrofitClientInstance.getRetrofitInstance(new LocalStorage(ctx()).getApiBaseUrl())
                .create(GetDataService.class)
                .getPersonalLeaves(u.getUserName(), u.getPassword(), u.getMpId(), "CH01", u.getContactID(), "application/json")
                .execute().body();
        // The reply is put in a Bundle as a Serializable, written to a Parcel and read back.
        // Reading needs the test's class loader to rebuild ApiGetLeave, and the end date surviving
        // the round trip shows the leave list travels with it.
        Bundle extras = new Bundle();
        extras.putSerializable("leaves", reply);
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        assertEquals(ymd(4), ((ApiGetLeave) read.getSerializable("leaves")).getLeaveList().get(0).getLeaveEndDate());
    }

    /** The device's calendar, as the older list writes its leave reminders to it. */
    public static class Calendars extends ContentProvider {
        /**
         * These static lists keep every inserted event and reminder across calls and instances, so
         * each test that uses them clears both first.
         */
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * An events query returns one row, holding the event's 1-based position, for each stored
         * event whose title equals args[1] and whose start equals args[2]. Any other query returns
         * calendar id 7 only when args[0] is the chosen account email.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor calendars = new MatrixCursor(projection);
            if (uri.getPath().contains("events")) {
                for (ContentValues event : events) {
                    if (event.getAsString(CalendarContract.Events.TITLE).equals(args[1])
                            && event.getAsString(CalendarContract.Events.DTSTART).equals(args[2])) {
                        calendars.addRow(new Object[]{events.indexOf(event) + 1});
                    }
                }
            } else if (args[0].equals("asha.rao@example.com")) {
                calendars.addRow(new Object[]{7, args[0]});
            }
            return calendars;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Reminders and events go to separate lists. The returned URI ends with the list's new
            // size, so the first event inserted gets id 1.
            List<ContentValues> table = uri.getPath().contains("reminders") ? reminders : events;
            table.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(table.size()));
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Deletes and updates change nothing and report zero rows.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theOlderListAsksForACalendarAccountAndRemindsOfApprovedLeaves() throws Exception {
        Calendars.events.clear();
        Calendars.reminders.clear();
        // Registers the provider under the com.android.calendar authority, and both calendar
        // permissions are then granted.
        Robolectric.setupContentProvider(Calendars.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        server.decideLeave(applyOnServer("LT01", 3, 4, false, "Trip"), "1", "");

        LeaveListingActivity list = Robolectric.buildActivity(LeaveListingActivity.class).setup().get();
        // With no calendar email stored, opening the older list starts the account chooser for
        // Google account types.
        ShadowActivity.IntentForResult chooser = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google", "com.google.android.legacyimap"},
                false, null, null, null, null).getComponent(), chooser.intent.getComponent());
        waitForList(list, R.id.recyclerLeaveListing);
        // Until an account is chosen, nothing is written to the calendar, even after the list has
        // loaded.
        assertTrue(Calendars.events.isEmpty());
        shadowOf(list).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "asha.rao@example.com"));
        assertEquals("asha.rao@example.com", new LocalStorage(ctx()).getCalenderEmail());

        // A refresh after the choice writes one event with the reminder title, tied to calendar 7
        // and starting at local midnight of the approved leave's first day. It also writes one
        // reminder pointing at event 1.
        swipeToRefresh(list);
        TestApp.waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.layout_swp_ref)).isRefreshing());
        assertEquals(1, Calendars.events.size());
        ContentValues event = Calendars.events.get(0);
        assertEquals("ExpandHR: Leave Reminder", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(7, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        Calendar start = day(3);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1, Calendars.reminders.size());
        assertEquals(1L, (long) Calendars.reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
    }

    @Test
    public void anApprovedLeaveIsRemindedOnceHoweverOftenTheOlderListSyncs() throws Exception {
        Calendars.events.clear();
        Calendars.reminders.clear();
        Robolectric.setupContentProvider(Calendars.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // With the email stored beforehand, the first load already writes the event.
        new LocalStorage(ctx()).setCalenderEmail("asha.rao@example.com");
        server.decideLeave(applyOnServer("LT01", 3, 4, false, "Trip"), "1", "");

        LeaveListingActivity list = Robolectric.buildActivity(LeaveListingActivity.class).setup().get();
        waitForList(list, R.id.recyclerLeaveListing);
        assertEquals(1, Calendars.events.size());
        // A refresh and a second list opening both sync again, yet the event and reminder counts
        // stay at one.
        swipeToRefresh(list);
        TestApp.waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.layout_swp_ref)).isRefreshing());
        waitForList(Robolectric.buildActivity(LeaveListingActivity.class).setup().get(), R.id.recyclerLeaveListing);
        assertEquals(1, Calendars.events.size());
        assertEquals(1, Calendars.reminders.size());
    }
}
