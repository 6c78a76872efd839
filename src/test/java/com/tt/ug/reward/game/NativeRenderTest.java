/*
 * Drives the native render layer the way a page would. Messages go in through the "ttJSCore"
 * JavaScript interface, bounds come in through the "ttRenderEngine" interface, and answers and
 * events come back as scripts that PageWebView records. setUp builds a manager over that web view,
 * makes its render view the activity's content, idles the main looper and only then reads the two
 * interfaces. Each test sends a message, idles the looper so the posted work runs, and then checks
 * either the native view layer or the recorded scripts.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.bytewebview.nativerender.component.video.DefaultInnerVideoController;
import com.bytedance.lynx.webview.extension.TTWebViewExtension;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeRenderTest {
    /**
     * The same URL serves as the inserted video's source and as the key of the media info given to
     * the shadow media player, so the player finds a clip for it.
     */
    private static final String SRC = "https://video.test/a.mp4";

    /** Records the scripts native code sends to the page. */
    public static class PageWebView extends WebView {
        /**
         * Each script is stored after Uri.decode, so percent-escapes cannot hide the JSON text the
         * tests search for.
         */
        final List<String> scripts = new ArrayList<>();

        public PageWebView(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
        }

        @Override
        public void loadUrl(String url) {
            scripts.add(Uri.decode(url));
            super.loadUrl(url);
        }
    }

    private PageWebView webView;
    private NativeRenderManager manager;
    private WebBridgeHolder page;
    private TTWebViewExtension.Engine engine;
    private ActivityController<FragmentActivity> activityController;

    @Before
    public void setUp() {
        // The render environment is process-wide; the initialized check makes only the first test
        // in the process call init.
        if (!NativeRenderEnv.getInstance().initialized) {
            NativeRenderEnv.getInstance().init(RuntimeEnvironment.getApplication(), new RenderConfig.Builder().build());
        }
        activityController = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = activityController.get();
        webView = new PageWebView(activity);
        manager = new NativeRenderManager.Builder().activity(activity).webView(webView).build();
        // The anonymous class reads the manager field when getVideoController runs, by which time
        // the field has been assigned, and each call builds a new controller over the page
        // controller.
        manager.setVideoController(new ComponentRegistry() {
            @Override
            public VideoController getVideoController() {
                return new DefaultInnerVideoController(manager.getPageController(), null);
            }
        });
        // The render view becomes the content view so the native views get laid out, which lets
        // the tests read positions and sizes from them.
        activity.setContentView(manager.getRenderView());
        // Work posted while the manager was being built runs here, before the interfaces are read.
        idle();
        page = (WebBridgeHolder) shadowOf(webView).getJavascriptInterface("ttJSCore");
        engine = (TTWebViewExtension.Engine) shadowOf(webView).getJavascriptInterface("ttRenderEngine");
    }

    private static void idle() {
        // In Robolectric's paused looper mode, posted tasks run only when the looper is idled, so
        // every message below is followed by a call to this method.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void insertVideo(int id) {
        // Builds an insert message from the id. For id 1 the responseId is "r1" and the tagId is
        // "v1"; the inner params carry the video type and SRC.
        page.sendMessage("{\"method\":\"insert\",\"responseId\":\"r" + id + "\",\"params\":{\"id\":" + id
                + ",\"type\":\"video\",\"tagId\":\"v" + id + "\",\"params\":{\"src\":\"" + SRC + "\"}}}");
        idle();
    }

    private boolean pageGot(String action) {
        for (String script : webView.scripts) {
            // A script counts only when it names the 'nativeTagAction' callback and also carries
            // the given action. Because every recorded script is scanned, later scripts cannot
            // hide an earlier event.
            if (script.contains("'nativeTagAction'") && script.contains("\"action\":\"" + action + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void componentIsCreatedMovedAndRemovedOverTheWebView() {
        assertTrue(manager.getRenderView() instanceof RenderContainer);
        NativeViewLayout layer = manager.getNativeRenderer().getNativeViewLayout();

        insertVideo(1);
        assertNotNull(manager.getRenderItem(1));
        // The latest script is the answer to the insert, matched by its responseId.
        assertTrue(webView.scripts.get(webView.scripts.size() - 1).contains("\"responseId\":\"r1\""));

        // The arguments are id 1, left 10, top 20, width 100 and height 50, as the checks on the
        // child view confirm.
        engine.onBoundsChanged(1, 10, 20, 100, 50);
        idle();
        assertEquals(1, layer.getChildCount());
        View view = layer.getChildAt(0);
        assertEquals(10, view.getLeft());
        assertEquals(20, view.getTop());
        assertEquals(100, view.getWidth());
        assertEquals(50, view.getHeight());

        // Only the position changes. The view fetched earlier reports the new left and top, so the
        // same view is moved, not replaced.
        engine.onBoundsChanged(1, 30, 60, 100, 50);
        idle();
        assertEquals(30, view.getLeft());
        assertEquals(60, view.getTop());

        // remove takes a list of ids and drops both the render item and its child view in the
        // native layer.
        page.sendMessage("{\"method\":\"remove\",\"params\":{\"ids\":[1]}}");
        idle();
        assertEquals(null, manager.getRenderItem(1));
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void videoStateEventsReachThePage() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers a 10 000 ms clip with no preparation delay for SRC, so the shadow player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(SRC), null),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        insertVideo(2);
        engine.onBoundsChanged(2, 0, 0, 200, 100);
        idle();

        page.sendMessage("{\"method\":\"action\",\"params\":{\"id\":2,\"method\":\"play\"}}");
        idle();
        assertTrue(pageGot("play"));

        page.sendMessage("{\"method\":\"action\",\"params\":{\"id\":2,\"method\":\"pause\"}}");
        idle();
        assertTrue(pageGot("pause"));

        // Progress 9.5 of duration 10 lands half a second before the end, so the playback resumed
        // next can reach the end within the two seconds the clock is moved.
        page.sendMessage("{\"method\":\"action\",\"params\":{\"id\":2,\"method\":\"seekTo\",\"data\":{\"progress\":9.5,\"duration\":10}}}");
        idle();
        assertTrue(pageGot("seeking"));
        assertTrue(pageGot("seeked"));

        // Playing after a pause is expected to reach the page as "resumed".
        page.sendMessage("{\"method\":\"action\",\"params\":{\"id\":2,\"method\":\"play\"}}");
        idle();
        assertTrue(pageGot("resumed"));
        // Moving the paused clock by 2 s covers the 0.5 s left in the clip, so the shadow player
        // reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(pageGot("ended"));
    }

    @Test
    public void anUnknownTagTypeIsAnsweredUnsupported() {
        // The type "map" still gets an answer under its responseId, with an error text naming the
        // type.
        page.sendMessage("{\"method\":\"insert\",\"responseId\":\"r3\",\"params\":{\"id\":3,\"type\":\"map\",\"params\":{}}}");
        idle();
        String answer = webView.scripts.get(webView.scripts.size() - 1);
        assertTrue(answer.contains("\"responseId\":\"r3\"") && answer.contains("unsupported type map"));
        // A video inserted afterwards still gets a render item, so the refused insert left the
        // manager usable.
        insertVideo(4);
        assertNotNull(manager.getRenderItem(4));
    }

    @Test
    public void aVideoNotPlayingStaysStoppedWhenThePageResumes() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(SRC), null),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        insertVideo(5);
        engine.onBoundsChanged(5, 0, 0, 200, 100);
        idle();
        // The video view is the first child of a RoundedCardView, which is itself the first child
        // of the native layer.
        NativeVideoView video = (NativeVideoView) ((RoundedCardView) manager.getNativeRenderer().getNativeViewLayout().getChildAt(0)).getChildAt(0);

        // The activity is paused and resumed without the video ever being played, and the video
        // must not start on resume.
        activityController.pause().resume();
        idle();
        assertFalse(video.isPlaying());
    }
}
