/*
 * Drives the settings screen against the local HR server: the channel spinner, the leave-type and
 * claim-type master syncs with their last-synced lines, and the calendar account chooser.
 * openSettings waits until the channel list has arrived, since the spinner and later syncs depend
 * on it. After each action the tests check the screen and the values kept in LocalStorage. For the
 * syncs they also check the rows written to the local database for the chosen channel.
 */
package com.albevel.expandhr.home;

import static com.albevel.expandhr.home.HomeSteps.findText;
import static com.albevel.expandhr.home.HomeSteps.open;
import static com.albevel.expandhr.home.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.albevel.expandhr.R;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.activities.settings.SettingsActivity;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.ClaimTypes;
import com.albevel.expandhr.model.LeaveTypes;
import com.albevel.expandhr.utility.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import hrserver.HrServer;

/** The settings screen: channel, master syncs and calendar account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HrServer server;
    private LocalStorage storage;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.signInAsha();
        storage = new LocalStorage(TestApp.context());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenChannelIsStoredShownAndUsedForTheLeaveTypes() throws Exception {
        SettingsActivity settings = openSettings();
        Spinner channels = settings.findViewById(R.id.spChannel);
        // The server offers two channels, and the first, Head Office, starts selected.
        assertEquals(2, channels.getCount());
        assertEquals("Head Office", channels.getSelectedItem().toString());

        // Picking the second entry stores CH02 and shows its name as the toolbar subtitle, once
        // the selection callback has run on the idled looper.
        channels.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CH02", storage.getChannel().getChannelID());
        assertEquals("City Branch", storage.getChannel().getChannelName());
        assertEquals("City Branch", subtitle(settings));

        // The sync after the change fills the CH02 database, not CH01, and the placeholder entry
        // is the first stored leave type.
        sync(settings, R.id.ibLeaveTypeSync, R.id.tv_leave_sync_status);
        List<String> names = new ArrayList<>();
        for (LeaveTypes type : new DBHelper(TestApp.context(), "CH02", "asha.rao").getLeaaveTypes()) {
            names.add(type.getLeaveTypeName());
        }
        assertEquals("[-Select Leave Type-, Casual Leave, Sick Leave]", names.toString());

        // A newly opened home reads the same stored channel for its subtitle.
        assertEquals("City Branch", subtitle(open(UserHomeActivity.class, null)));
    }

    @Test
    public void syncingBothMastersEndsTheSyncPrompt() throws Exception {
        SettingsActivity settings = openSettings();
        sync(settings, R.id.ibLeaveTypeSync, R.id.tv_leave_sync_status);
        sync(settings, R.id.ibClaimTypeSync, R.id.tv_claim_sync_status);
        List<String> names = new ArrayList<>();
        for (ClaimTypes type : new DBHelper(TestApp.context(), "CH01", "asha.rao").getClaimTypes()) {
            names.add(type.getClaimTypeName());
        }
        // Claim types are expected in exactly this order.
        assertEquals("[Lodging, Meals, Phone, Travel]", names.toString());
        // The status line starts with today's date in dd-MM-yyyy form; the time after it is not
        // compared.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertTrue(text(settings, R.id.tv_claim_sync_status).startsWith("Last synced on: " + today));

        // Back from settings starts home. With both masters synced, that home shows no sync
        // prompt.
        settings.onBackPressed();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        open(UserHomeActivity.class, home);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void failedSyncsLeaveTheMastersUnsynced() throws Exception {
        SettingsActivity settings = openSettings();
        // With the server down, each sync fails. The loop waits for each progress dialog to close
        // before pressing the next button.
        server.stop();
        for (int button : new int[]{R.id.ibLeaveTypeSync, R.id.ibClaimTypeSync}) {
            settings.findViewById(button).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            TestApp.waitFor(() -> !progress.isShowing());
        }
        // Both status lines stay at their resource defaults, and no sync date is stored.
        assertEquals(settings.getString(R.string.tv_leave_sync_status_text), text(settings, R.id.tv_leave_sync_status));
        assertEquals(settings.getString(R.string.tv_claim_sync_status_text), text(settings, R.id.tv_claim_sync_status));
        assertEquals("", storage.getSyncStatus().getLastLeaveMSyncDate());
        assertEquals("", storage.getSyncStatus().getLastClaimMSyncDate());
    }

    @Test
    public void syncTimeShowsTheCalendarYearAroundNewYear() throws Exception {
        // Stored times use the dd/MM/yyyy HH:mm:ss form. Late December is where a week-based year
        // differs from the calendar year, and both lines must keep the calendar year.
        storage.setLeaveMSyncStatus("29/12/2025 18:30:00");
        storage.setClaimMSyncStatus("30/12/2024 08:05:00");
        SettingsActivity settings = openSettings();
        // 18:30 is expected as 06:30, so the shown hour is on a twelve-hour clock. Only the prefix
        // is compared.
        assertTrue(text(settings, R.id.tv_leave_sync_status).startsWith("Last synced on: 29-12-2025 06:30"));
        assertTrue(text(settings, R.id.tv_claim_sync_status).startsWith("Last synced on: 30-12-2024 08:05"));
    }

    @Test
    public void calendarAccountComesFromTheAccountChooser() throws Exception {
        SettingsActivity settings = openSettings();
        // Cancelling the chooser leaves no account chosen and shows a message under the root
        // layout.
        tap(settings.findViewById(R.id.layout_root), "Select account");
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(settings.findViewById(R.id.layout_root), "You didn't have select any account"));

        tap(settings.findViewById(R.id.layout_root), "Select account");
        chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A chosen account name comes back under KEY_ACCOUNT_NAME and is both shown and stored as
        // the calendar email.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "asha.rao@example.com"));
        assertEquals("asha.rao@example.com", text(settings, R.id.tv_acc_email_id));
        assertEquals("asha.rao@example.com", storage.getCalenderEmail());
    }

    /** Opens settings and waits for the server's channel list. */
    private static SettingsActivity openSettings() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        // This toast marks the channel list as loaded. A later toast would replace it as the
        // latest, so the wait comes before anything else acts.
        TestApp.waitFor(() -> "Channel data updated...".equals(ShadowToast.getTextOfLatestToast()));
        return settings;
    }

    /** Taps a sync button and waits until its status line shows a sync time. */
    private static void sync(SettingsActivity settings, int button, int status) throws Exception {
        settings.findViewById(button).performClick();
        TestApp.waitFor(() -> text(settings, status).startsWith("Last synced on: "));
        // The success toast must still be the latest one when the status line changes.
        assertEquals("Data synced successfully.", ShadowToast.getTextOfLatestToast());
    }

    private static String subtitle(Activity activity) {
        // Requires the toolbar to have a subtitle set.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
