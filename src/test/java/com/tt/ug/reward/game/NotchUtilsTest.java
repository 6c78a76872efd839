/*
 * Checks that hasNotch needs both the vendor brand, with its screen feature declared, and a tall
 * display. The same setup reports a notch at a real height of 2340, no notch at 2160, and no notch
 * at 2340 once the brand is "generic". The feature stays declared throughout, so each false result
 * comes from the one value changed just before it.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class NotchUtilsTest {

    @Test
    public void aTallScreenOfTheVendorWithTheFeatureHasANotch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(2340);

        ShadowBuild.setBrand("OPPO");
        assertTrue(NotchUtils.hasNotch(app));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(2160);
        assertFalse(NotchUtils.hasNotch(app));
        ShadowBuild.setBrand("generic");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(2340);
        assertFalse(NotchUtils.hasNotch(app));
    }
}
