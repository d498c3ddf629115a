/*
 * Covers the notification list opened from home's toolbar, with the local HR server sending
 * notifications to the signed-in test user. Each test starts the server, signs in, marks the
 * masters synced and keeps a DBHelper on channel CH01, so the read state and stored log can be
 * checked directly. The tests then open NotificationActivity and wait on the unread-count header
 * or the latest toast, because the list loads in the background.
 */
package com.albevel.expandhr.home;

import static com.albevel.expandhr.home.HomeSteps.findText;
import static com.albevel.expandhr.home.HomeSteps.mastersSynced;
import static com.albevel.expandhr.home.HomeSteps.open;
import static com.albevel.expandhr.home.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.notification.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hrserver.HrServer;

/** The notification list opened from home's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private HrServer server;
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.signInAsha();
        mastersSynced();
        db = new DBHelper(TestApp.context(), "CH01", "asha.rao");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void notificationsAreListedCountedMarkedReadAndCleared() throws Exception {
        UserHomeActivity home = HomeSteps.openHomeFromSplash();
        server.sendNotification("asha.rao", "Pay slip ready", "Your March pay slip is ready.");
        server.sendNotification("asha.rao", "Leave approved", "Your leave on 3 March is approved.");

        // Clicking the toolbar's notification item must start NotificationActivity, and that same
        // intent is then used to open it.
        shadowOf(home).clickMenuItem(R.id.action_notification);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        NotificationActivity list = open(NotificationActivity.class, next);
        // waitFor polls until the header reads two unread; the row checks below need the load to
        // have finished.
        TestApp.waitFor(() -> "2 New Notification(s)".equals(unread(list)));
        RecyclerView rows = list.findViewById(R.id.rvNotificationList);
        // "Leave approved" was sent later yet is the first row, so the list puts the newest
        // notification on top.
        assertEquals("Leave approved", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(findText(rows, "Your March pay slip is ready."));

        // Tapping a row marks it read. The header and the database both drop to one unread, and
        // the row takes the read background colour.
        tap(rows, "Pay slip ready");
        assertEquals("1 New Notification(s)", unread(list));
        assertEquals(1, db.getUnreadCount());
        View row = (View) findText(rows, "Pay slip ready").getParent();
        assertEquals(Color.parseColor("#F0EEEE"), ((ColorDrawable) row.getBackground()).getColor());

        // The looper is idled after Clear so the posted updates run. The clear is then checked in
        // the rows, the header, the stored log and the confirmation text.
        list.findViewById(R.id.btnClear).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows.getChildCount());
        assertEquals("0 New Notification(s)", unread(list));
        assertTrue(db.getNotificationLog().isEmpty());
        assertNotNull(findText(list.findViewById(R.id.rootLayout), "Notification cleared..."));
    }

    @Test
    public void noNotificationsShowTheEmptyState() throws Exception {
        NotificationActivity list = open(NotificationActivity.class, null);
        // With nothing on the server, the empty image shows and the list itself is GONE, not just
        // empty.
        TestApp.waitFor(() -> "No new notifications available.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivNoNotification).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rvNotificationList).getVisibility());
    }

    @Test
    public void aServerErrorEndsTheSpinnerWithItsMessage() throws Exception {
        // Every HTTP reply becomes a 500, and its reason text is shown as the toast.
        server.answerHttp(500);
        NotificationActivity list = open(NotificationActivity.class, null);
        TestApp.waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // The spinner ends INVISIBLE rather than GONE, and the empty image still shows.
        assertEquals(View.INVISIBLE, spinner(list.getWindow().getDecorView()).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivNoNotification).getVisibility());
    }

    @Test
    public void offlineShowsTheStoredList() throws Exception {
        // The first open is online and stores the one notification. The second, offline, must show
        // it from that store along with the no-internet toast.
        HomeSteps.openHomeFromSplash();
        server.sendNotification("asha.rao", "Pay slip ready", "Your March pay slip is ready.");
        NotificationActivity online = open(NotificationActivity.class, null);
        TestApp.waitFor(() -> "1 New Notification(s)".equals(unread(online)));

        TestApp.setOnline(false);
        NotificationActivity offline = open(NotificationActivity.class, null);
        assertEquals("Internet is not available!", ShadowToast.getTextOfLatestToast());
        assertEquals("1 New Notification(s)", unread(offline));
        assertNotNull(findText(offline.findViewById(R.id.rvNotificationList), "Pay slip ready"));
    }

    /**
     * Searches depth-first for the first ProgressBar under root, visible or not, and returns null
     * when there is none.
     */
    private static ProgressBar spinner(View root) {
        if (root instanceof ProgressBar) {
            return (ProgressBar) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ProgressBar found = spinner(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the unread-count header, such as "2 New Notification(s)".
     */
    private static String unread(NotificationActivity list) {
        return ((TextView) list.findViewById(R.id.tvUnReadCount)).getText().toString();
    }
}
