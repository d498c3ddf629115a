/*
 * Drives the claim screens end to end under Robolectric against a local HR server started for each
 * test. Each test signs in, fills the claim-type master from that server, then works ClaimListing
 * and ClaimApplicationActivity through clicks, typed text and activity results handed back by
 * hand. No activity is launched by the framework: a test reads the intent a screen started and
 * builds the next activity from it, so the steps click, read intent, build must come in that
 * order. Results are checked on screen texts, toasts, notifications and the local database that
 * db() opens.
 */
package com.albevel.expandhr.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.PersonnelClaim;
import com.albevel.expandhr.model.PersonnelClaimFileDetail;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import hrserver.HrServer;

/** Claims: list, sync, new claim with lines and receipts, open a stored claim. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClaimTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private HrServer server;

    /**
     * syncClaimTypes reads the user and the API base URL that sign-in leaves in LocalStorage, so
     * it must run after the server is up and the user is signed in.
     */
    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.signInAsha();
        syncClaimTypes();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- jobs ----

    @Test
    public void newClaimWithLinesAndReceiptsIsSavedLocally() throws Exception {
        // The camera attachment later in this test runs with CAMERA already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class).setup().get();
        listing.findViewById(R.id.fab).performClick();
        // The FAB's intent is taken from the shadow and used to build the claim screen, so its
        // IsNew extra of "1" reaches the screen as the listing sent it.
        Intent started = shadowOf(listing).getNextStartedActivity();
        assertEquals(ClaimApplicationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("IsNew"));
        ClaimApplicationActivity claim = Robolectric.buildActivity(ClaimApplicationActivity.class, started).setup().get();

        // pickType returns the names ListActivity showed; with no line added yet, all four synced
        // types are listed in this order.
        assertEquals(List.of("Lodging", "Meals", "Phone", "Travel"), pickType(claim, "Travel"));
        type(claim, R.id.tietAmount, "120.50");
        type(claim, R.id.tietLineComments, "Airport taxi");
        attach(claim, R.id.tvGallery);
        // The gallery request is also queued as a plain started activity; the extra
        // getNextStartedActivity drops it, so the read after save gets the listing intent and not
        // this one.
        ShadowActivity.IntentForResult gallery = shadowOf(claim).getNextStartedActivityForResult();
        shadowOf(claim).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        // Delivers RESULT_OK with a file URI to a JPEG written by jpegFile(), as a picker returns
        // a chosen image.
        shadowOf(claim).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpegFile())));
        assertEquals("Receipt attached", text(claim, R.id.tvAttachment));
        // Commits the first line: Travel, 120.50, with the gallery receipt.
        claim.findViewById(R.id.btnAddLine).performClick();

        // The type already used is left out of the list.
        assertEquals(List.of("Lodging", "Meals", "Phone"), pickType(claim, "Meals"));
        type(claim, R.id.tietAmount, "30");
        // Same pattern as the gallery: take the for-result request, then drop its duplicate from
        // the started queue.
        attach(claim, R.id.tvCamera);
        ShadowActivity.IntentForResult camera = shadowOf(claim).getNextStartedActivityForResult();
        shadowOf(claim).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent carries the output location as a content URI under the app's provider
        // authority.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.albevel.expandhr.provider", output.getAuthority());
        // No camera app runs here, so the test writes the photo itself into the external Pictures
        // dir under the URI's last path segment; if the provider's paths change, the screen reads
        // a different file than this one.
        File photo = new File(TestApp.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            jpeg().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A capture result carries no data intent because the image is expected at EXTRA_OUTPUT,
        // so null is passed.
        shadowOf(claim).receiveResult(camera.intent, Activity.RESULT_OK, null);
        claim.findViewById(R.id.btnAddLine).performClick();

        // Total of both lines: 120.50 + 30 = 150.50, shown with two decimals.
        assertEquals("150.50", text(claim, R.id.tvClaimTotal));
        // Five texts per row in lineTexts' order: serial, type, amount, approved amount, comments.
        // Amounts show as typed ("30", not "30.00"), approved shows 0, and the second line has no
        // comment.
        assertEquals(List.of("1", "Travel", "120.50", "0", "Airport taxi", "2", "Meals", "30", "0", ""), lineTexts(claim));
        type(claim, R.id.tietComments, "Client visit to Pune");
        // Saving starts ClaimListing with IsSaved "1", finishes the claim screen and stores the
        // claim among the pending rows that getPersonnelClaim returns.
        shadowOf(claim).clickMenuItem(R.id.action_save);

        Intent back = shadowOf(claim).getNextStartedActivity();
        assertEquals(ClaimListing.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("IsSaved"));
        assertTrue(claim.isFinishing());
        List<PersonnelClaim> pending = db().getPersonnelClaim();
        assertEquals(1, pending.size());
        assertEquals("150.50", pending.get(0).getArrearAmount());
        assertEquals("Client visit to Pune", pending.get(0).getArrearComments());
        // The channel is the one from sign-in; db() opens its database with that same channel.
        assertEquals("CH01", pending.get(0).getChannelId());
        List<PersonnelClaimFileDetail> lines = db().getPersonnelClaimFile(pending.get(0).getPersonnelArrearID());
        assertEquals(2, lines.size());
        for (PersonnelClaimFileDetail line : lines) {
            // Each receipt is stored as Base64 text; the decoded bytes must open with the JPEG
            // start marker FF D8, so both the gallery file and the camera photo were stored as
            // image data.
            byte[] image = Base64.decode(line.getImageString(), Base64.DEFAULT);
            assertEquals((byte) 0xFF, image[0]);
            assertEquals((byte) 0xD8, image[1]);
        }
    }

    @Test
    public void listShowsClaimsAndTheSavedMessage() throws Exception {
        // The intent that save started carries IsSaved, so this listing shows the saved message.
        // An unsynced claim has no number, so its label stops at "Claim # ", and 45.5 comes back
        // as 45.50.
        Intent back = saveNewClaim("Team lunch", "Meals", "45.5");
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class, back).setup().get();
        // Polled, because the message can appear after setup returns.
        TestApp.waitFor(() -> find(listing, "Claim application saved successfully!") != null);
        assertEquals(List.of("Claim # ", "45.50", today(), "Applied", "Team lunch"), rowTexts(listing, 0));
    }

    @Test
    public void listAndSavedClaimLeaveSyncNotifications() throws Exception {
        // The test expects the listing to post id 2 for the saved claim and id 3 for the sync
        // reminder.
        Robolectric.buildActivity(ClaimListing.class, saveNewClaim("Team lunch", "Meals", "45.5")).setup();
        NotificationManager manager = (NotificationManager) TestApp.context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification saved = shadowOf(manager).getNotification(2);
        assertEquals("Sync Required", shadowOf(saved).getContentTitle().toString());
        assertEquals("New claim application received! Sync with ERP to get updated data!", shadowOf(saved).getContentText().toString());
        Notification reminder = shadowOf(manager).getNotification(3);
        assertEquals("Don't forget to sync!", shadowOf(reminder).getContentTitle().toString());
        assertEquals("Always sync data before closing the app, get updated with server.", shadowOf(reminder).getContentText().toString());
        assertEquals(R.drawable.ic_app_icon_24, reminder.getSmallIcon().getResId());
    }

    @Test
    public void syncUploadsPendingClaimsAndDownloadsThemNumbered() throws Exception {
        // Two lines, 2000 + 350, make one claim of 2350.00.
        saveNewClaim("Hotel", "Lodging", "2000", "Travel", "350");
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class).setup().get();
        shadowOf(listing).clickMenuItem(R.id.action_sync);
        TestApp.waitFor(() -> "Claim Records synced!".equals(ShadowToast.getTextOfLatestToast()));

        // Sync empties the pending rows and stores the server's copy, now numbered CLM/0001.
        assertTrue(db().getPersonnelClaim().isEmpty());
        PersonnelClaim stored = db().getClaimSummery().get(0);
        assertEquals("CLM/0001", stored.getArrearNum());
        List<PersonnelClaimFileDetail> lines = db().getPersonnelClaimFileDetails(stored.getPersonnelArrearID());
        // Compared as a set because lines come back from the database in no fixed order.
        assertEquals(Set.of("Lodging", "Travel"), Set.of(lines.get(0).getClaimTypeName(), lines.get(1).getClaimTypeName()));
        // Whichever line comes first, its arrear amount is the claim total 2350.00, not its own
        // 2000 or 350.
        assertEquals("2350.00", lines.get(0).getArrearAmount());
        assertEquals(List.of("Claim # CLM/0001", "2350.00", today(), "Applied", "Hotel"), rowTexts(listing, 0));
    }

    @Test
    public void openedClaimIsEditableUntilItHasANumber() throws Exception {
        // Two lines, 100 + 20, so the opened claim shows 120.00.
        saveNewClaim("Trip", "Travel", "100", "Phone", "20");
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class).setup().get();
        ClaimApplicationActivity claim = openRow(listing);
        // An unnumbered claim keeps its line entry area visible, so it can still be changed.
        assertEquals(View.VISIBLE, claim.findViewById(R.id.layLineEntry).getVisibility());
        assertEquals("120.00", text(claim, R.id.tvClaimTotal));

        // Edit loads the Travel line into the entry fields; adding it again with 80 replaces the
        // 100 line.
        lineView(claim, "Travel").findViewById(R.id.ivEdit).performClick();
        assertEquals("Travel", text(claim, R.id.tvClaimType));
        type(claim, R.id.tietAmount, "80");
        claim.findViewById(R.id.btnAddLine).performClick();
        // Deleting asks for confirmation; only the dialog's OK removes the Phone line.
        lineView(claim, "Phone").findViewById(R.id.ivDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        // One line is left, so the total drops to 80.00, and the database holds one line, not an
        // extra copy of the edited one.
        assertEquals(List.of("1", "Travel", "80", "0", ""), lineTexts(claim));
        assertEquals("80.00", text(claim, R.id.tvClaimTotal));
        shadowOf(claim).clickMenuItem(R.id.action_save);
        assertEquals("1", shadowOf(claim).getNextStartedActivity().getStringExtra("IsSaved"));
        PersonnelClaim pending = db().getPersonnelClaim().get(0);
        assertEquals("80.00", pending.getArrearAmount());
        assertEquals(1, db().getPersonnelClaimFile(pending.getPersonnelArrearID()).size());

        // Syncs through the listing built earlier; openRow then opens its first row, now numbered.
        shadowOf(listing).clickMenuItem(R.id.action_sync);
        TestApp.waitFor(() -> "Claim Records synced!".equals(ShadowToast.getTextOfLatestToast()));
        ClaimApplicationActivity locked = openRow(listing);
        assertEquals("CLM/0001", text(locked, R.id.tvClaimNum));
        // A numbered claim is locked: entry area gone, comments disabled, save hidden.
        assertEquals(View.GONE, locked.findViewById(R.id.layLineEntry).getVisibility());
        assertFalse(locked.findViewById(R.id.tietComments).isEnabled());
        // layout runs queued main-looper work before the toolbar menu is read.
        layout(locked);
        assertFalse(((Toolbar) locked.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save).isVisible());
        // Delete on a locked claim opens no dialog, so the latest dialog is still the one seen
        // before the tap.
        Dialog latest = ShadowDialog.getLatestDialog();
        lineView(locked, "Travel").findViewById(R.id.ivDelete).performClick();
        assertEquals(latest, ShadowDialog.getLatestDialog());
    }

    // ---- rules and branches ----

    @Test
    public void aLineNeedsATypeAndAPositiveAmountAndAClaimNeedsALine() throws Exception {
        // Built straight from an IsNew intent, without the listing.
        ClaimApplicationActivity claim = Robolectric.buildActivity(ClaimApplicationActivity.class,
                new Intent().putExtra("IsNew", "1")).setup().get();
        // An amount without a type is refused first.
        type(claim, R.id.tietAmount, "10");
        claim.findViewById(R.id.btnAddLine).performClick();
        assertSnackbar(claim, "Please Select Claim Type!");
        pickType(claim, "Phone");
        // Zero is refused as well, so a line needs an amount above zero.
        type(claim, R.id.tietAmount, "0");
        claim.findViewById(R.id.btnAddLine).performClick();
        assertSnackbar(claim, "Please Enter Amount!");
        assertTrue(lineTexts(claim).isEmpty());
        shadowOf(claim).clickMenuItem(R.id.action_save);
        assertSnackbar(claim, "Please Add at least one Claim Line!");
        // A refused save starts nothing and stores no claim.
        assertNull(shadowOf(claim).getNextStartedActivity());
        assertTrue(db().getClaimSummery().isEmpty());
    }

    @Test
    public void claimTypesMustBeSyncedBeforeALineCanBeAdded() throws Exception {
        // Emptying the claim-type master makes the type picker refuse to open.
        db().truncateClaimTypeMaster();
        ClaimApplicationActivity claim = Robolectric.buildActivity(ClaimApplicationActivity.class,
                new Intent().putExtra("IsNew", "1")).setup().get();
        claim.findViewById(R.id.tvClaimType).performClick();
        assertSnackbar(claim, "Claim types are not available. Please sync Claim Type Master from Settings!");
        // The snackbar replaces ListActivity; nothing is started.
        assertNull(shadowOf(claim).getNextStartedActivity());
    }

    @Test
    public void syncOfflineSaysSoAndSendsNothing() throws Exception {
        // Empty comments are accepted, as long as the claim has a line.
        saveNewClaim("", "Travel", "10");
        // Offline, sync stops at the snackbar and the pending claim stays.
        TestApp.setOnline(false);
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class).setup().get();
        shadowOf(listing).clickMenuItem(R.id.action_sync);
        assertSnackbar(listing, "Internet is not available.");
        assertEquals(1, db().getPersonnelClaim().size());
    }

    @Test
    public void syncWithNothingOnEitherSideSaysNoNewRecords() throws Exception {
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class).setup().get();
        shadowOf(listing).clickMenuItem(R.id.action_sync);
        // Nothing pending and nothing on the server gives only this toast.
        TestApp.waitFor(() -> "DB: No new records available !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedUploadShowsTheServersMessageAndKeepsTheClaimPending() throws Exception {
        // Head Office's company is MP01; channel CH11 belongs to MP02, so the server refuses it.
        TestApp.signIn("5550100101", "MP01", "U101", "CH11", "Main Depot");
        // Saved under the channel the server refuses; the upload fails with the server's own
        // message and the claim stays pending.
        saveNewClaim("", "Travel", "10");
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class).setup().get();
        shadowOf(listing).clickMenuItem(R.id.action_sync);
        TestApp.waitFor(() -> "Unknown channel 'CH11'.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, db().getPersonnelClaim().size());
    }

    @Test
    public void refusedDownloadKeepsTheStoredClaims() throws Exception {
        saveNewClaim("Hotel", "Lodging", "2000");
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class).setup().get();
        shadowOf(listing).clickMenuItem(R.id.action_sync);
        TestApp.waitFor(() -> "Claim Records synced!".equals(ShadowToast.getTextOfLatestToast()));
        // Kept so the line count can still be checked after the refused download.
        String id = db().getClaimSummery().get(0).getPersonnelArrearID();
        // The password was changed on the server since this device signed in.
        LocalStorage storage = new LocalStorage(TestApp.context());
        // Only the local copy of the password changes, so the next request fails authentication.
        User user = storage.getUserDetails();
        user.setPassword("changed");
        storage.setUserDetails(user);

        // A new listing, so it reads the changed user details.
        ClaimListing again = Robolectric.buildActivity(ClaimListing.class).setup().get();
        shadowOf(again).clickMenuItem(R.id.action_sync);
        // Waits for a dialog that has dialog_info, since the latest dialog may be a different one.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info) != null);
        assertEquals("401: Invalid user name or password.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info)).getText().toString());
        // The refused download removes neither the stored claim nor its line.
        assertEquals(1, db().getClaimSummery().size());
        assertEquals(1, db().getPersonnelClaimFileDetails(id).size());
    }

    // ---- helpers ----

    /** Fills the local claim-type master as Settings' claim master sync does. */
    private static void syncClaimTypes() throws Exception {
        // Calls getClaimMaster synchronously with execute(), using the stored user and company.
        LocalStorage storage = new LocalStorage(TestApp.context());
        User user = storage.getUserDetails();
        Object body = RetrofitClientInstance.getRetrofitInstance(storage.getApiBaseUrl()).create(GetDataService.class)
                .getClaimMaster(user.getUserName(), user.getPassword(), user.getMpId(), "application/json").execute().body();
        // Gson turns the body back into JSON text so org.json can read its ClaimTypes array
        // without depending on the body's type.
        JSONArray types = new JSONObject(new Gson().toJson(body)).getJSONArray("ClaimTypes");
        DBHelper db = db();
        // Cleared first, so repeated calls leave one copy of each type.
        db.truncateClaimTypeMaster();
        for (int i = 0; i < types.length(); i++) {
            db.insertClaimTypes(new JSONParser().convertJSONtoClaimTypes(types.getJSONObject(i)));
        }
    }

    /**
     * A new helper on each call, built from the channel and user name that LocalStorage holds now.
     */
    private static DBHelper db() {
        LocalStorage storage = new LocalStorage(TestApp.context());
        // The first entry of getChannelDetails() is used as the channel.
        return new DBHelper(TestApp.context(), storage.getChannelDetails()[0], storage.getUserDetails().getUserName());
    }

    /** Makes a claim through the list's FAB and the claim screen; returns the list intent it starts. */
    private static Intent saveNewClaim(String comments, String... typeAmountPairs) throws Exception {
        // typeAmountPairs alternate type and amount, e.g. ("Lodging", "2000", "Travel", "350")
        // adds two lines; an odd count throws on i + 1. The result is null if save was refused.
        ClaimListing listing = Robolectric.buildActivity(ClaimListing.class).setup().get();
        listing.findViewById(R.id.fab).performClick();
        ClaimApplicationActivity claim = Robolectric.buildActivity(ClaimApplicationActivity.class,
                shadowOf(listing).getNextStartedActivity()).setup().get();
        for (int i = 0; i < typeAmountPairs.length; i += 2) {
            pickType(claim, typeAmountPairs[i]);
            type(claim, R.id.tietAmount, typeAmountPairs[i + 1]);
            claim.findViewById(R.id.btnAddLine).performClick();
        }
        type(claim, R.id.tietComments, comments);
        shadowOf(claim).clickMenuItem(R.id.action_save);
        return shadowOf(claim).getNextStartedActivity();
    }

    /** Taps the claim type, picks the named type in ListActivity and returns the names it listed. */
    private static List<String> pickType(ClaimApplicationActivity claim, String name) {
        // Tapping the type field starts ListActivity for a result; its plain-queue duplicate is
        // dropped next.
        claim.findViewById(R.id.tvClaimType).performClick();
        ShadowActivity.IntentForResult request = shadowOf(claim).getNextStartedActivityForResult();
        shadowOf(claim).getNextStartedActivity();
        // ListActivity is built from the request intent, so it gets the extras the claim screen
        // sent.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, request.intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerListItem);
        // Without a layout pass the RecyclerView has no child rows to read.
        layout(list);
        List<String> names = new ArrayList<>();
        View chosen = null;
        // Only laid-out children are read; the tall fixed layout lets every type in these tests
        // fit.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView row = rv.getChildAt(i).findViewById(R.id.tv_item_name);
            names.add(row.getText().toString());
            if (name.equals(row.getText().toString())) {
                chosen = rv.getChildAt(i);
            }
        }
        // Fails here with the missing name instead of a NullPointerException on click.
        assertNotNull(name + " not listed", chosen);
        chosen.performClick();
        assertTrue(list.isFinishing());
        // The picker's result code and intent go back to the claim screen as the framework would
        // return them.
        shadowOf(claim).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return names;
    }

    /** Opens the attachment sheet and taps gallery or camera in it. */
    private static void attach(ClaimApplicationActivity claim, int option) {
        // Idling lets the sheet's fragment transaction commit before the sheet is looked up by its
        // tag.
        claim.findViewById(R.id.btnAttach).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) claim.getSupportFragmentManager().findFragmentByTag("AttachmentBottomSheet");
        sheet.getDialog().findViewById(option).performClick();
        // Runs the work the option's click posted, such as starting the gallery or camera intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Always opens the first row of the listing.
     */
    private static ClaimApplicationActivity openRow(ClaimListing listing) {
        RecyclerView rv = listing.findViewById(R.id.recyclerClaimListing);
        layout(listing);
        rv.getChildAt(0).performClick();
        Intent started = shadowOf(listing).getNextStartedActivity();
        // A stored claim opens with IsNew "0".
        assertEquals("0", started.getStringExtra("IsNew"));
        return Robolectric.buildActivity(ClaimApplicationActivity.class, started).setup().get();
    }

    /** The claim line row of this claim type (lines read back from the database come in no fixed order). */
    private static View lineView(ClaimApplicationActivity claim, String claimType) {
        // Rows are matched by type because stored lines have no fixed order; throws AssertionError
        // when the type is absent.
        layout(claim);
        RecyclerView rv = claim.findViewById(R.id.recyclerClaimDetails);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (claimType.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tvClaimType)).getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no line of " + claimType);
    }

    /** The texts of every claim line row: number, type, amount, approved amount, comments. */
    private static List<String> lineTexts(ClaimApplicationActivity claim) {
        // One flat list, five texts per row, in the order of the id array.
        RecyclerView rv = claim.findViewById(R.id.recyclerClaimDetails);
        layout(claim);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            for (int id : new int[]{R.id.tvSRnum, R.id.tvClaimType, R.id.tvClaimAmt, R.id.tvApprovedAmt, R.id.tvComments}) {
                texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * index counts laid-out children, so it only reaches rows that fit the fixed layout.
     */
    private static List<String> rowTexts(ClaimListing listing, int index) {
        layout(listing);
        View row = ((RecyclerView) listing.findViewById(R.id.recyclerClaimListing)).getChildAt(index);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tvClaimnum, R.id.tvTotAmt, R.id.tvDate, R.id.tvapplyStatus, R.id.tvComment}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Day and month with two digits, four-digit year, short English weekday, taken from the device
     * clock at the time of the check.
     */
    private static String today() {
        java.time.LocalDate d = java.time.LocalDate.now();
        return String.format("%02d-%02d-%d, %s", d.getDayOfMonth(), d.getMonthValue(), d.getYear(),
                d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH));
    }

    /**
     * Runs pending looper work, then measures and lays out the window at a fixed 480 × 4000, so
     * lists place their rows without a real window.
     */
    private static void layout(Activity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
    }

    /**
     * Sets the text directly; no key events or IME input are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Passes once the text shows anywhere in the window; it does not check that the view belongs
     * to a snackbar.
     */
    private static void assertSnackbar(Activity activity, String message) throws InterruptedException {
        TestApp.waitFor(() -> find(activity, message) != null);
    }

    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth first, first match wins; unlike HomeSteps.findText, visibility is not checked.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A small bitmap of a single colour, enough for compress to produce a valid JPEG.
     */
    private static Bitmap jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        return bitmap;
    }

    /**
     * The same cache file is overwritten on every call.
     */
    private static File jpegFile() throws Exception {
        File file = new File(TestApp.context().getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            jpeg().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
