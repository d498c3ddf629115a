/*
 * Turns a Location into a postal Address with the platform Geocoder, asking for at most one match,
 * and returns either that Address or just its first address line.
 */
package com.albevel.expandhr.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class LocationHelper {

    private static final String TAG = "LocationHelper";

    private Context context = null;


    public LocationHelper(Context context) {
        this.context = context;
    }

    public Address getAddress(Location location) {

        List<Address> addresses = null;

        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Any exception, such as an IOException when the lookup service is unreachable, is
            // logged and treated like no match.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        // no address when the lookup failed or found nothing
        if (addresses == null || addresses.isEmpty())
            return null;

        return addresses.get(0);
    }

    public String getShortAddress(Location location) {
        Address address = getAddress(location);
        // Null when no address was found.
        return address != null ? address.getAddressLine(0) : null;
    }
}
