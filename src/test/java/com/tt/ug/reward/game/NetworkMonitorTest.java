/*
 * Checks that NetworkMonitor's network type follows the active network exposed by the shadow
 * connectivity manager. With no active network the type is none; once a connected Wi-Fi network is
 * set and the connectivity broadcast has been delivered, the type is Wi-Fi.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void theTypeFollowsTheConnectivityBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info stands for no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertEquals(NetworkMonitor.NetworkType.NONE, NetworkMonitor.getNetworkType2(app));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Robolectric delivers broadcasts through the main looper, so the looper is idled before
        // the type is read again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(NetworkMonitor.NetworkType.WIFI, NetworkMonitor.getNetworkType2(app));
    }
}
