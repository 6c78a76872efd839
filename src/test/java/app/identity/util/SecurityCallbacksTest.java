/*
 * Registers four handlers by call id and checks the answers expected from calls with those ids.
 */
package app.identity.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ms.bd.c.a;

@RunWith(RobolectricTestRunner.class)
public class SecurityCallbacksTest {

    @Test
    public void theSdkReachesTheHandlersItIsGivenByCallId() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is sent sticky, so any later reader of ACTION_BATTERY_CHANGED gets it at
        // once. With scale 100, the level of 40 is also 40 percent, the value call id 4 is
        // expected to return.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        a sdk = a.a();
        sdk.start(app);
        sdk.register(1, new PrefsWriter());
        sdk.register(2, new PrefsReader());
        sdk.register(3, new MonitorFactoryA());
        sdk.register(4, new MonitorFactoryB());

        // The separator is not decoded here, so "pk" splits into file "p" and key "k".
        sdk.call(1, 0, 0L, "pk", "v");

        assertEquals("v", sdk.call(2, 0, 0L, "p", "k"));
        assertEquals(true, sdk.call(3, 0, 0L, null, null));
        assertEquals(40, sdk.call(4, 0, 0L, null, null));
    }
}
