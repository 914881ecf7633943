/*
 * Checks that NetworkChangeReceiver is registered in the manifest for connectivity broadcasts and
 * toasts the current status on one. Also checks that NetworkUtil gives a text for Wi-Fi, mobile
 * data and no network.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Network status. */
public class NetworkChangeReceiverTest extends AppTest {

    @Test
    public void aConnectivityChangeShowsTheNetworkToast() {
        boolean declared = false;
        // Lists the receivers the package manager resolves for the connectivity action. The |=
        // makes their order irrelevant.
        for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0)) {
            declared |= receiver.activityInfo.name.equals(NetworkChangeReceiver.class.getName());
        }
        assertTrue(declared);
        network(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is set before the broadcast, and idle() lets the receiver run and post its toast.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Wifi enabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNetworkStateHasItsText() {
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("Mobile data enabled", NetworkUtil.getConnectivityStatusString(app()));
        // network(null) stands for having no active network.
        network(null);
        assertEquals("Not connected to Internet", NetworkUtil.getConnectivityStatusString(app()));
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("Wifi enabled", NetworkUtil.getConnectivityStatusString(app()));
    }
}
