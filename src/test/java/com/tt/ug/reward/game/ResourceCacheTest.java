/*
 * Tests the offline resource cache. The server publishes versioned file packs for a project and
 * channel, a scheduled update downloads and unpacks them under the cache directory, and
 * LizardHelper or FalconManager then answer matching CDN requests from disk. setUp starts the SDK
 * against a fresh local server and adopts the SDK's own application context. It makes sure
 * settings exist, waits for the start's first update query, and wipes the cache so every test
 * begins empty. Tests publish packs with a minimum and maximum host version, trigger updates, and
 * poll until the cache answers or its files are gone.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    /**
     * Project name under which packs are published and stored. Files land at
     * PROJECT/channel/version/path, for example pangle_reward/css/1/css/app.css.
     */
    private static final String PROJECT = "pangle_reward";
    /**
     * CDN URL ending in css/app.css, the file that the published pack holds. Only this path prefix
     * maps to the cache, as missingFileOrOtherPathGoesToTheNetwork checks.
     */
    private static final String CSS_URL =
            "https://cdn.example/feoffline/open_fission_falcon_iso/luckycat/resource/css/app.css";

    private RewardServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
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
        for (int i = 0; i < 100 && LuckyCatConfigManager.getInstance().getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // An earlier test may have started the SDK against another server and another app.
        ModuleConfigurer.INSTANCE.configure(app, config);
        // The SDK keeps the context of its first start; the cache lives there.
        app = (Application) ConfigManager.getInstance().getAppContext();
        LizardHelper.INSTANCE.init();
        // Loads empty settings only if none exist yet, so the update code finds settings data
        // either way.
        if (!LuckyCatSettingsManager.INSTANCE.hasSettingsData()) {
            LuckyCatSettingsManager.INSTANCE.executeSettingsData(new JSONObject());
        }
        // The start's own update asks the still empty server first; let it end before the tests.
        waitFor(() -> server.resources.queries > 0);
        // Gives that first update time to finish before its files are deleted below.
        Thread.sleep(200);
        FileUtils.delete(ResourceCacheManager.getInstance().cacheDir);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateDownloadsAndUnpacksThenServesTheFile() throws Exception {
        // The cache is empty at first, so the URL would go to the network.
        assertNull(LizardHelper.INSTANCE.interceptRequest(CSS_URL));
        publish(1, "all", "all", "body{color:red}");

        LizardHelper.INSTANCE.scheduleUpdate(DisplayStage.DEV);

        waitFor(() -> LizardHelper.INSTANCE.interceptRequest(CSS_URL) != null);
        // Download count taken once the file is served. It must stay the same when FalconManager
        // answers the same URL from disk.
        int downloads = server.resources.downloads;
        WebResourceResponse response = FalconManager.getInstance().interceptRequest(null, CSS_URL);
        assertEquals("text/css", response.getMimeType());
        assertEquals("body{color:red}", read(response.getData()));
        // Cached responses carry an open CORS header.
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals(downloads, server.resources.downloads);
        assertTrue(new File(ResourceCacheManager.getInstance().cacheDir, PROJECT + "/css/1/css/app.css").isFile());
    }

    @Test
    public void missingFileOrOtherPathGoesToTheNetwork() throws Exception {
        publish(1, "all", "all", "body{}");
        LizardHelper.INSTANCE.scheduleUpdate(DisplayStage.DEV);
        waitFor(() -> LizardHelper.INSTANCE.interceptRequest(CSS_URL) != null);

        // A file missing from the pack, and the same file name under an unmapped path, both give
        // null.
        assertNull(LizardHelper.INSTANCE.interceptRequest(CSS_URL.replace("app.css", "other.css")));
        assertNull(LizardHelper.INSTANCE.interceptRequest("https://cdn.example/static/css/app.css"));
    }

    @Test
    public void newVersionReplacesTheOneTheServerDropped() throws Exception {
        publish(1, "all", "all", "v1");
        LizardHelper.INSTANCE.scheduleUpdate(DisplayStage.DEV);
        waitFor(() -> LizardHelper.INSTANCE.interceptRequest(CSS_URL) != null);

        // With version 1 withdrawn and version 2 published, the next poll deletes the old
        // directory and serves "v2".
        server.resources.withdraw(PROJECT, "css", 1);
        publish(2, "all", "all", "v2");
        LizardHelper.INSTANCE.scheduleUpdate(DisplayStage.POLL);

        File v1 = new File(ResourceCacheManager.getInstance().cacheDir, PROJECT + "/css/1");
        waitFor(() -> !v1.exists() && "v2".equals(readOrNull(LizardHelper.INSTANCE.interceptRequest(CSS_URL))));
    }

    @Test
    public void serverSkipsVersionsOutsideTheHostRange() throws Exception {
        // The host runs plug-in version 1.0.1.
        publish(1, "0.9.0", "1.0.0", "old");
        LizardHelper.INSTANCE.scheduleUpdate(DisplayStage.DEV);
        // A fixed pause, because nothing is expected to arrive. After it, nothing is cached and
        // nothing has been downloaded.
        Thread.sleep(500);

        assertNull(LizardHelper.INSTANCE.interceptRequest(CSS_URL));
        assertEquals(0, server.resources.downloads);
    }

    @Test
    public void versionOutsideTheNewHostVersionIsDeletedAtStart() throws Exception {
        publish(1, "1.0.0", "1.0.1", "for 1.0.x");
        LizardHelper.INSTANCE.scheduleUpdate(DisplayStage.DEV);
        waitFor(() -> LizardHelper.INSTANCE.interceptRequest(CSS_URL) != null);

        // The next start runs an upgraded plug-in.
        ResourceHost.create(app, new HostConfig.Builder().channel(PROJECT).version("1.0.2").host(new HostLogger() {
            // Stub host that points at the local server, returns empty content, fails every
            // download and drops log messages.
            @Override public String getHost() { return server.getUrl(); }
            @Override public String fetchContent(String url) { return ""; }
            @Override public boolean download(String url, java.io.OutputStream out) { return false; }
            @Override public void log(int level, String msg, Throwable throwable) { }
        }).build());

        File v1 = new File(ResourceCacheManager.getInstance().cacheDir, PROJECT + "/css/1");
        // Version 1 allows hosts up to 1.0.1, so a start at 1.0.2 deletes both its directory and
        // its stored record.
        waitFor(() -> !v1.exists() && ResourceStore.loadAll(PROJECT).isEmpty());
        assertNull(LizardHelper.INSTANCE.interceptRequest(CSS_URL));
    }

    /**
     * Publishes one file, css/app.css, as the given version of channel css, with the host range
     * min to max.
     */
    private void publish(int version, String min, String max, String css) throws Exception {
        Map<String, String> files = new HashMap<>();
        files.put("css/app.css", css);
        server.resources.publish(PROJECT, "css", version, min, max, files);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns null for a missing response or a read error, so it can sit inside a polled condition
     * without throwing.
     */
    private static String readOrNull(WebResourceResponse response) {
        try {
            return response == null ? null : read(response.getData());
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(InputStream in) throws Exception {
        // A cached response must carry data.
        assertNotNull(in);
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
