/*
 * Exercises the salary advance listing and its details sheet under Robolectric against an
 * HrServer, with a stored session and a database for the user's channel prepared before every
 * test. Records are stored directly with advance(), the listing is opened, and results are checked
 * on row views, snackbars, toasts and the server's own records read back by serverAdvances. Saving
 * or deleting from the sheet starts a new listing instead of updating the current one, so reopened
 * takes that intent and opens it. Sync runs only after the connectivity broadcast, which sync()
 * sends before tapping the menu item; the older AdvanceApplicationActivity form is covered by the
 * last two tests.
 */
package com.albevel.expandhr.ooo;

import static com.albevel.expandhr.TestApp.waitFor;
import static com.albevel.expandhr.ooo.Screens.click;
import static com.albevel.expandhr.ooo.Screens.nextSnackbar;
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

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.advanceapplication.AdvanceApplicationActivity;
import com.albevel.expandhr.advanceapplication.AdvanceApplicationListing;
import com.albevel.expandhr.advanceapplication.AdvanceDetailsFragment;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.AdvanceApplication;
import com.albevel.expandhr.model.login.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import hrserver.HrServer;

/** Salary advances: list, sync, apply, edit, view and delete, from the listing Home opens. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceTest {

    /**
     * A new server per test, stopped in tearDown.
     */
    private HrServer server;
    /**
     * The signed-in user; serverAdvances reuses its credentials to read what the server stores.
     */
    private User user;
    /**
     * Keyed by channel CH01 and the user's name, the same channel serverAdvances asks the server
     * about.
     */
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        user = TestApp.signInAsha();
        db = new DBHelper(TestApp.context(), "CH01", user.getUserName());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsEachAdvance() throws Exception {
        // The second argument is 1 for the numbered, approved record and 0 for the unnumbered one
        // still applied.
        db.insertAdvanceApplication(advance("63101", "ADV/0007", "1500", "1", "2024-05-15", "Rent deposit", "1"), 1);
        db.insertAdvanceApplication(advance("63102", null, "800", "2", "2024-06-03", "Fuel", "0"), 0);

        AdvanceApplicationListing listing = open();

        RecyclerView list = listing.findViewById(R.id.recyclerAdvApplicationListing);
        // The second record stored shows in the first row.
        View work = row(list, 0);
        // Against value 2 is shown as Work and value 1 as Salary, with the application number
        // appended when there is one.
        assertEquals("Against : Work", text(work, R.id.tvType));
        assertEquals("₹ 800", text(work, R.id.tv_amount));
        // A year-first stored date is shown day-first, followed by the weekday.
        assertEquals("03-06-2024, Mon", text(work, R.id.tv_applicationDate));
        assertEquals("Fuel", text(work, R.id.tv_purpose));
        assertEquals("Applied", text(work, R.id.tvApplicationStatus));
        View salary = row(list, 1);
        assertEquals("Against : Salary (ADV/0007)", text(salary, R.id.tvType));
        assertEquals("Approved", text(salary, R.id.tvApplicationStatus));
    }

    @Test
    public void syncUploadsPendingAndDownloads() throws Exception {
        // An unnumbered record with status 0 is pending and is uploaded on sync.
        db.insertAdvanceApplication(advance("63103", null, "1500", "1", "2024-05-15", "Rent deposit", "0"), 0);
        AdvanceApplicationListing listing = open();

        sync(listing);
        waitFor(() -> "Advance Application Records synced!".equals(ShadowToast.getTextOfLatestToast()));

        // After the upload the server numbers the advance and the downloaded copy replaces the
        // local one, so the pending list ends up empty.
        assertEquals("Against : Salary (ADV/0001)", text(row(listing.findViewById(R.id.recyclerAdvApplicationListing), 0), R.id.tvType));
        assertTrue(db.getAdvanceApplicationRecord().isEmpty());
        JsonObject stored = serverAdvances().get(0);
        assertEquals("63103", stored.get("EmpAdvanceID").getAsString());
        assertEquals("2024-05-15", stored.get("AdvanceDate").getAsString());
    }

    @Test
    public void syncNeedsTheConnectivityBroadcast() throws Exception {
        db.insertAdvanceApplication(advance("63104", null, "1500", "1", "2024-05-15", "Rent deposit", "0"), 0);
        AdvanceApplicationListing listing = open();

        shadowOf(listing).clickMenuItem(R.id.action_sync);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Internet is not available!!", snackbar(listing.getWindow().getDecorView()));
        assertNull(serverAdvances());
    }

    @Test
    public void syncWithNothingOnServerEmptiesTheList() throws Exception {
        // An empty server answer clears the local records and the list.
        db.insertAdvanceApplication(advance("63105", "ADV/0003", "1500", "1", "2024-05-15", "Rent deposit", "1"), 1);
        AdvanceApplicationListing listing = open();

        sync(listing);
        waitFor(() -> "DB: No new records available !".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(db.getAdvanceApplicationSummery().isEmpty());
        assertEquals(0, listing.<RecyclerView>findViewById(R.id.recyclerAdvApplicationListing).getAdapter().getItemCount());
    }

    @Test
    public void refusedUploadShowsTheServersMessage() throws Exception {
        // An amount of 0 is refused with a 400; the server's text is shown in a dialog and the
        // pending record stays stored.
        db.insertAdvanceApplication(advance("63106", null, "0", "1", "2024-05-15", "Rent deposit", "0"), 0);
        AdvanceApplicationListing listing = open();

        sync(listing);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info) != null);

        assertEquals("400: Advance 63106: AdvanceAmount must be a positive number.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_info));
        assertEquals(1, db.getAdvanceApplicationRecord().size());
    }

    @Test
    public void applySavesWithTheDefaultDates() throws Exception {
        AdvanceApplicationListing listing = open();
        click(listing.getWindow().getDecorView(), R.id.fab);
        View sheet = sheet(listing);

        type(sheet, R.id.txt_inp_amount, "2500");
        type(sheet, R.id.txt_inp_purpose, "School fees");
        type(sheet, R.id.txt_inp_comments, "Term two");
        ((Spinner) sheet.findViewById(R.id.spAdvAgainst)).setSelection(1);
        // Idling lets the spinner's selection listener run before Save reads the form.
        shadowOf(Looper.getMainLooper()).idle();
        click(sheet, R.id.btn_save);

        AdvanceApplicationListing reopened = reopened(listing);
        assertEquals("Advance application applied successfully!", snackbar(reopened.getWindow().getDecorView()));
        View applied = row(reopened.findViewById(R.id.recyclerAdvApplicationListing), 0);
        assertEquals("Against : Work", text(applied, R.id.tvType));
        assertEquals("Applied", text(applied, R.id.tvApplicationStatus));
        AdvanceApplication pending = db.getAdvanceApplicationRecord().get(0);
        assertEquals("2500", pending.getAppliedAmount());
        assertEquals(pending.getAppliedDate(), pending.getTentReturnDate());
    }

    @Test
    public void applyChecksDatesAmountPurposeAndComments() throws Exception {
        AdvanceApplicationListing listing = open();
        click(listing.getWindow().getDecorView(), R.id.fab);
        View sheet = sheet(listing);
        // Yesterday is earlier than the default applied date, so a return date on it is refused.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        pickDate(sheet, R.id.txt_inp_return_date, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        click(sheet, R.id.btn_save);
        assertEquals("Return date should be greater than  Applied date!", snackbar(sheet));
        // With both dates moved to yesterday they are equal, which passes the date check, and the
        // checks go on in order: amount, purpose, comments.
        pickDate(sheet, R.id.txt_inp_applied_date, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        click(sheet, R.id.btn_save);
        assertEquals("Please Enter Amount!", nextSnackbar(sheet));
        type(sheet, R.id.txt_inp_amount, "2500");
        click(sheet, R.id.btn_save);
        assertEquals("Please Specify Purpose!", nextSnackbar(sheet));
        type(sheet, R.id.txt_inp_purpose, "School fees");
        click(sheet, R.id.btn_save);
        assertEquals("Please Enter Comments!", nextSnackbar(sheet));

        // No check passes, so nothing is saved and no listing is started.
        assertNull(shadowOf(listing).getNextStartedActivity());
        assertTrue(db.getAdvanceApplicationSummery().isEmpty());
    }

    @Test
    public void editUnnumberedAdvanceThenSyncUploadsTheEdit() throws Exception {
        db.insertAdvanceApplication(advance("63107", null, "1500", "1", "2024-05-15", "Rent deposit", "0"), 0);
        AdvanceApplicationListing listing = open();
        row(listing.findViewById(R.id.recyclerAdvApplicationListing), 0).performClick();
        View sheet = sheet(listing);

        assertEquals("Applied", text(sheet, R.id.tvAdvAppStatusName));
        assertTrue(sheet.findViewById(R.id.txt_inp_amount).isEnabled());
        type(sheet, R.id.txt_inp_amount, "1750");
        click(sheet, R.id.btn_save);

        AdvanceApplicationListing reopened = reopened(listing);
        assertEquals("₹ 1750", text(row(reopened.findViewById(R.id.recyclerAdvApplicationListing), 0), R.id.tv_amount));
        sync(reopened);
        waitFor(() -> "Advance Application Records synced!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1750", serverAdvances().get(0).get("AdvanceAmount").getAsString());
    }

    @Test
    public void editMovesTheAppliedDateToTheReturnDate() throws Exception {
        db.insertAdvanceApplication(advance("63114", null, "1500", "1", "2024-05-15", "Rent deposit", "0"), 0);
        AdvanceApplicationListing listing = open();
        row(listing.findViewById(R.id.recyclerAdvApplicationListing), 0).performClick();
        View sheet = sheet(listing);

        pickDate(sheet, R.id.txt_inp_applied_date, 2024, Calendar.JUNE, 30);
        click(sheet, R.id.btn_save);

        reopened(listing);
        assertEquals("2024-06-30", db.getAdvanceApplicationRecord().get(0).getAppliedDate());
    }

    @Test
    public void numberedAdvanceIsReadOnly() throws Exception {
        db.insertAdvanceApplication(advance("63108", "ADV/0004", "1500", "1", "2024-05-15", "Rent deposit", "1"), 1);
        AdvanceApplicationListing listing = open();
        row(listing.findViewById(R.id.recyclerAdvApplicationListing), 0).performClick();
        View sheet = sheet(listing);

        assertEquals("ADV/0004", text(sheet, R.id.tvApplicationNum));
        assertEquals("Approved", text(sheet, R.id.tvAdvAppStatusName));
        assertFalse(sheet.findViewById(R.id.txt_inp_amount).isEnabled());
        assertFalse(sheet.findViewById(R.id.spAdvAgainst).isEnabled());
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_save).getVisibility());

        click(sheet, R.id.btn_delete);
        assertEquals("You can not delete approved application.", snackbar(sheet));
        assertEquals(1, db.getAdvanceApplicationSummery().size());
    }

    @Test
    public void deleteNumberedAdvanceOnServerAndLocally() throws Exception {
        db.insertAdvanceApplication(advance("63109", null, "1500", "1", "2024-05-15", "Rent deposit", "0"), 0);
        AdvanceApplicationListing listing = open();
        sync(listing);
        waitFor(() -> "Advance Application Records synced!".equals(ShadowToast.getTextOfLatestToast()));
        row(listing.findViewById(R.id.recyclerAdvApplicationListing), 0).performClick();
        View sheet = sheet(listing);
        assertEquals("ADV/0001", text(sheet, R.id.tvApplicationNum));

        click(sheet, R.id.btn_delete);
        confirm("Are you sure you want to delete?");
        // The delete reaches the server before the listing restarts, so the test waits for the
        // started intent.
        waitFor(() -> shadowOf(listing).peekNextStartedActivity() != null);

        AdvanceApplicationListing reopened = reopened(listing);
        assertEquals("Advance application deleted successfully!", snackbar(reopened.getWindow().getDecorView()));
        assertTrue(db.getAdvanceApplicationSummery().isEmpty());
        assertNull(serverAdvances());
    }

    @Test
    public void deleteUnnumberedAdvanceOnlyLocally() throws Exception {
        db.insertAdvanceApplication(advance("63110", null, "1500", "1", "2024-05-15", "Rent deposit", "0"), 0);
        AdvanceApplicationListing listing = open();
        row(listing.findViewById(R.id.recyclerAdvApplicationListing), 0).performClick();

        click(sheet(listing), R.id.btn_delete);
        confirm("Are you sure you want to delete?");

        AdvanceApplicationListing reopened = reopened(listing);
        assertEquals("Advance application deleted successfully!", snackbar(reopened.getWindow().getDecorView()));
        assertEquals(0, reopened.<RecyclerView>findViewById(R.id.recyclerAdvApplicationListing).getAdapter().getItemCount());
    }

    @Test
    public void sheetRecreatedByTheSystemKeepsItsRecord() throws Exception {
        db.insertAdvanceApplication(advance("63111", null, "1500", "1", "2024-05-15", "Rent deposit", "0"), 0);
        ActivityController<AdvanceApplicationListing> controller = Robolectric.buildActivity(AdvanceApplicationListing.class).setup();
        row(controller.get().findViewById(R.id.recyclerAdvApplicationListing), 0).performClick();
        sheet(controller.get());

        controller.recreate();
        View sheet = sheet(controller.get());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.btn_delete).getVisibility());
        type(sheet, R.id.txt_inp_amount, "1750");
        click(sheet, R.id.btn_save);

        List<AdvanceApplication> stored = db.getAdvanceApplicationSummery();
        assertEquals(1, stored.size());
        assertEquals("1750", stored.get(0).getAppliedAmount());
    }

    @Test
    public void sheetOfARecordNoLongerStoredOffersNoSave() throws Exception {
        db.insertAdvanceApplication(advance("63112", null, "1500", "1", "2024-05-15", "Rent deposit", "0"), 0);
        AdvanceApplicationListing listing = open();
        // The record is removed after the listing has loaded, so the row still shows but the sheet
        // cannot find it.
        db.truncateAdvanceApplicationRecords("63112");
        row(listing.findViewById(R.id.recyclerAdvApplicationListing), 0).performClick();

        View sheet = sheet(listing);
        assertEquals("Record not found", snackbar(sheet));
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void rowWithADateInAnotherFormShowsItsOwnApplication() throws Exception {
        // A date that is not year-first is shown just as stored, and the row still opens its own
        // record.
        db.insertAdvanceApplication(advance("63113", null, "900", "2", "15/05/2024", "Fuel", "0"), 0);
        AdvanceApplicationListing listing = open();

        View fuel = row(listing.findViewById(R.id.recyclerAdvApplicationListing), 0);
        assertEquals("15/05/2024", text(fuel, R.id.tv_applicationDate));
        assertEquals("Against : Work", text(fuel, R.id.tvType));
        assertEquals("Fuel", text(fuel, R.id.tv_purpose));
        assertEquals("Applied", text(fuel, R.id.tvApplicationStatus));
        fuel.performClick();
        assertEquals(View.VISIBLE, sheet(listing).findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void olderScreenSavesWithTheDefaultDatesAndCloses() throws Exception {
        // The older form opens in new-application mode through the IsNew extra.
        AdvanceApplicationActivity form = Robolectric.buildActivity(AdvanceApplicationActivity.class,
                new Intent(TestApp.context(), AdvanceApplicationActivity.class).putExtra("IsNew", "1")).setup().get();
        View root = form.getWindow().getDecorView();
        type(root, R.id.tietAmount, "2500");
        type(root, R.id.tietPurpose, "School fees");
        type(root, R.id.tietComments, "Term two");
        // Saving goes through the toolbar menu; the form then starts the listing and finishes.
        shadowOf(form).clickMenuItem(R.id.action_save);

        Intent next = shadowOf(form).getNextStartedActivity();
        assertNotNull("the form did not save", next);
        assertEquals(AdvanceApplicationListing.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
        AdvanceApplication pending = db.getAdvanceApplicationRecord().get(0);
        assertEquals("2500", pending.getAppliedAmount());
        assertEquals(pending.getAppliedDate(), pending.getTentReturnDate());
    }

    @Test
    public void olderScreenOpens() {
        Activity form = Robolectric.buildActivity(AdvanceApplicationActivity.class,
                new Intent(TestApp.context(), AdvanceApplicationActivity.class).putExtra("IsNew", "1")).setup().get();
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.tietAmount).isEnabled());
    }

    // ---- helpers ----

    private static AdvanceApplicationListing open() {
        return open(new Intent(TestApp.context(), AdvanceApplicationListing.class));
    }

    private static AdvanceApplicationListing open(Intent intent) {
        AdvanceApplicationListing listing = Robolectric.buildActivity(AdvanceApplicationListing.class, intent).setup().get();
        // Idling after setup lets work the listing posts while starting run before the test reads
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return listing;
    }

    /** The new listing that the sheet started after saving or deleting. */
    private static AdvanceApplicationListing reopened(AdvanceApplicationListing listing) {
        // getNextStartedActivity removes the intent from the queue, so each started listing can be
        // taken only once.
        Intent next = shadowOf(listing).getNextStartedActivity();
        assertNotNull("the sheet did not reopen the listing", next);
        assertEquals(AdvanceApplicationListing.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** The advance sheet now shown over the listing. */
    private static View sheet(AdvanceApplicationListing listing) {
        // Idling first commits any pending fragment transaction that shows the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : listing.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdvanceDetailsFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no advance sheet is shown");
    }

    /** The host reports the network (the connectivity broadcast), then the user taps Sync. */
    private static void sync(AdvanceApplicationListing listing) {
        // The device is set online and the connectivity broadcast sent before Sync is tapped,
        // since without the broadcast the listing treats the network as missing.
        TestApp.setOnline(true);
        TestApp.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(listing).clickMenuItem(R.id.action_sync);
    }

    private static AdvanceApplication advance(String id, String number, String amount, String against, String date, String purpose,
                                              String status) {
        AdvanceApplication a = new AdvanceApplication();
        a.setAdvAppID(id);
        a.setAdvAppNo(number);
        a.setAppliedAmount(amount);
        a.setAdvAgainst(against);
        a.setAppliedDate(date);
        // Every seeded record has the same return date.
        a.setTentReturnDate("2024-06-30");
        a.setPurpose(purpose);
        a.setComments("-");
        // Status 0 is shown as Applied and 1 as Approved.
        a.setAdvanceStatusIndex(status);
        return a;
    }

    /** What the server holds for Asha in CH01; null when it answers 204. */
    private List<JsonObject> serverAdvances() throws Exception {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(server.url()).create(GetDataService.class);
        // Gson turns the response body back into a JSON tree, so the checks use the server's own
        // field names.
        JsonObject reply = new Gson().toJsonTree(service.getAdvanceApplicationRecords(user.getUserName(), user.getPassword(),
                user.getMpId(), "CH01", "application/json").execute().body()).getAsJsonObject();
        // A 204 response code means the server holds no advances for this user and channel.
        if ("204".equals(reply.getAsJsonArray("RESPONSE").get(0).getAsJsonObject().get("ResponseCode").getAsString())) {
            return null;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : reply.getAsJsonArray("AdvanceData")) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }
}
