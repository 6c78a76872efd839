/*
 * Checks under Robolectric that the test application is a RewardApplication and that starting it
 * mapped plugin activities of the com.byted.rewardx package to StubActivity inner classes.
 */
package com.bytedance.pangrowth.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.pangle.ComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardApplicationTest {

    @Test
    public void startingTheApplicationRegistersPluginActivities() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RewardApplication);
        Map<String, String> stubs = ComponentManager.getRegisteredActivities("com.byted.rewardx");
        // The count pins the whole stub table, so a mapping added or dropped fails here even while
        // both entries checked below still match.
        assertEquals(11, stubs.size());
        assertEquals("com.bytedance.pangrowth.reward.StubActivity$AppCompat_main_standard",
                stubs.get("com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity"));
        assertEquals("com.bytedance.pangrowth.reward.StubActivity$AppCompat_main_singleTop1",
                stubs.get("com.bytedance.pangrowth.reward.core.helper.DefaultDrawVideoFullScreenActivity"));
    }
}
