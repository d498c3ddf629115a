/*
 * Shared helpers for the attendance and visit tests: two Robolectric shadows, registered by each
 * test's @Config, replace Geocoder.getFromLocation and the Play services availability check, and
 * static methods feed GPS fixes, grant or deny permissions, tap views and read texts.
 * AddressBook.places is static state that outlives a test; grantLocation clears it and moveTo
 * fills it, both through key(). Most helpers that act on a screen (click, allowLocation, deliver,
 * moveTo) idle the main looper afterwards so posted work runs before the caller asserts;
 * pullToRefresh does not, so its callers wait with TestApp.waitFor.
 */
package com.albevel.expandhr.attendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albevel.expandhr.R;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.home.UserHomeActivity;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device parts the attendance and visit screens use, played through Robolectric's shadows
 * (location fixes, the geocoder, Play services, the network), and what a user does on a screen.
 */
final class Host {

    /** The geocoder: the address of each place the test named, by coordinates to 3 decimals. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Address lines keyed by key(latitude, longitude); static, so grantLocation clears it at
         * the start of each test.
         */
        static final Map<String, String> places = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // maxResults is ignored; at most one address is returned.
            String line = places.get(key(latitude, longitude));
            if (line == null) {
                // An unknown point yields an empty list, which the tests use for a place the
                // geocoder cannot name.
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, line);
            return Collections.singletonList(address);
        }
    }

    /** Play services are installed and up to date (instrumentedPackages "com.google.android.gms.common"). */
    @Implements(className = "com.google.android.gms.common.GoogleApiAvailability", isInAndroidSdk = false)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // 0 is the SUCCESS result code, so the app treats Play services as present.
            return 0;
        }
    }

    /**
     * Static helpers only; no instances.
     */
    private Host() {
    }

    private static String key(double latitude, double longitude) {
        // Locale.ROOT keeps a dot as the decimal mark, so (12.971, 77.594) gives "12.971,77.594"
        // even when the default locale writes decimal commas.
        return String.format(Locale.ROOT, "%.3f,%.3f", latitude, longitude);
    }

    static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants the location permission; the geocoder knows no place yet. */
    static void grantLocation() {
        AddressBook.places.clear();
        // Grants fine and coarse location together.
        shadowOf((Application) TestApp.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void denyLocation() {
        shadowOf((Application) TestApp.context()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The screen asked for the location permission: the user allows it. */
    static void allowLocation(Activity screen) {
        // The screen's most recent permission request; it must include fine location.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf((Application) TestApp.context()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every asked permission
        // reads as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
    }

    /** The device is at this place (a GPS fix) and the geocoder knows its address. */
    static void moveTo(double latitude, double longitude, String address) {
        // Registered before the fix is delivered, so any geocoding that delivery triggers finds
        // the address.
        AddressBook.places.put(key(latitude, longitude), address);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        deliver(location);
    }

    /** A fix from GPS, past the 5 s the app asks between updates. */
    static void deliver(Location location) {
        // Advances the main looper's clock 6 s first, past the 5 s update interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A 5 m accuracy and current timestamps make the fix look fresh and precise.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Hands the fix to the listeners registered with the shadow location manager.
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    static LocationManager locationManager() {
        return (LocationManager) TestApp.context().getSystemService(Context.LOCATION_SERVICE);
    }

    static UserHomeActivity home() {
        return Robolectric.buildActivity(UserHomeActivity.class).setup().get();
    }

    /** Taps this item of Home's drawer: the screen it starts. */
    static Intent fromDrawer(UserHomeActivity home, int item) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Calls the drawer handler directly; the returned intent is null when it started nothing.
        home.onNavigationItemSelected(drawer.getMenu().findItem(item));
        return shadowOf(home).getNextStartedActivity();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Pulls the list down as the swipe-to-refresh gesture does. */
    static void pullToRefresh(Activity screen) throws Exception {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.layout_swp_ref);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout, read by reflection so onRefresh can
        // be called as a swipe would.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static int rows(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        // 0 when the list is absent or has no adapter yet.
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    static View row(Activity screen, int list, int position) {
        RecyclerView view = screen.findViewById(list);
        // Measuring and laying out the list at 1080×2400 makes it bind view holders; a position
        // outside that area has no holder and the next line throws.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2400);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts of the snackbars shown on the screen. */
    static List<String> snackbars(Activity screen) {
        List<String> texts = new ArrayList<>();
        // Every snackbar text still in the tree is kept, oldest first, so callers checking the
        // newest take the last element.
        collect(screen.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, texts);
        return texts;
    }

    /** Every text shown in this view tree. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // An id of 0 matches any TextView.
        collect(root, 0, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // Pre-order walk, so texts come out in tree order.
        if (view instanceof TextView && (id == 0 || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }
}
