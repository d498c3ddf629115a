package com.albevel.expandhr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.LoginResponse;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.LocalStorage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import hrserver.HrServer;

/**
 * Test helper: the stand-in server with the app's URL setting pointed at it, a seed user signed in
 * as the login and settings screens leave the app, and a wait for the server's answers (the pom
 * sets the Android VM property, so Retrofit posts them to the main looper).
 */
public final class TestApp {

    public static final String PACKAGE_NAME = "com.albevel.expandhr";

    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in server on a free port and stores its URL as the app's server URL. Each test
     * starts with it, so it also drops what libraries keep in static fields from an earlier test: the
     * material library's snackbar queue and FileProvider's folder roots (every test has its own folders).
     */
    public static HrServer startServer() throws Exception {
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        HrServer server = HrServer.start(0);
        new LocalStorage(context()).setApiBaseUrl(server.url());
        return server;
    }

    /**
     * Asks the server for an OTP through the app's own request and stores the user it returns,
     * the login status and the channel, as VerifyFragment and SettingsActivity do.
     */
    public static User signIn(String login, String mpId, String userId, String channelId, String channelName) throws Exception {
        LocalStorage storage = new LocalStorage(context());
        LoginResponse response = RetrofitClientInstance.getRetrofitInstance(storage.getApiBaseUrl())
                .create(GetDataService.class)
                .getLoginWithOTP(login, storage.getImei(), PACKAGE_NAME, storage.getHashCode(), mpId, userId, "0", "1", "1")
                .execute().body();
        User user = response.getUserDetails().get(0);
        storage.setLoginDetails(response.getLoginDetails().get(0));
        storage.setUserDetails(user);
        storage.setRegistered(true);
        storage.setLoginStatus(true);
        Channel channel = new Channel();
        channel.setChannelID(channelId);
        channel.setChannelName(channelName);
        storage.setChannel(channel);
        return user;
    }

    /** Asha Rao of company MP01, channel CH01 "Head Office" (seed data). */
    public static User signInAsha() throws Exception {
        return signIn("5550100101", "MP01", "U101", "CH01", "Head Office");
    }

    /** The device is on a connected Wi-Fi network, or on none. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds, while the server answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
