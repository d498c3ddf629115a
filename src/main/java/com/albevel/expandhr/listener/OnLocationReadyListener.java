/*
 * Hands over an Android Location once one is available.
 */
package com.albevel.expandhr.listener;

import android.location.Location;

public interface OnLocationReadyListener {
    void onLocationReady(Location location);
}
