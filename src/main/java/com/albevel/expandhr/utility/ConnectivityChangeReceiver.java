/*
 * Reports each connectivity broadcast to a single listener held in a static field that
 * bindListener sets and replaces.
 */
package com.albevel.expandhr.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static NetworkUtility networkUtility;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no listener bound the broadcast is dropped; otherwise the listener gets true only
        // when an active network exists and is both available and connected.
        if (null != networkUtility)
            networkUtility.checkConnectionStatus(activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected());
    }

    public static void bindListener(NetworkUtility listener) {
        networkUtility = listener;
    }
}
