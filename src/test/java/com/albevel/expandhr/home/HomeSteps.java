package com.albevel.expandhr.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.login.SplashActivity;
import com.albevel.expandhr.services.FCMInstanceService;
import com.albevel.expandhr.utility.LocalStorage;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import java.time.Duration;

/** Steps the home area's tests share: the app started as the user starts it, and looking at screens. */
final class HomeSteps {

    private HomeSteps() {
    }

    /**
     * The host's part (push token, granted permissions, a signed package), then the splash screen of a
     * signed-in user: it registers the device and the menu options with the server and opens home.
     */
    static UserHomeActivity openHomeFromSplash() throws Exception {
        Application app = (Application) TestApp.context();
        Robolectric.setupService(FCMInstanceService.class).onNewToken("fcm-token-1");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2")};
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] home = new Intent[1];
        TestApp.waitFor(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return open(UserHomeActivity.class, home[0]);
    }

    /** Marks both masters as synced, as the settings screen leaves them. */
    static void mastersSynced() {
        LocalStorage storage = new LocalStorage(TestApp.context());
        storage.setLeaveMSyncStatus("02/01/2025 09:30:00");
        storage.setClaimMSyncStatus("02/01/2025 09:31:00");
    }

    /**
     * Play's update library keeps one manager per process, bound to the application it first saw;
     * each Robolectric test has a new application, so the test starts the library afresh.
     */
    static void freshUpdateService() throws Exception {
        Field manager = Class.forName("com.google.android.play.core.appupdate.zzb").getDeclaredField("zza");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the toolbar's drawer button and lets the drawer slide open. */
    static DrawerLayout openDrawer(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        frames(drawer);
        return drawer;
    }

    /** Runs a second of display frames: the looper, then the drawing pass that moves a sliding drawer. */
    static void frames(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The shown TextView with exactly this text under root, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the shown text, as the user does, scrolling a list under root to it first; the click goes to
     * the nearest clickable view around it.
     */
    static void tap(View root, String text) {
        View view = findText(root, text);
        RecyclerView list = view == null ? findList(root) : null;
        if (list != null) {
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            while ((view = findText(root, text)) == null && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertNotNull("not shown: " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
