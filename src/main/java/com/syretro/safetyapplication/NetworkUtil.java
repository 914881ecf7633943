/*
 * Maps the active network to one of three fixed strings that callers compare word for word: Wi-Fi,
 * mobile data, or not connected.
 */
package com.syretro.safetyapplication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the current network connection in the words the screens compare against.
 */
public class NetworkUtil {

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active != null && active.isConnected()) {
            if (active.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wifi enabled";
            }
            if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "Mobile data enabled";
            }
        }
        // Also returned for a connected network of any other type, such as Ethernet, which
        // therefore counts as not connected.
        return "Not connected to Internet";
    }
}
