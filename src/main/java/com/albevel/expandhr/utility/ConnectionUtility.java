/*
 * Offers two connectivity checks on a stored Context: isNetworkAvailable asks ConnectivityManager
 * whether the active network reports connected, and isConnected tries a DNS lookup of a public
 * host name.
 */
package com.albevel.expandhr.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ConnectionUtility {

    private static final String TAG = "ConnectionUtility";
    private Context context;

    public ConnectionUtility(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network at all, because getActiveNetworkInfo then returns
        // null.
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();
    }

    public boolean isConnected() {
        try {
            // Succeeds only when the host name can be resolved
            InetAddress inetAddress = InetAddress.getByName("www.google.com");
            return !inetAddress.equals("");
        } catch (UnknownHostException e) {
            // A failed lookup is logged and reported as no connection.
            Log.e(TAG, "isConnected: ", e);
            return false;
        }
    }
}
