/*
 * Checks that a visible tracker's page start report reaches the analytics log as a
 * luckycat_open_page_start event. The event must carry page_status 1, the caller's "page" field
 * and the SDK version key. The config manager is initialized with EventConfig first, and the
 * result is read from ShadowLog entries tagged "AppLog".
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertTrue;

import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PageStayTrackerTest {

    @Test
    public void pageEventsGoToAnalyticsWithTheSdkVersions() throws Exception {
        LuckyCatConfigManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new LuckyCatConfig.Builder().setEventConfig(EventConfig.INSTANCE).build());

        PageStayTracker tracker = new PageStayTracker();
        // Visibility is set before the report, and after setVisible(true) the test expects
        // page_status 1.
        tracker.setVisible(true);
        tracker.reportOpenPageStart(new JSONObject().put("page", "task"));

        // The event is matched on the log text alone: the event-name prefix, the status, the
        // caller's page field and the version key.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(log ->
                log.msg.startsWith("onEventV3 luckycat_open_page_start ")
                        && log.msg.contains("\"page_status\":1") && log.msg.contains("\"page\":\"task\"")
                        && log.msg.contains("pangrowth_luckycat_version")));
    }
}
