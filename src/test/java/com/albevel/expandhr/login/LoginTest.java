/*
 * Drives the start-up, server URL, OTP login, session, logout and push flows through the app's
 * real activities under Robolectric, against an HrServer that setUp starts and tearDown stops
 * around every test. Before any activity is built, setUp gives the package a signing certificate
 * and switches the SmsRetriever shadow to failing; tests that want a working retriever set its
 * flag before building their screen. The helpers request an OTP, type it box by box, open the URL
 * sheet and check which screen was started. Results are read back through LocalStorage, DBHelper,
 * direct Retrofit calls to the server and shown toasts, and asynchronous work is awaited with
 * TestApp.waitFor or by idling the main looper.
 */
package com.albevel.expandhr.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.activities.login.UrlSetupFragment;
import com.albevel.expandhr.activities.login.UserLoginActivity;
import com.albevel.expandhr.activities.uservisit.UserVisitActivity;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.DeviceHelper;
import com.albevel.expandhr.helper.apihelper.ApiHelper;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.leave.LeaveListingActivity;
import com.albevel.expandhr.listener.MenuOptionListener;
import com.albevel.expandhr.listener.RetrofitListener;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.menuoptions.MenuOptions;
import com.albevel.expandhr.services.FCMInstanceService;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hrserver.HrServer;

/**
 * Start-up, server URL, OTP login, session start, logout and push messages, run through the app's
 * screens against the stand-in server. The test plays the phone: the signing certificate, granted
 * permissions, Play services' SMS Retriever and hint picker, and FCM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginTest.ShadowSmsRetriever.class)
public class LoginTest {

    /**
     * The first-start test compares this array in order with what the splash screen requests, so
     * its order must match the app's request. startGranted grants every entry here.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * setUp installs this as the package's only signature, and smsHash hashes its character form,
     * so the hash the app stores and the one the tests build come from the same certificate.
     */
    private static final Signature CERTIFICATE = new Signature(new byte[]{0x30, 0x0a, 0x02, 0x01, 0x01});
    /**
     * The six OTP boxes in digit order; typeOtp writes digit i of the code into entry i.
     */
    private static final int[] OTP_FIELDS = {R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4, R.id.et_otp5, R.id.et_otp6};

    /**
     * The test application, used for storage, package-manager, toast and notification shadows.
     */
    private final Application app = (Application) TestApp.context();
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private HrServer server;

    /** Plays Play services' SMS Retriever: it starts when the phone has Play services, and fails otherwise. */
    @Implements(SmsRetriever.class)
    public static class ShadowSmsRetriever {
        /**
         * Static, so every client the shadow hands out reads the same value. setUp resets it to
         * false before each test, so only tests that set it get a retriever that starts.
         */
        static boolean playServices;

        /**
         * Replaces the static factory; each call returns a new anonymous client whose methods read
         * the flag when they are called, not when the client is made.
         */
        @Implementation
        protected static SmsRetrieverClient getClient(Context context) {
            return new SmsRetrieverClient(context) {
                @Override
                public Task<Void> startSmsRetriever() {
                    // Success resolves with a null Void. Failure carries an ApiException with
                    // status API_NOT_CONNECTED, which the app's failure listener receives.
                    return playServices ? Tasks.forResult(null)
                            : Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
                }

                // The user-consent start follows the same flag, so both ways the app may start
                // listening succeed or fail together.
                @Override
                public Task<Void> startSmsUserConsent(String sender) {
                    return startSmsRetriever();
                }
            };
        }
    }

    /**
     * The signature must be in place before any activity runs, because the app derives its SMS
     * hash from it.
     */
    @Before
    public void setUp() throws Exception {
        // What a phone has: the signed package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{CERTIFICATE};
        // The default for every test is a phone without Play services, where starting the
        // retriever fails.
        ShadowSmsRetriever.playServices = false;
        // TestApp.startServer gives a running server whose url() the tests compare with the stored
        // base URL.
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test starts its own.
        server.stop();
    }

    // ---- job 1: first start ------------------------------------------------------------------

    @Test
    public void firstStartStoresUrlAndHashAsksPermissionsAndOpensLogin() throws Exception {
        // With no URL stored, the splash screen takes its first-start path and writes its own
        // default base URL and the SMS hash.
        new LocalStorage(app).clearURL();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("http://hrcloud.example:8999/", new LocalStorage(app).getApiBaseUrl());
        assertEquals(smsHash(), new LocalStorage(app).getHashCode());
        // The splash screen must ask for all seven permissions in this exact order in one request.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        // Every permission is denied, which shows that the splash screen still moves on to login
        // whatever the user answers.
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(SplashActivity.MULTIPLE_PERMISSIONS, PERMISSIONS, denied);

        assertStarted(splash, UserLoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    // ---- job 2: server URL ---------------------------------------------------------------------

    @Test
    public void urlSheetSavesNewUrlAfterConfirmAndEmptiesLocalData() throws Exception {
        // The database is keyed by channel and user name. A menu option and a leave sync date are
        // stored first, so the test can check that confirming a new URL wipes both.
        DBHelper db = new DBHelper(app, "CH01", "asha.rao");
        db.insertMenuOptions(new MenuOptions("1", "1", "808", "Leave Application", "Module"));
        new LocalStorage(app).setLeaveMSyncStatus("2024-05-02");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        // The sheet is a dialog; Save opens a second confirm dialog, and only its OK applies the
        // URL.
        Dialog sheet = openUrlSheet(login);
        ((EditText) sheet.findViewById(R.id.txt_inp_base_url)).setText("http://hr.example:8080/");
        sheet.findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();

        assertEquals("http://hr.example:8080/", new LocalStorage(app).getApiBaseUrl());
        // After the change the stored menu options are empty and the leave sync date reads as an
        // empty string.
        assertTrue(db.getMenuOptions().isEmpty());
        assertEquals("", new LocalStorage(app).getSyncStatus().getLastLeaveMSyncDate());
        assertEquals("URL updated...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlSheetRefusesEmptyUrlAndResetsToDefault() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        Dialog sheet = openUrlSheet(login);
        ((EditText) sheet.findViewById(R.id.txt_inp_base_url)).setText("");
        sheet.findViewById(R.id.btn_save).performClick();

        assertEquals("Enter a valid URL", ((TextInputLayout) sheet.findViewById(R.id.layout_base_url)).getHelperText().toString());
        assertTrue(sheet.isShowing());
        assertEquals(server.url(), new LocalStorage(app).getApiBaseUrl());

        // Reset also needs the confirm dialog, and it restores a default that differs from the one
        // the splash screen writes on first start.
        sheet.findViewById(R.id.btn_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals("http://hr-server.example:8999/", new LocalStorage(app).getApiBaseUrl());
    }

    @Test
    public void urlSheetOpenWhenTheScreenTurnsClosesAndOpensAgain() throws Exception {
        ActivityController<UserLoginActivity> screen = Robolectric.buildActivity(UserLoginActivity.class).setup();
        openUrlSheet(screen.get());
        UserLoginActivity login = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getSupportFragmentManager().getFragments().stream().noneMatch(UrlSetupFragment.class::isInstance));

        // The recreated screen can still open a new sheet and save through it.
        Dialog sheet = openUrlSheet(login);
        ((EditText) sheet.findViewById(R.id.txt_inp_base_url)).setText("http://hr.example:8080/");
        sheet.findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals("http://hr.example:8080/", new LocalStorage(app).getApiBaseUrl());
    }

    // ---- job 3: log in by OTP ------------------------------------------------------------------

    @Test
    public void loginByMobileAndTypedOtpOpensHomeWithUserStored() throws Exception {
        // The token is handed over before login so the app sends it when the login completes.
        newToken("phone-7");
        // A number known to the server that maps to a single company, so requestOtp returns on the
        // OTP boxes.
        UserLoginActivity login = requestOtp("5550100102");
        typeOtp(login, server.lastOtp("5550100102"));

        // Login completes after a server round trip, so the test waits for the screen to finish.
        TestApp.waitFor(login::isFinishing);
        assertStarted(login, UserHomeActivity.class);
        User user = new LocalStorage(app).getUserDetails();
        assertEquals("daniel.okafor", user.getUserName());
        assertEquals("MP01", user.getMpId());
        assertEquals("CH02", user.getChannelID());
        assertTrue(new LocalStorage(app).getLoginStatus());
        // The FCM token is the device's id: the server registered this phone under it.
        assertEquals("200", RetrofitClientInstance.getRetrofitInstance(server.url()).create(GetDataService.class)
                .getUserLoginStatusNew("daniel.okafor", "daniel-pass-1", "MP01", "phone-7", TestApp.PACKAGE_NAME, "1")
                .execute().body().getResponses().get(0).getResponseCode());
        // sendNotification returns how many registered devices it reached; 1 shows the login
        // registered this phone.
        assertEquals(1, server.sendNotification("daniel.okafor", "Hello", "Test"));
    }

    @Test
    public void firstLoginFillsTheDrawerWithTheServersModules() throws Exception {
        UserLoginActivity login = requestOtp("5550100102");
        typeOtp(login, server.lastOtp("5550100102"));
        TestApp.waitFor(login::isFinishing);

        // Robolectric does not launch started intents, so Home is built here by hand to see what
        // the login stored.
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        MenuItem visitLog = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_visitlog);
        assertTrue(visitLog.isVisible());
        home.onNavigationItemSelected(visitLog);
        assertStarted(home, UserVisitActivity.class);
    }

    @Test
    public void resendAfterTheCountdownSendsANewOtpAndOnlyThatOneLogsIn() throws Exception {
        // The retriever starts here, as on a phone with Play services.
        ShadowSmsRetriever.playServices = true;
        UserLoginActivity login = requestOtp("5550100102");
        String first = server.lastOtp("5550100102");
        Button resend = login.findViewById(R.id.btn_resend_otp);
        assertFalse(resend.isEnabled());
        // Advancing the main looper clock by two minutes runs the countdown to its end, which
        // enables Resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(resend.isEnabled());

        resend.performClick();
        // The new countdown label appears only after the resend request is answered, so it marks
        // the new code as issued.
        TestApp.waitFor(() -> resend.getText().toString().startsWith("Resend in"));
        assertFalse(resend.isEnabled());
        // The first code no longer logs in once a new one is sent; only the latest code from the
        // server completes the login.
        typeOtp(login, first);
        assertTrue(toasts().contains("OTP is not valid!!"));
        typeOtp(login, server.lastOtp("5550100102"));
        TestApp.waitFor(login::isFinishing);
        assertStarted(login, UserHomeActivity.class);
    }

    @Test
    public void userOfSeveralCompaniesPicksOneInTheDialog() throws Exception {
        // This user belongs to two companies, so the server's answer brings up a picker dialog
        // instead of the OTP boxes.
        UserLoginActivity login = requestOtp("asha.rao@example.com");
        Dialog picker = ShadowDialog.getLatestDialog();
        Spinner companies = picker.findViewById(R.id.spMPList);
        assertEquals("Riverside Traders", companies.getItemAtPosition(0).toString());
        assertEquals("Hilltop Logistics", companies.getItemAtPosition(1).toString());
        // Index 1 is the second company; the stored user must then carry that company's MP,
        // contact and channel ids.
        companies.setSelection(1);
        picker.findViewById(R.id.dialog_ok).performClick();
        TestApp.waitFor(() -> login.findViewById(R.id.et_otp1) != null);

        // Here the server files the code under the user name, not under the address typed into the
        // field.
        typeOtp(login, server.lastOtp("asha.rao"));
        TestApp.waitFor(login::isFinishing);
        User user = new LocalStorage(app).getUserDetails();
        assertEquals("MP02", user.getMpId());
        assertEquals("C201", user.getContactID());
        assertEquals("CH11", user.getChannelID());
    }

    @Test
    public void unknownUserIsToldNotFound() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_inp_mobile_mail)).setText("5550199999");
        login.findViewById(R.id.btn_get_otp).performClick();

        TestApp.waitFor(() -> toasts().contains(app.getString(R.string.user_not_found)));
        assertNull(login.findViewById(R.id.et_otp1));
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        UserLoginActivity login = requestOtp("5550100102");
        String otp = server.lastOtp("5550100102");
        // Changes only the first digit, to 0 if it was 9 and to 9 otherwise, so the code always
        // differs; for example 123456 becomes 923456.
        typeOtp(login, (otp.charAt(0) == '9' ? "0" : "9") + otp.substring(1));

        assertTrue(toasts().contains("OTP is not valid!!"));
        assertFalse(login.isFinishing());
        // A refused code leaves the screen open and stores no login.
        assertFalse(new LocalStorage(app).getLoginStatus());
    }

    @Test
    public void otpFromTheSmsRetrieverLogsIn() throws Exception {
        ShadowSmsRetriever.playServices = true;
        UserLoginActivity login = requestOtp("5550100103");
        // A retrieved-SMS broadcast with a success status whose message holds the current code
        // followed by the app's hash; the app reads the code from the message and logs in without
        // typing.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your Expand HR OTP is " + server.lastOtp("5550100103") + " " + smsHash());
        app.sendBroadcast(sms);

        TestApp.waitFor(login::isFinishing);
        assertStarted(login, UserHomeActivity.class);
        assertEquals("meera.iyer", new LocalStorage(app).getUserDetails().getUserName());
    }

    @Test
    public void numberChosenInTheHintPickerFillsTheField() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Setting up the login screen opens the phone-number hint picker through an intent sender;
        // its request code is reused to deliver the chosen number.
        int requestCode = shadowOf(login).getLastIntentSenderRequest().requestCode;
        Intent chosen = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+915550100102").build());
        // The number comes back with its +91 country prefix, and the field keeps only the ten
        // digits that follow.
        shadowOf(login).callOnActivityResult(requestCode, Activity.RESULT_OK, chosen);

        assertEquals("5550100102", ((EditText) login.findViewById(R.id.txt_inp_mobile_mail)).getText().toString());
    }

    // ---- job 4: start with a session -----------------------------------------------------------

    @Test
    public void startWithSessionChecksDevicePostsTokenLoadsMenuAndOpensHome() throws Exception {
        // Starts from a stored, logged-in session with all permissions granted, so the splash
        // screen goes straight to its session checks.
        TestApp.signInAsha();
        newToken("phone-1");
        SplashActivity splash = startGranted();

        TestApp.waitFor(splash::isFinishing);
        assertStarted(splash, UserHomeActivity.class);
        // The server's seven modules are stored as menu options for this channel and user.
        assertEquals(7, new DBHelper(app, "CH01", "asha.rao").getMenuOptions().size());
        assertEquals("the device is registered", 1, server.sendNotification("asha.rao", "Hello", "Test"));
    }

    @Test
    public void startAfterLoginOnAnotherDeviceLogsOut() throws Exception {
        // Registering another device for the same user on the server clears this phone's token, so
        // the next start must fail the device check.
        User asha = TestApp.signInAsha();
        newToken("phone-1");
        // Since then the same user logged in on another phone, which cleared this phone's token.
        assertEquals("200", RetrofitClientInstance.getRetrofitInstance(server.url()).create(GetDataService.class)
                .setNotificationOnLogin(asha.getUserName(), asha.getPassword(), "MP01", "1", "1",
                        "{\"DeviceID\":\"phone-2\",\"NotificationToken\":\"phone-2\",\"DeviceType\":\"1\",\"AppName\":\"" + TestApp.PACKAGE_NAME + "\"}")
                .execute().body().getResponses().get(0).getResponseCode());
        SplashActivity splash = startGranted();

        // The device check is a server call, so the test waits for the dialog it raises.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The user has signed in on another device.", ((TextView) dialog.findViewById(R.id.dialog_info)).getText().toString());
        // The session is already cleared while the dialog is still showing, before the user taps
        // its button.
        assertFalse(new LocalStorage(app).getLoginStatus());
        dialog.findViewById(R.id.dialog_login).performClick();
        assertStarted(splash, UserLoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void phoneDetailsAskAgainForThePhonePermissionOnceDenied() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);

        assertNull(new DeviceHelper(login, login).getDeviceDetails());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- job 5: log out ------------------------------------------------------------------------

    @Test
    public void logoutFromTheDrawerClearsSessionAndShowsLogin() throws Exception {
        TestApp.signInAsha();
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Runs the drawer's logout item as if tapped, which asks for confirmation before logging
        // out.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout work after confirmation is posted to the main looper and runs only when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new LocalStorage(app).getLoginStatus());
        assertStarted(home, UserLoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutAndMenuOptionsReportWhatTheServerRefuses() throws Exception {
        // Changing the password makes the server refuse the logout; the listener's onFailure gets
        // the server's own message.
        User asha = TestApp.signInAsha();
        DBHelper db = new DBHelper(app, "CH01", "asha.rao");
        // Both listeners add to this list, so its size shows how many answers have arrived and the
        // waits rely on that order.
        List<String> answers = new ArrayList<>();
        asha.setPassword("changed-since");
        new ApiHelper(app, db, asha, server.url()).logoutAPICall(new RetrofitListener() {
            @Override
            public void onSuccess(String message, String code) {
                answers.add(code);
            }

            @Override
            public void onFailure(Exception e) {
                answers.add(e.getMessage());
            }
        });
        TestApp.waitFor(() -> answers.size() == 1);
        assertEquals("Invalid user name or password.", answers.get(0));

        // A fresh session whose channel the server does not know; getMenuOptions must pass the
        // server's message to onFailure rather than calling onUnAuthorized.
        User moved = TestApp.signInAsha();
        moved.setChannelID("CH11");
        new ApiHelper(app, db, moved, server.url()).getMenuOptions(new MenuOptionListener() {
            @Override
            public void onSuccess(String s) {
                answers.add("200");
            }

            @Override
            public void onUnAuthorized(String s) {
                answers.add("401");
            }

            @Override
            public void onFailure(String s) {
                answers.add(s);
            }
        });
        TestApp.waitFor(() -> answers.size() == 2);
        assertEquals("Unknown channel 'CH11'.", answers.get(1));
    }

    // ---- job 6: push messages ------------------------------------------------------------------

    @Test
    public void pushMessageShowsNotificationThatOpensHomeOrLeaveList() {
        // Calls onMessageReceived directly with data-only messages, as FCM delivers them.
        FCMInstanceService service = Robolectric.setupService(FCMInstanceService.class);
        service.onMessageReceived(new RemoteMessage.Builder("expandhr@fcm").addData("title", "Leave approved")
                .addData("body", "Your casual leave was approved.").addData("NOTIFICATION_CHANNEL_ID", "channel_leave_2").build());
        service.onMessageReceived(new RemoteMessage.Builder("expandhr@fcm").addData("title", "Reminder")
                .addData("body", "Mark your attendance.").build());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two messages give two notifications, so the second does not replace the first.
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            // A message with the leave channel id opens the leave list; the one without it opens
            // Home.
            boolean leave = "Leave approved".equals(shadowOf(n).getContentTitle().toString());
            assertEquals(leave ? "Your casual leave was approved." : "Mark your attendance.", shadowOf(n).getContentText().toString());
            assertEquals(R.drawable.ic_app_icon_24, n.getSmallIcon().getResId());
            assertEquals((leave ? LeaveListingActivity.class : UserHomeActivity.class).getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private UserLoginActivity requestOtp(String mobileOrMail) throws Exception {
        // Returns as soon as either the OTP boxes are shown or the company picker dialog is up,
        // whichever the server's answer causes.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_inp_mobile_mail)).setText(mobileOrMail);
        login.findViewById(R.id.btn_get_otp).performClick();
        TestApp.waitFor(() -> login.findViewById(R.id.et_otp1) != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.spMPList) != null);
        return login;
    }

    /**
     * The code must have at least six characters; a shorter one throws
     * StringIndexOutOfBoundsException from substring.
     */
    private static void typeOtp(Activity login, String otp) {
        for (int i = 0; i < 6; i++) {
            ((EditText) login.findViewById(OTP_FIELDS[i])).setText(otp.substring(i, i + 1));
        }
    }

    private Dialog openUrlSheet(UserLoginActivity login) throws Exception {
        // The sheet opens as a dialog fragment, so the test waits until it is actually showing.
        login.findViewById(R.id.iv_urlSheet).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private SplashActivity startGranted() {
        // Permissions are granted before the activity is built, so the splash screen has nothing
        // to request.
        shadowOf(app).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** FCM hands the app a new token. */
    private static void newToken(String token) {
        // Each call sets up a new service instance just to pass the token through onNewToken.
        Robolectric.setupService(FCMInstanceService.class).onNewToken(token);
    }

    /** The 11-character SMS Retriever hash of the package and its signing certificate. */
    private String smsHash() throws Exception {
        // Hashes the package name, one space and the certificate's character form with SHA-256.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((app.getPackageName() + " " + CERTIFICATE.toCharsString()).getBytes("UTF-8"));
        // Nine bytes are 72 bits, which Base64 writes as exactly twelve characters with no
        // padding; the first eleven are the hash.
        return Base64.encodeToString(Arrays.copyOf(digest, 9), Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
    }

    /** The messages of the app's own toasts (AlertHelper's layouts). */
    private List<String> toasts() {
        // Only toasts built from the app's own layout are counted; a toast without a view or
        // without that message view is skipped, and plain-text toasts are read with ShadowToast
        // instead.
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            TextView message = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_txt_msg);
            if (message != null) {
                texts.add(message.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Takes started intents off the activity's queue, skipping those with no component, and checks
     * that the first explicit one targets the expected screen; it fails with null when none is
     * left.
     */
    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
