/*
 * Checks three things about MonitorReporter: it accepts only JSON configs, it forwards reports to
 * the SDK monitor for the config, and it registers the config's URL list for that monitor.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorReporterTest {

    @Test
    public void aConfigWithUrlsStartsTheMonitorThatGetsTheEvents() throws Exception {
        ms.bd.c.a.a().start(RuntimeEnvironment.getApplication());
        MonitorReporter reporter = new MonitorReporter();
        // The config keys are not decoded here: every key reads as "".
        String config = "{\"\":[\"http://127.0.0.1/monitor\"]}";
        String appId = new JSONObject(config).getString("");

        assertFalse(reporter.isEnabled("not json"));
        assertTrue(reporter.isEnabled(config));

        reporter.onReport("page_load", new JSONObject().put("status", 1), new JSONObject(), null);
        // Two reports go in but only one event is expected, so a report whose payload and metrics
        // are both empty is not forwarded. Element 1 of each recorded event holds its name.
        reporter.onReport("empty", new JSONObject(), new JSONObject(), null);
        SDKMonitor monitor = SDKMonitorUtils.getInstance(appId);
        assertEquals(1, monitor.events.size());
        assertEquals("page_load", monitor.events.get(0)[1]);
        assertEquals("http://127.0.0.1/monitor", SDKMonitorUtils.REPORT_URLS.get(appId).get(0));
    }
}
