/*
 * Shows a long toast with NetworkUtil's connectivity status text on each broadcast this receiver
 * gets.
 */
package com.syretro.safetyapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Toast.makeText(context,NetworkUtil.getConnectivityStatusString(context), Toast.LENGTH_LONG).show();
    }
}
