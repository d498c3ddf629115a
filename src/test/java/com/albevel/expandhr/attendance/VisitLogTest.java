/*
 * Robolectric tests for the visit log: UserVisitActivity's list and its check-in and check-out
 * details fragment, plus VisitCaptureActivity, against a local HrServer. setUp turns automatic
 * time and time zone on in Settings.Global; with them off a check-in is held behind a dialog that
 * leads to the date settings, as comingBackFromTheDateSettingsKeepsTheScreen shows. Visits are
 * seeded on the server through upload or on the device through DBHelper, the screen syncs them,
 * and assertions read the server back. Tests that change the default TimeZone or Locale put the
 * old one back in finally.
 */
package com.albevel.expandhr.attendance;

import static com.albevel.expandhr.attendance.Host.click;
import static com.albevel.expandhr.attendance.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;


import com.albevel.applibrary.helper.JsonParser;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.activities.uservisit.UserVisitActivity;
import com.albevel.expandhr.activities.uservisit.VisitDetailsFragment;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.visitlog.VisitLog;
import com.albevel.expandhr.model.visitlog.VisitLogResponse;
import com.albevel.expandhr.visitlog.VisitCaptureActivity;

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
import java.util.Locale;
import java.util.TimeZone;

import hrserver.HrServer;

/** Issue 10: the visit log, from the list to check in, check out and the location refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.AddressBook.class, Host.PlayServices.class},
        instrumentedPackages = "com.google.android.gms.common")
public class VisitLogTest {
    // Read once at class load, in yyyy-MM-dd form, as the server's visit dates and "date time"
    // strings are compared.
    private static final String TODAY = LocalDate.now().toString();
    // The visit list's recycler view id.
    private static final int LIST = R.id.rvVisitLogListing;

    private HrServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        user = TestApp.signInAsha();
        Host.grantLocation();
        // Automatic time on by default, so check-in does not stop at the date-settings dialog.
        setAutoTime("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setAutoTime(String on) {
        // AUTO_TIME and AUTO_TIME_ZONE always get the same value here.
        Settings.Global.putString(TestApp.context().getContentResolver(), Settings.Global.AUTO_TIME, on);
        Settings.Global.putString(TestApp.context().getContentResolver(), Settings.Global.AUTO_TIME_ZONE, on);
    }

    private DBHelper db() {
        return new DBHelper(TestApp.context(), "CH01", user.getUserName());
    }

    private GetDataService api() {
        return RetrofitClientInstance.getRetrofitInstance(server.url()).create(GetDataService.class);
    }

    private List<VisitLog> serverVisits() throws Exception {
        // Synchronous read of the server's visits for this user; the body is not null-checked.
        VisitLogResponse r = api().getVisitLogs(user.getUserName(), user.getPassword(), user.getMpId(), "30").execute().body();
        // A missing list becomes empty so get(0) and isEmpty() work.
        return r.getVisitLogs() == null ? Collections.<VisitLog>emptyList() : r.getVisitLogs();
    }

    /** A visit as the app uploads it: date only, time-only InTime / OutTime. */
    private static VisitLog visit(String id, String date, String in, String out, String place, String purpose) {
        // The server returns InTime as "date time", e.g. TODAY + " 09:05:00", while the row shows
        // only the time.
        VisitLog v = new VisitLog();
        v.setVisitLogId(id);
        v.setContactName("asha.rao");
        v.setContactId("C101");
        v.setVisitDate(date);
        v.setInTime(in);
        v.setOutTime(out);
        v.setInTimeLocationAddress(place);
        // An empty out time marks an open visit and leaves its out address empty; a closed one
        // reuses the in place.
        v.setOutTimeLocationAddress(out.isEmpty() ? "" : place);
        v.setInTimeLocationX("12.971");
        v.setInTimeLocationY("77.594");
        // Out coordinates are always empty, even for a closed visit.
        v.setOutTimeLocationX("");
        v.setOutTimeLocationY("");
        v.setPurpose(purpose);
        return v;
    }

    private void upload(VisitLog visit) throws Exception {
        api().setVisitLogsNew(user.getUserName(), user.getPassword(), user.getMpId(),
                JsonParser.serializeJson(Collections.singletonList(visit))).execute();
    }

    private static UserVisitActivity openVisitLog(Intent intent) throws InterruptedException {
        UserVisitActivity screen = Robolectric.buildActivity(UserVisitActivity.class, intent).setup().get();
        // A non-empty message or any row means the screen finished loading.
        TestApp.waitFor(() -> !text(screen, R.id.txt_msg).isEmpty() || rows(screen) > 0);
        return screen;
    }

    private static int rows(Activity screen) {
        return Host.rows(screen, LIST);
    }

    private static String rowText(Activity screen, int position, int id) {
        return text(Host.row(screen, LIST, position), id);
    }

    private static void tapRow(Activity screen, int position) {
        // Laid out first by Host.row so the row exists; the looper is idled so the details
        // fragment opens.
        Host.row(screen, LIST, position).performClick();
        Host.idle();
    }

    private static void typePurpose(Activity screen, String purpose) {
        ((EditText) screen.findViewById(R.id.etPurpose)).setText(purpose);
    }

    private static boolean onDetails(UserVisitActivity screen) {
        // True while the details fragment, not the list, fills the container.
        return screen.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof VisitDetailsFragment;
    }

    @Test
    public void theListUploadsPendingVisitsShowsTheServersAndRefreshes() throws Exception {
        String yesterday = LocalDate.now().minusDays(1).toString();
        // A closed visit from yesterday that lives only on the server.
        upload(visit("62100", yesterday, "10:15:00", "11:40:12", "Depot Road", "Stock check"));
        // A check-in whose upload failed waits on the device.
        db().insertVisitLogData(visit("62200", TODAY, "09:05:00", "", "Mill Lane", "Delivery"), "0");

        // Opened from the home drawer, as a user would.
        UserVisitActivity screen = openVisitLog(Host.fromDrawer(Host.home(), R.id.nav_visitlog));
        // Two rows: the server's visit plus the pending one, once uploaded.
        TestApp.waitFor(() -> rows(screen) == 2);
        // The server stores the pending visit's time joined to its date.
        assertEquals(TODAY + " 09:05:00", serverVisits().get(0).getInTime());
        assertEquals("Mill Lane", rowText(screen, 0, R.id.tvInTimeLocationAddress));
        // Today's visit is row 0 and shows the time alone.
        assertEquals("09:05:00", rowText(screen, 0, R.id.tvInTime));
        assertEquals("11:40:12", rowText(screen, 1, R.id.tvOutTime));
        assertEquals("Stock check", rowText(screen, 1, R.id.tvPurpose));

        // An open visit added after the list loaded; pull-to-refresh brings the count to 3.
        upload(visit("62300", yesterday, "15:00:00", "", "Harbour Gate", "Audit"));
        Host.pullToRefresh(screen);
        TestApp.waitFor(() -> rows(screen) == 3);
        assertEquals("Data synced successfully.", ShadowToast.getTextOfLatestToast());

        TestApp.setOnline(false);
        // Offline, the list still shows all three from the device.
        assertEquals(3, rows(openVisitLog(null)));
    }

    @Test
    public void checkInSavesTheVisitWithItsPlaceAndUploadsIt() throws Exception {
        // Same permission round as in the attendance test: deny, then answer the screen's request.
        Host.denyLocation();
        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        UserVisitActivity screen = openVisitLog(null);
        Host.allowLocation(screen);
        // No visits yet, so the empty-list message shows.
        assertEquals(screen.getString(R.string.no_visit_text), text(screen, R.id.txt_msg));

        click(screen, R.id.fab_new_visit);
        assertTrue(onDetails(screen));
        // Automatic time is on, so opening a new visit shows no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("12 Lake Road, Riverside", text(screen, R.id.tvInLocation));
        typePurpose(screen, "Quarterly review");
        click(screen, R.id.btn_check_in);

        TestApp.waitFor(() -> rows(screen) == 1);
        assertTrue(Host.snackbars(screen).contains("Check-in successfully!"));
        VisitLog stored = serverVisits().get(0);
        // A 24-hour in time: hour 00 to 23, then minutes and seconds.
        assertTrue(stored.getInTime().matches(TODAY + " ([01]\\d|2[0-3]):\\d\\d:\\d\\d"));
        assertEquals("12 Lake Road, Riverside", stored.getInTimeLocationAddress());
        assertEquals("12.971", stored.getInTimeLocationX());
        assertEquals("Quarterly review", stored.getPurpose());
        // The new visit is still open, so its row has no out time.
        assertEquals("", rowText(screen, 0, R.id.tvOutTime));
    }

    @Test
    public void checkOutClosesTheVisitWhichThenOpensReadOnly() throws Exception {
        upload(visit("62400", TODAY, "09:30:00", "", "Depot Road", "Stock check"));
        // The current fix becomes the out place of the open visit.
        Host.moveTo(12.975, 77.599, "4 Market Street");
        UserVisitActivity screen = openVisitLog(null);

        tapRow(screen, 0);
        // An open visit's details offer check-out and show the current place.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_check_out).getVisibility());
        assertEquals("4 Market Street", text(screen, R.id.tvOutLocation));
        click(screen, R.id.btn_check_out);

        // Waits until the same single row shows an out time.
        TestApp.waitFor(() -> rows(screen) == 1 && !rowText(screen, 0, R.id.tvOutTime).isEmpty());
        assertTrue(Host.snackbars(screen).contains("Check-out successfully!"));
        VisitLog stored = serverVisits().get(0);
        assertTrue(stored.getOutTime().startsWith(TODAY + " "));
        assertEquals("4 Market Street", stored.getOutTimeLocationAddress());
        // Check-out keeps the original in time.
        assertEquals(TODAY + " 09:30:00", stored.getInTime());

        tapRow(screen, 0);
        // A closed visit reopens read-only: both buttons hidden and the purpose disabled.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_check_out).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_check_in).getVisibility());
        assertFalse(screen.findViewById(R.id.etPurpose).isEnabled());
        assertEquals("4 Market Street", text(screen, R.id.tvOutLocation));
    }

    @Test
    public void refreshReadsTheLatestLocation() throws Exception {
        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        UserVisitActivity screen = openVisitLog(null);
        click(screen, R.id.fab_new_visit);

        // A newer fix the screen has not been told about.
        Host.AddressBook.places.put("12.980,77.610", "7 Station Road");
        Location later = new Location(LocationManager.GPS_PROVIDER);
        later.setLatitude(12.980);
        later.setLongitude(77.610);
        later.setTime(System.currentTimeMillis() + 1000);
        // Only the last known location changes; no listener is told, so the shown place stays the
        // old one.
        shadowOf(Host.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, later);
        assertEquals("12 Lake Road, Riverside", text(screen, R.id.tvInLocation));

        // The refresh menu item reads the last known fix and geocodes it.
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        assertEquals("7 Station Road", text(screen, R.id.tvInLocation));
    }

    @Test
    public void checkInIsRefusedWithoutALocationForAMockOneAndWithoutAPurpose() throws Exception {
        // No fix at all, so check-in asks for a location refresh.
        UserVisitActivity screen = openVisitLog(null);
        click(screen, R.id.fab_new_visit);
        typePurpose(screen, "Quarterly review");
        click(screen, R.id.btn_check_in);
        assertTrue(Host.snackbars(screen).contains("Please refresh Location"));

        Location mock = new Location(LocationManager.GPS_PROVIDER);
        mock.setLatitude(12.971);
        mock.setLongitude(77.594);
        mock.setMock(true);
        // A fix flagged as mock brings up the "Mock location detected" dialog.
        Host.deliver(mock);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Mock location detected"));
        ShadowDialog.getLatestDialog().dismiss();
        click(screen, R.id.btn_check_in);
        // A mock fix is not accepted as a location, so check-in is still refused; last() because
        // earlier snackbars stay in the tree.
        assertEquals("Please refresh Location", last(Host.snackbars(screen)));

        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        typePurpose(screen, "");
        // A real fix now, but an empty purpose is refused.
        click(screen, R.id.btn_check_in);
        assertEquals("Enter purpose for today's visit", last(Host.snackbars(screen)));
        assertTrue(onDetails(screen));
        // Nothing was stored on the device for any refused attempt.
        assertTrue(db().getVisitLogList().isEmpty());
    }

    @Test
    public void comingBackFromTheDateSettingsKeepsTheScreen() throws Exception {
        Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
        UserVisitActivity screen = openVisitLog(null);
        click(screen, R.id.fab_new_visit);
        // Turned off after the fragment opened, so the check-in hits the time check.
        setAutoTime("0");
        typePurpose(screen, "Quarterly review");
        click(screen, R.id.btn_check_in);

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The dialog's positive button starts the date settings for a result.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_DATE_SETTINGS, settings.getAction());
        // Turned back on before the settings screen returns.
        setAutoTime("1");
        // A cancelled result still leaves the details fragment open, and the next check-in goes
        // through.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Host.idle();

        click(screen, R.id.btn_check_in);
        TestApp.waitFor(() -> rows(screen) == 1);
        assertEquals("Quarterly review", serverVisits().get(0).getPurpose());
    }

    @Test
    public void checkInJustAfterMidnightShowsHourZero() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now a minute past midnight.
        long minutes = (1 - System.currentTimeMillis() / 60000) % (24 * 60);
        // Moves the offset into (-720, 720]: -899 becomes 541, i.e. GMT+09:01, where 15:00 UTC
        // reads 00:01.
        minutes = minutes <= -12 * 60 ? minutes + 24 * 60 : minutes;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        try {
            Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
            UserVisitActivity screen = openVisitLog(null);
            click(screen, R.id.fab_new_visit);
            // The check-in time begins with hour 00, not 12 or 24.
            assertTrue(text(screen, R.id.tvCheckInTime).startsWith("00:0"));

            // The older visit screen.
            Intent intent = new Intent(TestApp.context(), VisitCaptureActivity.class).putExtra("IsNew", true);
            // The older capture screen, opened as a new visit, must show hour 00 as well.
            VisitCaptureActivity capture = Robolectric.buildActivity(VisitCaptureActivity.class, intent).setup().get();
            assertTrue(text(capture, R.id.tvCheckInTime).startsWith("00:0"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aPlaceTheGeocoderCannotNameStillChecksInAndOut() throws Exception {
        // A fix where the geocoder finds no address.
        Location nowhere = new Location(LocationManager.GPS_PROVIDER);
        nowhere.setLatitude(12.990);
        nowhere.setLongitude(77.620);
        Host.deliver(nowhere);
        UserVisitActivity screen = openVisitLog(null);
        click(screen, R.id.fab_new_visit);
        // The in location is left empty rather than blocking check-in.
        assertEquals("", text(screen, R.id.tvInLocation));
        typePurpose(screen, "Site survey");
        click(screen, R.id.btn_check_in);
        TestApp.waitFor(() -> rows(screen) == 1);
        assertEquals("Site survey", serverVisits().get(0).getPurpose());

        tapRow(screen, 0);
        click(screen, R.id.btn_check_out);
        TestApp.waitFor(() -> rows(screen) == 1 && !rowText(screen, 0, R.id.tvOutTime).isEmpty());
        // Check-out also works with no address and sets today's out time.
        assertTrue(serverVisits().get(0).getOutTime().startsWith(TODAY + " "));
    }

    @Test
    public void aCommaDecimalLocaleStillFindsTheAddress() throws Exception {
        Locale locale = Locale.getDefault();
        // A locale that writes decimal commas, checking the app still finds the address.
        Locale.setDefault(Locale.GERMANY);
        try {
            Host.moveTo(12.971, 77.594, "12 Lake Road, Riverside");
            UserVisitActivity screen = openVisitLog(null);
            click(screen, R.id.fab_new_visit);
            assertEquals("12 Lake Road, Riverside", text(screen, R.id.tvInLocation));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static String last(List<String> texts) {
        // Throws when the list is empty.
        return texts.get(texts.size() - 1);
    }
}
