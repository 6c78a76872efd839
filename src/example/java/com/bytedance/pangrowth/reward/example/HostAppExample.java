package com.bytedance.pangrowth.reward.example;

import com.bytedance.pangle.ComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The host app's part, with Robolectric as the host: the framework starts the plug-in's
 * application, then the host uses the SDK's static calls.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        for (Map.Entry<String, String> e : ComponentManager.getRegisteredActivities("com.byted.rewardx").entrySet()) {
            System.out.println("  " + e.getKey() + " -> " + e.getValue());
        }
    }
}
