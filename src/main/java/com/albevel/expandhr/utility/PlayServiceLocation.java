package com.albevel.expandhr.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.albevel.expandhr.listener.OnLocationReadyListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Gets the device's location fixes from the platform LocationManager and hands each one to the
 * listener on the main thread. The GoogleApiClient is kept for the location settings check.
 */
public class PlayServiceLocation implements LocationListener {

    private static final String TAG = "PlayServiceLocation";
    private static final long UPDATE_INTERVAL = 5 * 1000;

    private Context mContext;
    private LocationManager mLocationManager;
    private GoogleApiClient mGoogleApiClient;
    private OnLocationReadyListener mListener;

    public PlayServiceLocation(Context context) {
        this.mContext = context;
        this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
    }

    public void setOnLocationReadyListener(OnLocationReadyListener listener) {
        this.mListener = listener;
    }

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * Starts location updates from every enabled provider; the last known fix, if any, is handed
     * on at once.
     */
    public void connectAPI() {
        mGoogleApiClient.connect();
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, this, Looper.getMainLooper());
            }
            Location location = getLastBestLocation();
            if (location != null) {
                onLocationChanged(location);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "connectAPI: ", e);
        }
    }

    public void stopLocationUpdates() {
        mLocationManager.removeUpdates(this);
        mGoogleApiClient.disconnect();
    }

    /**
     * The newest of the providers' last known fixes, or null when there is none.
     */
    public Location getLastBestLocation() {
        Location best = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "getLastBestLocation: ", e);
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mListener != null) {
            mListener.onLocationReady(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
