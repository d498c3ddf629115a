package com.albevel.applibrary.helper.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

  /**
   * True when the device has an active, connected network.
   */
  public static boolean isConnectedToInternet(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }
}
