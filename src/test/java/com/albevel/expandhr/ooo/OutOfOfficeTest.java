/*
 * Robolectric tests that drive the out-of-office screens against a local HrServer started fresh
 * for each test, and check the list, the bottom sheet, the local database and the server's copy
 * together. setUp starts the server, signs a user in and opens a DBHelper for company CH01 and
 * that user, so tests can seed and inspect the same tables the screens use. Helpers seed rows
 * either as pending uploads (saveLocally) or as already synced, post schedules through the
 * Retrofit service as if from another phone, and read back what the server holds. Most tests go
 * through open(), which waits for the first sync to settle, then reach views through logs() for
 * the list fragment and sheet() for the dialog.
 */
package com.albevel.expandhr.ooo;

import static com.albevel.expandhr.TestApp.waitFor;
import static com.albevel.expandhr.ooo.Screens.click;
import static com.albevel.expandhr.ooo.Screens.confirm;
import static com.albevel.expandhr.ooo.Screens.pickDate;
import static com.albevel.expandhr.ooo.Screens.row;
import static com.albevel.expandhr.ooo.Screens.snackbar;
import static com.albevel.expandhr.ooo.Screens.text;
import static com.albevel.expandhr.ooo.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.activities.outofoffice.OutOfOfficeActivity;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;
import com.albevel.expandhr.model.outofofficeschedule.outofofficeresponse;
import com.albevel.expandhr.outofoffice.OutofOfficeActivity;
import com.albevel.expandhr.outofoffice.OutofOfficeListing;
import com.albevel.expandhr.utility.ConnectivityChangeReceiver;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import hrserver.HrServer;

/** Out of office: list, apply, view, delete and sync, from the screen Home opens. */
@RunWith(RobolectricTestRunner.class)
public class OutOfOfficeTest {

    /**
     * Tag under which the screen adds its bottom sheet DialogFragment; sheet() finds the dialog
     * only if this matches the tag the screen uses.
     */
    private static final String SHEET = "outofoffice_bottom_sheet_dialog_fragment";

    private HrServer server;
    private User user;
    private DBHelper db;

    /**
     * The DBHelper is keyed by the signed-in user's name, so sign-in must come before it; each
     * test gets its own server and so starts from an empty server-side store.
     */
    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        user = TestApp.signInAsha();
        db = new DBHelper(TestApp.context(), "CH01", user.getUserName());
    }

    @After
    public void tearDown() {
        // Stops the server this test started; failedUploadKeepsTheListAsItWas also stops it early
        // to make the upload fail.
        server.stop();
    }

    @Test
    public void listUploadsPendingDownloadsAndShowsSchedules() throws Exception {
        saveLocally("63001", "0", "2024-05-15", "2024-05-17", "Client audit");
        postFromAnotherDevice("63002", "1", "2024-06-03", "Bank visit");

        OutOfOfficeActivity activity = open();

        RecyclerView list = logs(activity).findViewById(R.id.recyclerOutofOfficeListing);
        assertEquals(2, list.getAdapter().getItemCount());
        View trip = row(list, 0);
        assertEquals("Trip (OOS/0002)", text(trip, R.id.tvType));
        assertEquals("Client audit", text(trip, R.id.tv_purpose));
        assertEquals("15-05-2024, Wed", text(trip, R.id.tv_startDate));
        assertEquals("17-05-2024, Fri", text(trip, R.id.tv_endDate));
        assertEquals("3 days", text(trip, R.id.tv_day));
        assertEquals("Official (OOS/0001)", text(row(list, 1), R.id.tvType));
        assertEquals("1 day", text(row(list, 1), R.id.tv_day));
        // An empty pending table shows the upload finished, and the server now holding two rows
        // shows nothing was lost or doubled.
        assertTrue(db.getScheduleRecord().isEmpty());
        assertEquals(2, serverSchedules().size());
    }

    @Test
    public void pullToRefreshDownloadsNewSchedules() throws Exception {
        OutOfOfficeActivity activity = open();
        TextView message = logs(activity).findViewById(R.id.txt_msg);
        assertEquals(activity.getString(R.string.no_outofoffice_text), message.getText().toString());

        postFromAnotherDevice("63005", "1", "2024-07-01", "Tax office");
        Screens.swipe(logs(activity).findViewById(R.id.layout_swp_ref));
        // The success toast marks the end of the sync, so the list is read only after it.
        waitFor(() -> "Data synced successfully.".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = logs(activity).findViewById(R.id.recyclerOutofOfficeListing);
        assertEquals("Tax office", text(row(list, 0), R.id.tv_purpose));
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void applyOfficialSavesThenUploads() throws Exception {
        OutOfOfficeActivity activity = open();
        click(logs(activity), R.id.fab_out_of_office);
        View sheet = sheet(activity);

        click(sheet, R.id.radOfficial);
        assertEquals(View.GONE, sheet.findViewById(R.id.text_field_start_date).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.text_field_out_date).getVisibility());
        // Calendar.MARCH is month 2 in zero-based Calendar terms; the server must receive it as
        // 2030-03-04.
        pickDate(sheet, R.id.txt_inp_out_date, 2030, Calendar.MARCH, 4);
        type(sheet, R.id.txt_inp_purpose, "Bank visit");
        type(sheet, R.id.txt_inp_remarks, "Loan papers");
        click(sheet, R.id.btn_save);

        waitFor(() -> "Applied Successfully!".equals(snackbar(logs(activity))));
        // Waiting for the pending table to empty ensures the server has the row before it is read.
        waitFor(() -> db.getScheduleRecord().isEmpty());
        OutofOffice stored = serverSchedules().get(0);
        assertEquals("1", stored.getScheduleTypeIndexID());
        assertEquals("2030-03-04", stored.getDateOfDayOut());
        assertEquals("Loan papers", stored.getRemarks());
        // Opening the uploaded row shows the status the server returned, "Applied", not the
        // "Approved" status that schedule() seeds.
        row(logs(activity).findViewById(R.id.recyclerOutofOfficeListing), 0).performClick();
        assertEquals("Applied", text(sheet(activity), R.id.tvOutofOfficeStatusName));
    }

    @Test
    public void applyTripChecksDatesPurposeAndRemarks() throws Exception {
        OutOfOfficeActivity activity = open();
        click(logs(activity), R.id.fab_out_of_office);
        View sheet = sheet(activity);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        // An end date of yesterday against the default start date of today breaks the date rule.
        pickDate(sheet, R.id.txt_inp_end_date, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        click(sheet, R.id.btn_save);
        assertEquals("End date should be greater than Start date!", snackbar(sheet));

        // A trip of one day: the default start and the end picked as today.
        pickDate(sheet, R.id.txt_inp_end_date, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        click(sheet, R.id.btn_save);
        assertEquals("Pls enter Purpose !!", String.valueOf(((TextInputLayout) sheet.findViewById(R.id.text_field_purpose)).getHelperText()));
        type(sheet, R.id.txt_inp_purpose, "Warehouse count");
        click(sheet, R.id.btn_save);
        assertEquals("Pls enter Remarks !!", String.valueOf(((TextInputLayout) sheet.findViewById(R.id.text_field_remarks)).getHelperText()));
        // None of the rejected saves may reach the local table.
        assertTrue(db.getOutofOfficeSummery().isEmpty());

        type(sheet, R.id.txt_inp_remarks, "Year end");
        click(sheet, R.id.btn_save);
        waitFor(() -> "Applied Successfully!".equals(snackbar(logs(activity))));
        // Locale.UK keeps the digits and separators in the same yyyy-MM-dd form the server echoes
        // back.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(today.getTime());
        // serverSchedules() returns null while the server still answers 204, so this waits until
        // the upload has arrived.
        waitFor(() -> serverSchedules() != null);
        OutofOffice stored = serverSchedules().get(0);
        assertEquals("0", stored.getScheduleTypeIndexID());
        assertEquals(day, stored.getDateOfStartOut());
        assertEquals(day, stored.getDateOfEndOut());
    }

    @Test
    public void viewIsReadOnlyAndDeleteRemovesFromServer() throws Exception {
        saveLocally("63006", "0", "2024-05-15", "2024-05-16", "Client audit");
        OutOfOfficeActivity activity = open();
        row(logs(activity).findViewById(R.id.recyclerOutofOfficeListing), 0).performClick();
        View sheet = sheet(activity);

        assertEquals("OOS/0001", text(sheet, R.id.tvScheduleNum));
        assertEquals("Approved", text(sheet, R.id.tvOutofOfficeStatusName));
        assertFalse(sheet.findViewById(R.id.txt_inp_purpose).isEnabled());
        assertFalse(sheet.findViewById(R.id.radOfficial).isEnabled());
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_save).getVisibility());

        click(sheet, R.id.btn_delete);
        confirm("Are you sure you want to delete?");
        waitFor(() -> "Out of Office Schedule deleted successfully.".equals(snackbar(logs(activity))));
        assertTrue(db.getOutofOfficeSummery().isEmpty());
        // null means the server now answers 204 for this user.
        assertNull(serverSchedules());
    }

    @Test
    public void offlineListsLocallyAndDeletesUnnumberedOnlyLocally() throws Exception {
        saveLocally("63007", "1", "2024-05-22", "", "Courier");
        TestApp.setOnline(false);
        OutOfOfficeActivity activity = open();
        assertTrue(Screens.noInternetToast());
        RecyclerView list = logs(activity).findViewById(R.id.recyclerOutofOfficeListing);
        assertEquals("Official", text(row(list, 0), R.id.tvType));
        row(list, 0).performClick();
        View sheet = sheet(activity);

        // Clears the toast left by opening offline, so the next check sees only the toast from the
        // delete attempt.
        ShadowToast.reset();
        click(sheet, R.id.btn_delete);
        assertTrue(Screens.noInternetToast());
        assertEquals(1, db.getOutofOfficeSummery().size());

        TestApp.setOnline(true);
        click(sheet, R.id.btn_delete);
        confirm("Are you sure you want to delete?");
        waitFor(() -> "Out of Office Schedule deleted successfully.".equals(snackbar(logs(activity))));
        assertTrue(db.getOutofOfficeSummery().isEmpty());
        assertNull(serverSchedules());
    }

    @Test
    public void scheduleGoneFromServerStaysListedAndStillDeletes() throws Exception {
        OutofOffice gone = schedule("63008", "1", "2024-05-20", "", "Seminar");
        gone.setOutOfOfficeScheduleNum("OOS/0042");
        db.insertOutofOffice(gone, 1);
        OutOfOfficeActivity activity = open();
        // The server has no schedule (204): the local table is kept.
        RecyclerView list = logs(activity).findViewById(R.id.recyclerOutofOfficeListing);
        assertEquals("Official (OOS/0042)", text(row(list, 0), R.id.tvType));
        row(list, 0).performClick();

        click(sheet(activity), R.id.btn_delete);
        confirm("Are you sure you want to delete?");
        // The local row goes and the list is shown again without it.
        waitFor(() -> db.getOutofOfficeSummery().isEmpty()
                && activity.getString(R.string.no_outofoffice_text).equals(text(logs(activity), R.id.txt_msg)));
    }

    @Test
    public void refusedUploadShowsTheMessageAndKeepsThePendingSchedule() throws Exception {
        saveLocally("63009", "0", "2024-05-15", "2024-05-16", "Client audit");
        User stale = new LocalStorage(TestApp.context()).getUserDetails();
        stale.setPassword("expired");
        new LocalStorage(TestApp.context()).setUserDetails(stale);

        OutOfOfficeActivity activity = open();

        assertEquals("Invalid user name or password.", snackbar(logs(activity)));
        RecyclerView list = logs(activity).findViewById(R.id.recyclerOutofOfficeListing);
        // The row keeps its plain type label with no number, and stays in the pending table for a
        // later retry.
        assertEquals("Trip", text(row(list, 0), R.id.tvType));
        assertEquals(1, db.getScheduleRecord().size());
    }

    @Test
    public void failedUploadKeepsTheListAsItWas() throws Exception {
        OutOfOfficeActivity activity = open();
        saveLocally("63010", "1", "2024-05-22", "", "Courier");
        server.stop();

        Screens.swipe(logs(activity).findViewById(R.id.layout_swp_ref));
        waitFor(() -> snackbar(logs(activity)) != null);

        assertTrue(snackbar(logs(activity)).startsWith("Failed to connect"));
        // The empty-state text from the first load stays visible, since the failed sync does not
        // rebuild the list.
        assertEquals(View.VISIBLE, logs(activity).findViewById(R.id.txt_msg).getVisibility());
        assertEquals(1, db.getScheduleRecord().size());
    }

    @Test
    public void olderScreensOpen() throws Exception {
        OutofOfficeListing listing = Robolectric.buildActivity(OutofOfficeListing.class).setup().get();
        click(listing.getWindow().getDecorView(), R.id.fab);
        Intent next = shadowOf(listing).getNextStartedActivity();
        assertEquals(OutofOfficeActivity.class.getName(), next.getComponent().getClassName());
        OutofOfficeActivity form = Robolectric.buildActivity(OutofOfficeActivity.class, next).setup().get();
        assertFalse(form.isFinishing());
        assertNotNull(form.findViewById(R.id.tietPurpose));
    }

    @Test
    public void aNewApplicationIsAppliedNotApproved() throws Exception {
        // The older form; the sheet's new application is checked in applyOfficialSavesThenUploads.
        Intent intent = new Intent(TestApp.context(), OutofOfficeActivity.class).putExtra("IsNew", "1");
        OutofOfficeActivity form = Robolectric.buildActivity(OutofOfficeActivity.class, intent).setup().get();
        View root = form.getWindow().getDecorView();
        click(root, R.id.radOfficial);
        type(root, R.id.tietPurpose, "Tax office");
        type(root, R.id.tietRemarks, "Returns");
        shadowOf(form).clickMenuItem(R.id.action_save);
        // A new application is stored with status "0", unlike the "2" that schedule() gives seeded
        // rows.
        assertEquals("0", db.getScheduleRecord().get(0).getStatusIndexID());
    }

    @Test
    public void anOpenScheduleStaysReadOnlyWhenTheScreenIsRebuilt() throws Exception {
        saveLocally("63011", "0", "2024-05-15", "2024-05-16", "Client audit");
        ActivityController<OutOfOfficeActivity> controller = Robolectric.buildActivity(OutOfOfficeActivity.class).setup();
        waitFor(() -> logs(controller.get()).<RecyclerView>findViewById(R.id.recyclerOutofOfficeListing).getAdapter() != null);
        row(logs(controller.get()).findViewById(R.id.recyclerOutofOfficeListing), 0).performClick();
        sheet(controller.get());

        // A rotation rebuilds the activity and the sheet from their saved state.
        controller.recreate();
        // The sheet is looked up again by tag in the rebuilt activity and must still show the same
        // schedule with save hidden and inputs disabled.
        View sheet = sheet(controller.get());
        assertEquals("OOS/0001", text(sheet, R.id.tvScheduleNum));
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_save).getVisibility());
        assertFalse(sheet.findViewById(R.id.txt_inp_purpose).isEnabled());
    }

    @Test
    public void olderListingShowsTheServersEmptyListAndReleasesItsReceiver() throws Exception {
        // Synced before, and since deleted on the server.
        db.insertOutofOffice(schedule("63012", "1", "2024-05-20", "", "Seminar"), 1);
        ActivityController<OutofOfficeListing> controller = Robolectric.buildActivity(OutofOfficeListing.class).setup();
        OutofOfficeListing listing = controller.get();
        assertEquals(1, listing.<RecyclerView>findViewById(R.id.recyclerOutofOfficeListing).getAdapter().getItemCount());
        listing.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the main looper so the connectivity broadcast is delivered before the sync is
        // started.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(listing).clickMenuItem(R.id.action_sync);
        waitFor(() -> "DB: No new records available !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, listing.<RecyclerView>findViewById(R.id.recyclerOutofOfficeListing).getAdapter().getItemCount());

        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper registered : shadowOf((Application) TestApp.context()).getRegisteredReceivers()) {
            assertFalse(registered.getBroadcastReceiver() instanceof ConnectivityChangeReceiver);
        }
    }

    // ---- helpers ----

    private OutOfOfficeActivity open() throws Exception {
        // The wait ends on any of three outcomes of the first sync: the empty-state text shown, an
        // adapter set on the list, or a snackbar with an error, so both success and failure tests
        // can use it.
        OutOfOfficeActivity activity = Robolectric.buildActivity(OutOfOfficeActivity.class).setup().get();
        waitFor(() -> {
            View logs = logs(activity);
            return logs.findViewById(R.id.txt_msg).getVisibility() == View.VISIBLE
                    || logs.<RecyclerView>findViewById(R.id.recyclerOutofOfficeListing).getAdapter() != null
                    || snackbar(logs) != null;
        });
        return activity;
    }

    /** The list screen now in the activity's container. */
    private static View logs(OutOfOfficeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_container).getView();
    }

    private static View sheet(OutOfOfficeActivity activity) {
        // Showing a DialogFragment is a queued fragment transaction; idling the main looper runs
        // it so the tag lookup can find the sheet. The sheet must already have been opened, or the
        // lookup yields null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SHEET);
        return sheet.getView();
    }

    /**
     * Official schedules (type "1") use a single day-out date and blank the start and end dates;
     * other types use start and end and blank the day-out date. For example, type "1" with start
     * "2024-06-03" sets DateOfDayOut to 2024-06-03 and leaves both range dates empty. Remarks are
     * "-" and status is "2", which the sheet shows as Approved.
     */
    private static OutofOffice schedule(String id, String type, String start, String end, String purpose) {
        OutofOffice o = new OutofOffice();
        o.setOutOfOfficeScheduleID(id);
        o.setScheduleTypeIndexID(type);
        o.setDateOfDayOut(type.equals("1") ? start : "");
        o.setDateOfStartOut(type.equals("1") ? "" : start);
        o.setDateOfEndOut(type.equals("1") ? "" : end);
        o.setPurpose(purpose);
        o.setRemarks("-");
        o.setStatusIndexID("2");
        return o;
    }

    /** A schedule saved by the sheet while no sync ran yet. */
    private void saveLocally(String id, String type, String start, String end, String purpose) throws Exception {
        // Flag 0 marks the row as pending upload, so getScheduleRecord() returns it until a sync
        // sends it; rows inserted with 1 count as already synced.
        db.insertOutofOffice(schedule(id, type, start, end, purpose), 0);
    }

    private GetDataService service() {
        // Builds a fresh service bound to this test's server URL on each call.
        return RetrofitClientInstance.getRetrofitInstance(server.url()).create(GetDataService.class);
    }

    /** The same user sends a schedule from another phone. */
    private void postFromAnotherDevice(String id, String type, String day, String purpose) throws Exception {
        List<OutofOffice> rows = new ArrayList<>();
        // The day is passed as both start and end; schedule() keeps only the dates the type uses.
        rows.add(schedule(id, type, day, day, purpose));
        // The single row is sent as a JSON list with the user's credentials, their MpId and
        // company CH01, and the first response code must be "200".
        String code = service().setOutofOfficeSchedule("application/json", user.getUserName(), user.getPassword(), user.getMpId(), "CH01",
                com.albevel.applibrary.helper.JsonParser.serializeJson(rows)).execute().body().getResponses().get(0).getResponseCode();
        assertEquals("200", code);
    }

    /** What the server holds for Asha in CH01; null when it answers 204. */
    private List<OutofOffice> serverSchedules() {
        try {
            outofofficeresponse reply = service().getOutofOfficeSchedule(user.getUserName(), user.getPassword(), user.getMpId(), "CH01",
                    "application/json").execute().body();
            // A "204" first response code means the server holds nothing for the user, reported as
            // null rather than an empty list.
            return "204".equals(reply.getResponses().get(0).getResponseCode()) ? null : reply.getOutofOffices();
        } catch (java.io.IOException e) {
            // Turning the checked IOException into an AssertionError lets callers, including the
            // lambdas given to waitFor, use this without handling it.
            throw new AssertionError(e);
        }
    }
}
