/*
 * Exercises the lucky-cat browser page under Robolectric. It covers opening by schema, loading,
 * title, back and close, the JavaScript bridge, error and retry, status-bar extras, the
 * pre-created web view pool, the expose page's listener, and the task tab's calendar and close
 * calls. Most tests build the page from an Intent whose data is PAGE. Bridge calls go through
 * pageCall, which invokes the bridge's call method by reflection and idles the main looper, so
 * each answer is readable as the last evaluated JavaScript. CalendarProvider is registered under
 * the calendar authority, so reminder writes land in its map.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import com.tt.ug.reward.game.TaskTabFragment;
import android.provider.CalendarContract;
import android.database.MatrixCursor;
import android.database.Cursor;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.ContentProvider;
import android.app.Activity;
import android.Manifest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.byted.rewardx.R;
import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;
import com.tt.ug.le.game.BrowserFragmentProxy;
import com.tt.ug.le.game.LuckyCatManager;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.LuckyCatWebViewPool;
import com.tt.ug.reward.game.PreCreatedWebView;
import com.tt.ug.reward.game.WebViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {

    /**
     * Each test loads this local URL and compares the web view's last loaded URL against it.
     */
    private static final String PAGE = "https://localhost/luckycat/page/task?bundle_user_webview_title=1";

    /**
     * Starts the SDK and requires openSchema to accept PAGE and start LuckyCatBrowserActivity,
     * which loads it. The test then checks that the chrome client's title reaches the title view,
     * that back calls goBack once, and that the close-all button finishes the activity.
     */
    @Test
    public void schemaOpensThePageWhichLoadsWithProgressAndTitle() {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(HashMap::new);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);

        ILuckyCatService service = ServiceManager.getInstance().getService(ILuckyCatService.class);
        assertTrue(service.openSchema(app, PAGE));
        LuckyCatBrowserActivity activity = startedActivity(LuckyCatBrowserActivity.class);
        WebView webView = activity.getBrowser().getWebview();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // Progress is reported before the title, as during a load; only the title is asserted.
        webView.getWebChromeClient().onProgressChanged(webView, 40);
        webView.getWebChromeClient().onReceivedTitle(webView, "Tasks");
        assertEquals("Tasks", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The shadow web view reports no history unless told otherwise, and the test then expects
        // exactly one goBack call from the back button.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.browser_back_btn).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.findViewById(R.id.close_all_webpage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePagesBridgeAnswersCallsAndTellsVisibility() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyCatBrowserActivity.class);
        intent.setData(Uri.parse(PAGE));
        ActivityController<LuckyCatBrowserActivity> controller =
                Robolectric.buildActivity(LuckyCatBrowserActivity.class, intent).setup();
        WebView webView = controller.get().getBrowser().getWebview();
        Object bridge = shadowOf(webView).getJavascriptInterface(JsBridge.JS_INTERFACE);

        // setAccessible lets the reflective call succeed even if the bridge object's class is not
        // public.
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge,
                "{\"func\":\"luckycatToast\",\"params\":{\"text\":\"hi\"},\"__callback_id\":\"c1\"}");
        // The toast and the answer are read only after the main looper has run the work the bridge
        // call posted.
        ShadowLooper.idleMainLooper();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer.contains("\"__callback_id\":\"c1\"") && answer.contains("\"code\":1"));

        controller.pause();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("luckycatInvisible"));
    }

    /**
     * A host-lookup failure on the main-frame request shows the retry view and loads about:blank
     * over the failed page. Clicking retry loads PAGE again and hides the view.
     */
    @Test
    public void failedLoadShowsTheErrorViewAndRetryLoadsAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyCatBrowserActivity.class);
        intent.setData(Uri.parse(PAGE));
        LuckyCatBrowserActivity activity = Robolectric.buildActivity(LuckyCatBrowserActivity.class, intent).setup().get();
        BrowserFragmentProxy browser = activity.getBrowser();
        WebView webView = browser.getWebview();
        View retry = activity.findViewById(R.id.retry_view);

        webView.getWebViewClient().onReceivedError(webView, mainFrameRequest(), hostLookupError());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        retry.performClick();
        // Idling 200 ms of looper time lets delayed work posted by the click run before the URL is
        // checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, retry.getVisibility());
    }

    /**
     * The short form "#FFF" is refused by the colour parser, and the page must still be created
     * and load PAGE.
     */
    @Test
    public void pageOpensWithAStatusBarColourTheParserRejects() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyCatBrowserActivity.class);
        intent.setData(Uri.parse(PAGE));
        intent.putExtra("status_bar_bg_color", "#FFF");
        LuckyCatBrowserActivity activity = Robolectric.buildActivity(LuckyCatBrowserActivity.class, intent).setup().get();
        assertEquals(PAGE, shadowOf(activity.getBrowser().getWebview()).getLastLoadedUrl());
    }

    /**
     * LuckyCatConfigManager is first initialised with its own current config. Then, with the
     * status bar hidden and black text asked for, the decor view must carry both the
     * light-status-bar flag, which gives dark icons, and the layout-fullscreen flag.
     */
    @Test
    public void hiddenStatusBarKeepsTheDarkTextAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        LuckyCatConfigManager.getInstance().init(app, LuckyCatConfigManager.getInstance().getConfig());
        Intent intent = new Intent(app, LuckyCatBrowserActivity.class);
        intent.setData(Uri.parse(PAGE));
        intent.putExtra("hide_status_bar", true);
        intent.putExtra("status_bar_text_color", "black");
        LuckyCatBrowserActivity activity = Robolectric.buildActivity(LuckyCatBrowserActivity.class, intent).setup().get();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking each flag checks that it is set without requiring any other bit to be clear.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * With the web view config switch returning true, initPool fills LuckyCatWebViewPool. The page
     * then takes a PreCreatedWebView, which WebViewUtils also reports as pre-created.
     */
    @Test
    public void thePageUsesThePoolsPreCreatedWebView() {
        Application app = RuntimeEnvironment.getApplication();
        LuckyCatConfigManager.getInstance().init(app, new LuckyCatConfig.Builder().setWebviewConfig(() -> true).build());
        LuckyCatWebViewPool.INSTANCE.initPool(app);
        // The pool fills when the main thread goes idle after its next message.
        new Handler(Looper.getMainLooper()).post(() -> { });
        // Runs the empty message and then the idle work, so the pool is filled before the activity
        // is built.
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent(app, LuckyCatBrowserActivity.class);
        intent.setData(Uri.parse(PAGE));
        LuckyCatBrowserActivity activity = Robolectric.buildActivity(LuckyCatBrowserActivity.class, intent).setup().get();
        WebView webView = activity.getBrowser().getWebview();
        assertTrue(webView instanceof PreCreatedWebView);
        assertTrue(WebViewUtils.isPrecreated(webView));
    }

    /**
     * startActivity hands the new page to the callback as an IExposeView. The listener registered
     * on it must receive exactly show and then dismiss across setup and finish.
     */
    @Test
    public void exposePageTellsItsListenerShownAndDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        LuckyCatManager.getInstance().initContext(app);
        List<IExposeView> exposed = new ArrayList<>();
        List<String> events = new ArrayList<>();

        LuckyCatBrowserExposeActivity.startActivity(app, Uri.parse(PAGE), view -> {
            exposed.add(view);
            view.registerListener((event, params) -> events.add(event));
        });
        LuckyCatBrowserExposeActivity activity = startedActivity(LuckyCatBrowserExposeActivity.class);
        // The view given to the callback is the activity object itself.
        assertSame(activity, exposed.get(0));
        assertNotNull(activity.getBrowser());
        // finish alone, with no destroy, is enough for dismiss to reach the listener before the
        // assert.
        activity.finish();

        assertEquals(List.of("show", "dismiss"), events);
    }

    /**
     * After SDK start and calendar permissions, updateCalendarEvent with checked true inserts one
     * event, and with checked false deletes it again; the last answer must carry error_code 0.
     */
    @Test
    public void taskPageCalendarReminderIsAddedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(HashMap::new);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registered under CalendarContract.AUTHORITY, so calendar writes made through the content
        // resolver land in this provider's events map.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        TaskTabFragment tab = new TaskTabFragment();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the tab's fragment to the content view at once, so the tab's web view
        // is set up before the bridge calls.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, tab.getFragment2(), "tab").commitNow();

        // start 1000 and end 2000 are sent in the event data, but only the number of stored events
        // is checked.
        pageCall(tab.getWebview(), "updateCalendarEvent",
                "{\"data\":{\"checked\":true,\"title\":\"Sign in\",\"start\":1000,\"end\":2000}}");
        assertEquals(1, calendar.events.size());
        pageCall(tab.getWebview(), "updateCalendarEvent", "{\"data\":{\"checked\":false}}");
        assertEquals(0, calendar.events.size());
        assertTrue(shadowOf(tab.getWebview()).getLastEvaluatedJavascript().contains("\"error_code\":0"));
        // A shown task page holds back pushes: the tab is hidden for later tests.
        tab.onTabInvisible();
    }

    /**
     * luckycatClose from a browser page answers "browser close" and finishes that activity. The
     * same call from the task tab answers "task tab close" and leaves the host activity running.
     */
    @Test
    public void closeEndsTheBrowserPageAndLeavesTheHostsTabOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyCatBrowserActivity.class);
        intent.setData(Uri.parse(PAGE));
        LuckyCatBrowserActivity page = Robolectric.buildActivity(LuckyCatBrowserActivity.class, intent).setup().get();
        pageCall(page.getBrowser().getWebview(), "luckycatClose", "{}");
        assertTrue(shadowOf(page.getBrowser().getWebview()).getLastEvaluatedJavascript().contains("browser close"));
        assertTrue(page.isFinishing());

        TaskTabFragment tab = new TaskTabFragment();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab.getFragment2(), "tab").commitNow();
        pageCall(tab.getWebview(), "luckycatClose", "{}");
        assertTrue(shadowOf(tab.getWebview()).getLastEvaluatedJavascript().contains("task tab close"));
        assertFalse(host.isFinishing());
        // As in the calendar test, the shown tab is hidden again so it does not hold back pushes
        // in later tests.
        tab.onTabInvisible();

    }

    /** The device's calendar: one calendar, events by id. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Keyed by the id that insert returns; the tests read only its size.
         */
        final Map<Long, ContentValues> events = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Whatever the selection, each query returns one row with calendar _ID 1, so any calendar
         * lookup finds that one calendar.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {CalendarContract.Calendars._ID});
            cursor.addRow(new Object[] {1L});
            return cursor;
        }

        /**
         * The id is size()+1. On an empty map the first insert gets id 1 and returns the given URI
         * with /1 appended, which the caller can later pass to delete.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = events.size() + 1;
            events.put(id, values);
            return ContentUris.withAppendedId(uri, id);
        }

        /**
         * Parses the id from the end of the URI and reports 1 row if an event was stored under it,
         * otherwise 0.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return events.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        /**
         * Updates change nothing and report 0 rows.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Builds {"func":name,"params":params,"__callback_id":"c"}, inserting params as raw text, so
     * it must be valid JSON. For example, luckycatClose with {} gives
     * {"func":"luckycatClose","params":{},"__callback_id":"c"}. The main looper is idled before
     * returning, so the answer is already evaluated.
     */
    private static void pageCall(WebView webView, String name, String params) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(JsBridge.JS_INTERFACE);
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "{\"func\":\"" + name + "\",\"params\":" + params + ",\"__callback_id\":\"c\"}");
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the next activity start the application recorded, asserts that it targets type, and
     * builds the activity from that same intent, so the page sees the data and extras the starter
     * set. Each call consumes one recorded start.
     */
    private static <T extends LuckyCatBrowserActivity> T startedActivity(Class<T> type) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * isForMainFrame returns true, so the error reads as a failure of the page itself rather than
     * of one of its resources.
     */
    private static WebResourceRequest mainFrameRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Carries WebViewClient.ERROR_HOST_LOOKUP, the code for a host name that cannot be resolved.
     */
    private static WebResourceError hostLookupError() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        };
    }
}
