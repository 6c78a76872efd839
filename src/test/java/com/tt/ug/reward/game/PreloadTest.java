/*
 * Tests the preload path end to end against a local reward server. PreloadManager fetches a URL
 * into a cache, a CacheRule reports success or failure for each URL, and FalconManager answers
 * later WebView requests from that cache. setUp starts the SDK, waits until its config and preload
 * manager exist, reconfigures the SDK for this test's server and stops any running preloads. Each
 * test sends preload requests, polls the done list with waitFor, and reads the server's per-file
 * fetch counts to tell cache hits from network fetches.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {
    private RewardServer server;
    /**
     * CopyOnWriteArrayList lets callbacks append while the test thread reads. Entries read "ok
     * <url>" or "fail <url>", and tests either match them exactly or count them.
     */
    private final List<String> done = new CopyOnWriteArrayList<>();
    private final CacheRule rule = new CacheRule() {
        @Override
        public void onSuccess(String url) {
            done.add("ok " + url);
        }

        @Override
        public void onFailure(String url) {
            done.add("fail " + url);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        server = new RewardServer().start();
        Map<String, Object> extra = new HashMap<>();
        extra.put("reward_host", server.getUrl());
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(() -> extra);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        // Polls up to 100 times, 50 ms apart (about 5 s). It idles the main looper each round so
        // posted init work runs, and stops early once both the config and the preload manager
        // exist.
        for (int i = 0; i < 100 && (LuckyCatConfigManager.getInstance().getConfig() == null
                || PreloadManager.getInstance() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // An earlier test may have started the SDK against another server.
        ModuleConfigurer.INSTANCE.configure(app, config);
        // Cancels any preload still running from an earlier test before this test sends its own.
        PreloadManager.getInstance().stopAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preloadedUrlIsServedToTheWebViewWithoutAFetch() throws Exception {
        // publishPage returns the URL at which the server now serves this content. The server
        // counts fetches by file name.
        String url = server.resources.publishPage("task.js", "var task = 1;");

        new PreloadManager.RequestBuilder(url).setCacheRule(rule).send();
        waitFor(() -> done.contains("ok " + url));

        // A null WebView is enough here. The answer comes from the cache that the preload filled,
        // which is why the fetch count below is still 1.
        WebResourceResponse response = FalconManager.getInstance().interceptRequest(null, url);
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("var task = 1;", read(response.getData()));
        assertEquals(1, (int) server.resources.fetches.get("task.js"));
        // A second preload of a fresh entry is answered from the cache.
        new PreloadManager.RequestBuilder(url).setCacheRule(rule).send();
        // Waits for the done count to reach 2, because the second callback adds the same "ok" text
        // as the first.
        waitFor(() -> done.size() == 2);
        assertEquals(1, (int) server.resources.fetches.get("task.js"));
    }

    @Test
    public void taskTabHtmlIsPreloadedAndServed() throws Exception {
        // The task tab URL comes from the config that the SDK loaded in setUp.
        String url = LuckyCatConfigManager.getInstance().getTaskTabUrl();
        HtmlManager.INSTANCE.preloadAsync(url);
        // HtmlManager loads in the background. This loop only sleeps and does not idle the main
        // looper, for up to about 5 s.
        for (int i = 0; i < 100 && HtmlManager.INSTANCE.getCachedResponse(url) == null; i++) {
            Thread.sleep(50);
        }

        WebResourceResponse page = HtmlManager.INSTANCE.getCachedResponse(url);
        assertNotNull(page);
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Tasks</h1>"));
    }

    @Test
    public void expiredPreloadIsNotServedAndIsFetchedAgain() throws Exception {
        String url = server.resources.publishPage("old.js", "var old;");
        // A max age of 200, followed by the 300 ms sleep, leaves the entry stale before the
        // lookup.
        new PreloadManager.RequestBuilder(url).setMaxAge(200).setCacheRule(rule).send();
        waitFor(() -> done.contains("ok " + url));
        Thread.sleep(300);

        assertNull(FalconManager.getInstance().interceptRequest(null, url));
        new PreloadManager.RequestBuilder(url).setMaxAge(200).setCacheRule(rule).send();
        waitFor(() -> done.size() == 2);
        // The stale entry is not reused. The second preload fetches again, so the count becomes 2.
        assertEquals(2, (int) server.resources.fetches.get("old.js"));
    }

    @Test
    public void failedFetchReportsFailureAndServesNothing() throws Exception {
        // This path was never published, so the fetch fails and the rule gets onFailure.
        String url = server.getUrl() + "/h5/missing.js";

        new PreloadManager.RequestBuilder(url).setCacheRule(rule).send();

        waitFor(() -> done.contains("fail " + url));
        assertNull(FalconManager.getInstance().interceptRequest(null, url));
    }

    /**
     * Polls up to 100 rounds of 50 ms, idling the main looper so posted callbacks run. It then
     * asserts the condition, so the test fails after about 5 s without it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads the whole stream as UTF-8 and closes it, even when reading throws.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
