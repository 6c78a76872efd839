/*
 * Checks the package update client against the local RewardServer. A published package is
 * downloaded and unpacked under root/key/channel/version, and a newer version replaces the older
 * directory. A version already present is not downloaded again, and a channel taken down on the
 * server is deleted locally. Listener callbacks are stored as strings, and waitFor polls them
 * while moving the paused main looper clock forward. setUp empties the root directory and clears
 * V4CheckUpdateManager.instance, so each test's client starts without local packages or an old
 * batching thread.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.geckox.model.UpdatePackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdateTest {
    private static final String KEY = "pangle_reward";
    private static final String CHANNEL = "task_page";

    private RewardServer server;
    private File root;
    private GeckoClient client;
    /**
     * A copy-on-write list is used because callbacks may arrive on other threads while waitFor
     * reads it on the test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final UpdateListener listener = new UpdateListener() {
        @Override
        public void onUpdateSuccess(UpdatePackage updatePackage, long duration) {
            // The tests expect the package's string form as key/channel@version, for example
            // "pangle_reward/task_page@1".
            events.add("updated " + updatePackage);
        }

        @Override
        public void onEvent(String channel) {
            events.add("removed " + channel);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new RewardServer().start();
        root = new File(app.getFilesDir(), "gecko_test");
        FileUtils.delete(root);
        // The batching thread of an earlier test's SDK start belonged to that test's looper set.
        V4CheckUpdateManager.instance = null;
        client = GeckoClient.create(new GeckoConfig.Builder(app).server(server.getUrl()).appId("test_app")
                .appVersion("1.0.1").deviceId("device-1").rootDir(root).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateDownloadsAndUnpacksThePackage() throws Exception {
        // Version 1 holds a single file, index.html.
        server.resources.publishPackage(KEY, CHANNEL, 1, Collections.singletonMap("index.html", "<p>v1</p>"));

        client.checkUpdate(KEY, Collections.singletonList(CHANNEL), listener);

        waitFor(() -> events.contains("updated " + KEY + "/" + CHANNEL + "@1"));
        assertEquals("<p>v1</p>", read(new File(root, KEY + "/" + CHANNEL + "/1/index.html")));
        // The server counted exactly one package download.
        assertEquals(1, server.resources.packageDownloads);
    }

    @Test
    public void newerVersionReplacesTheOlderAndSameVersionIsNotFetchedAgain() throws Exception {
        server.resources.publishPackage(KEY, CHANNEL, 1, Collections.singletonMap("index.html", "<p>v1</p>"));
        client.checkUpdate(KEY, Collections.singletonList(CHANNEL), listener);
        // The first update must finish before version 2 is published, so the second check starts
        // from version 1 being installed.
        waitFor(() -> events.size() == 1);
        server.resources.publishPackage(KEY, CHANNEL, 2, Collections.singletonMap("index.html", "<p>v2</p>"));

        client.checkUpdate(KEY, Collections.singletonList(CHANNEL), listener);

        waitFor(() -> events.contains("updated " + KEY + "/" + CHANNEL + "@2"));
        File v1 = new File(root, KEY + "/" + CHANNEL + "/1");
        // Removal of the old directory is waited for on its own, because it may finish after the
        // update event.
        waitFor(() -> !v1.exists());
        assertEquals("<p>v2</p>", read(new File(root, KEY + "/" + CHANNEL + "/2/index.html")));
        // This third check runs with version 2 already installed. It waits 3 s of looper time,
        // which is longer than the two-second batching, plus 1 s of real time, and the download
        // count must still be 2.
        client.checkUpdate(KEY, Collections.singletonList(CHANNEL), listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(1000);
        assertEquals(2, server.resources.packageDownloads);
    }

    @Test
    public void channelTakenDownIsRemovedLocally() throws Exception {
        server.resources.publishPackage(KEY, CHANNEL, 1, Collections.singletonMap("index.html", "<p>v1</p>"));
        client.checkUpdate(KEY, Collections.singletonList(CHANNEL), listener);
        waitFor(() -> events.size() == 1);
        // After the takedown, the next check is expected to report the channel through onEvent.
        server.resources.takeDown(KEY, CHANNEL);

        client.checkUpdate(KEY, Collections.singletonList(CHANNEL), listener);

        waitFor(() -> events.contains("removed " + CHANNEL));
        // The whole channel directory is gone, not just the version directory.
        assertFalse(new File(root, KEY + "/" + CHANNEL).exists());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Check calls are batched for two seconds of the (paused) Android clock.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
