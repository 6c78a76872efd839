/*
 * Robolectric tests that reach bridge methods by name through BridgeRegistry, as page script
 * would, and check the answers and events sent back. page() must run first in each test: it builds
 * the recording PageWebView, binds the view listener to it, creates the HostProvider and registers
 * a fixed set of method classes and event names. send() invokes the JsBridge interface's call
 * method reflectively with callback id "cb7" and idles the main looper. call() then checks that
 * the newest recorded message is that callback and returns its "__params". Both answers and events
 * are read from the messages PageWebView keeps. Tests needing the SDK config run startSdk first,
 * and methods needing a page object use renderPage.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener;
import com.tt.ug.le.game.PageRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppCommonParamsHandler;
import unnamed.AppsInstalledHandler;
import unnamed.HideViewHandler;
import unnamed.SetStatusBarMethod;
import unnamed.StatusBarHeightHandler;

/** A page's calls by name through the registry the page helper fills, and the answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRegistryTest {

    /**
     * Replaced by every page() call. send and lastMessage read it, so they need page() to have
     * run.
     */
    private PageWebView webView;
    /**
     * Holds the objects the bridge methods look up by type. renderPage later adds a RenderPage to
     * it.
     */
    private HostProvider provider;
    /**
     * One listener per test instance; page() rebinds its webView each time.
     */
    private final PageListener listener = new PageListener();

    /**
     * Accepts any Context. closeWithoutActivityAnswersTheError passes the Application to reach the
     * path where no activity exists.
     */
    private WebView page(Context context) {
        webView = new PageWebView(context);
        listener.webView = webView;
        provider = new HostProvider();
        provider.put(IViewListener.class, listener);
        // Only these classes answer calls. A name that none of them handles is answered with code
        // -2, as unknownMethodIsAnsweredNotFound shows.
        Set<Class<? extends GameBridge>> classes = new HashSet<>(Arrays.asList(
                ToastMethod.class, CloseMethod.class, WebPageReadyMethod.class, CommonCallMethod.class,
                SchemaBridge.class, LuckycatIsLoginMethod.class, ClipboardMethod.class,
                HideViewHandler.class, StatusBarHeightHandler.class, LoadRewardVideoAdMethod.class,
                AppsInstalledHandler.class, ContainerPublishEvent.class,
                CalendarEventBridgeMethod.class, ShowRewardVideoAdMethod.class, HostAppInfoMethod.class,
                DialMethod.class, ZlinkBridgeMethod.class, SetStatusBarMethod.class,
                RequestNetworkBridge.class, ShowLoadingMethod.class, HideLoadingMethod.class,
                ReloadPageMethod.class, NativeViewMethod.class, ShowRedPacketMethod.class,
                AppCommonParamsHandler.class, CreatePageShortcutMethod.class,
                LuckycatIsStepCountSupportMethod.class, TryInitPedometerMethod.class,
                RegisterStepListenerMethod.class, StartGyroscopeMethod.class, StopGyroscopeMethod.class,
                PreloadAdBridge.class, NotifyCpmBridge.class, GetAppInfoHandler.class, LoginMethod.class));
        // The second set lists the events allowed through to the page.
        // onlyRegisteredEventsReachThePage shows that an event outside it, "luckycatInvisible",
        // records nothing.
        BridgeRegistry.Companion.register(context, webView, classes,
                new HashSet<>(Arrays.asList("luckycatVisible", "rewardAdVideoStatusChange",
                        "luckycatCurrentStepChange", "luckycatCommonEvent")), provider);
        return webView;
    }

    private void send(String func, String params) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(JsBridge.JS_INTERFACE);
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        // Every call uses callback id "cb7". params is pasted in as raw text, so it must already
        // be a JSON object literal.
        call.invoke(bridge, "{\"func\":\"" + func + "\",\"__callback_id\":\"cb7\",\"params\":" + params + "}");
        // Idling lets answers posted to the main looper be evaluated before send returns. Answers
        // produced later need callAndWait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject call(String func, String params) throws Exception {
        send(func, params);
        JSONObject message = lastMessage();
        // Rejects a newest message that is an event rather than the answer to this call.
        assertEquals("callback", message.getString("__msg_type"));
        assertEquals("cb7", message.getString("__callback_id"));
        return message.getJSONObject("__params");
    }

    private JSONObject lastMessage() throws Exception {
        // With no message recorded yet, get(-1) throws IndexOutOfBoundsException.
        return webView.messages.get(webView.messages.size() - 1);
    }

    /**
     * Starts the SDK with an empty app config and polls at most 100 times 50 ms for its config. It
     * returns without failing if the config never appears.
     */
    private static void startSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(HashMap::new);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        for (int i = 0; i < 100 && LuckyCatConfigManager.getInstance().getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void toastShowsTheTextAndAnswersSuccess() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatToast", "{\"text\":\"hello\"}");
        // Code 1 with msg "success" is the success answer here.
        assertEquals(1, answer.getInt("code"));
        assertEquals("success", answer.getString("msg"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishesThePageActivity() throws Exception {
        Activity activity = activity();
        page(activity);
        JSONObject answer = call("luckycatClose", "{}");
        assertEquals(1, answer.getInt("code"));
        assertEquals("browser close", answer.getString("msg"));
        // The close answer is sent before the test checks that the activity passed to page() is
        // finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeWithoutActivityAnswersTheError() throws Exception {
        page(RuntimeEnvironment.getApplication());
        JSONObject answer = call("luckycatClose", "{}");
        // With only the Application as context, the answer is code 0 with the host error text.
        assertEquals(0, answer.getInt("code"));
        assertEquals("activity not provided in host", answer.getString("msg"));
    }

    @Test
    public void pageReadyReachesTheViewListener() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatWebPageReady", "{\"data\":{\"fcp\":120}}");
        assertEquals(1, answer.getInt("code"));
        // The fcp of 120 reaches PageListener through updatePageState's delayMs, which it stores
        // in fcp.
        assertEquals(120L, listener.fcp);
    }

    @Test
    public void commonCallWithoutDataAnswersInputParamsEmpty() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatCommonCall", "{\"type\":\"x\"}");
        // A common call without "data" is answered with code 2, and error_code 90031 in its data.
        assertEquals(2, answer.getInt("code"));
        assertEquals(90031, answer.getJSONObject("data").getInt("error_code"));
    }

    @Test
    public void openSchemaWithoutSchemaFails() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatOpenSchema", "{}");
        assertEquals(0, answer.getInt("code"));
        assertEquals("failed", answer.getString("msg"));
    }

    @Test
    public void isLoginAnswersTheLoginState() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatIsLogin", "{}");
        assertEquals(1, answer.getInt("code"));
        // No user is logged in, so is_login is 0.
        assertEquals(0, answer.getJSONObject("data").getInt("is_login"));
    }

    @Test
    public void loginOnAPageWithoutTheBrowserHelperAnswersTheResult() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatLogin", "{}");
        assertEquals(0, answer.getInt("code"));
        // A plain Activity is used instead of the browser page, and the login answer is code 0
        // "login failed".
        assertEquals("login failed", answer.getString("msg"));
    }

    @Test
    public void clipboardTakesTheText() throws Exception {
        Activity activity = activity();
        page(activity);
        assertEquals(1, call("luckycatSetClipboardData", "{\"text\":\"code-42\"}").getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A second call without "text" is answered "text empty".
        assertEquals("text empty", call("luckycatSetClipboardData", "{}").getString("msg"));
    }

    @Test
    public void hideViewNeedsTheBrowserActivity() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatHideView", "{\"view\":\"title\"}");
        assertEquals(0, answer.getInt("code"));
        assertEquals("not LuckyCatBrowserActivity", answer.getString("msg"));
    }

    @Test
    public void statusBarHeightIsAnswered() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatGetStatusBarHeight", "{}");
        assertEquals(1, answer.getInt("code"));
        // Only the key's presence is checked, not its value.
        assertTrue(answer.getJSONObject("data").has("status_bar_height"));
    }

    @Test
    public void unknownMethodIsAnsweredNotFound() throws Exception {
        page(activity());
        assertEquals(-2, call("luckycatNoSuchMethod", "{}").getInt("code"));
    }

    @Test
    public void onlyRegisteredEventsReachThePage() throws Exception {
        page(activity());
        JsBridge.sendEvent("luckycatInvisible", new JSONObject(), webView);
        assertTrue(webView.messages.isEmpty());
        // A registered event arrives as a message with __msg_type "event", __event_id set to its
        // name, and the sent JSON as __params.
        JsBridge.sendEvent("luckycatVisible", new JSONObject().put("code", 1), webView);
        JSONObject message = lastMessage();
        assertEquals("event", message.getString("__msg_type"));
        assertEquals("luckycatVisible", message.getString("__event_id"));
        assertEquals(1, message.getJSONObject("__params").getInt("code"));
    }

    @Test
    public void rewardVideoLoadAnswersThroughTheAdConfig() throws Exception {
        startSdk();
        page(activity());
        JSONObject answer = call("luckycatLoadRewardVideoAd", "{\"data\":{\"ad_rit\":\"r1\"}}");
        assertEquals(1, answer.getInt("code"));
        // The same method called without "data" is answered with code 2.
        assertEquals(2, call("luckycatLoadRewardVideoAd", "{}").getInt("code"));
    }

    @Test
    public void installedAppsAreChecked() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatAppsInstalled", "{\"pkg_list\":[\"com.byted.rewardx\",\"no.such.app\"]}");
        JSONObject installed = answer.getJSONObject("data").getJSONObject("apps_installed");
        // Only the unknown package is checked, and it is reported as 0.
        assertEquals(0, installed.getInt("no.such.app"));
    }

    @Test
    public void calendarWithoutDataAnswersDataEmpty() throws Exception {
        page(activity());
        assertEquals("data empty", call("updateCalendarEvent", "{}").getString("msg"));
    }

    @Test
    public void publishedEventReachesTheSubscribedPage() throws Exception {
        page(activity());
        // Subscribes the page to "taskDone" with timestamp 1. The publish below carries timestamp
        // 2.
        assertEquals(1, call("x.subscribeEvent", "{\"eventName\":\"taskDone\",\"timestamp\":1}").getInt("code"));
        EventDispatcher.INSTANCE.publish(new EventMessage("taskDone", 2, new JsonGameObject(new JSONObject("{\"id\":7}"))));
        JSONObject event = lastMessage();
        assertEquals("taskDone", event.getString("__event_id"));
        // The published payload reaches the page unchanged as the event's __params.
        assertEquals(7, event.getJSONObject("__params").getInt("id"));
    }

    @Test
    public void pagePublishedEventIsAnsweredSuccess() throws Exception {
        page(activity());
        // Registers one more class on the same view and provider with an empty event set, adding
        // the handler for "x.publishEvent".
        BridgeRegistry.Companion.register(webView.getContext(), webView,
                new HashSet<Class<? extends GameBridge>>(Arrays.asList(PublishEventImpl.class)), new HashSet<String>(), provider);
        assertEquals(1, call("x.publishEvent", "{\"eventName\":\"taskDone\",\"timestamp\":2}").getInt("code"));
    }

    @Test
    public void rewardVideoShowSendsTheStatusEvent() throws Exception {
        startSdk();
        page(activity());
        JSONObject answer = call("luckycatShowRewardVideoAd", "{\"data\":{\"ad_rit\":\"r1\"}}");
        assertTrue(answer.getJSONObject("data").getBoolean("is_new_version"));
        // Shown, rewarded (2) and closed (7) reach the page as status events before the answer.
        JSONObject event = webView.messages.get(webView.messages.size() - 2);
        assertEquals("rewardAdVideoStatusChange", event.getString("__event_id"));
        // The status event is second to last because the call's answer is recorded after it. Its
        // result_code is 7.
        assertEquals(7, event.getJSONObject("__params").getInt("result_code"));
        // With an empty "data" object and no ad_rit, the answer is code 3.
        assertEquals(3, call("luckycatShowRewardVideoAd", "{\"data\":{}}").getInt("code"));
    }

    @Test
    public void hostAppInfoNeedsTheHostDepend() throws Exception {
        page(activity());
        JSONObject answer = call("x.getAppInfo", "{}");
        assertEquals(0, answer.getInt("code"));
        assertEquals("hostContextDepend depend is null", answer.getString("msg"));
    }

    @Test
    public void dialOpensTheDialerAndNeedsANumber() throws Exception {
        Activity activity = activity();
        page(activity);
        assertEquals(1, call("x.dial", "{\"phoneNumber\":\"10086\"}").getInt("code"));
        // The dial call starts an activity whose data is the tel: URI of the number. Without a
        // number, the answer is code -3.
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertEquals(-3, call("x.dial", "{}").getInt("code"));
    }

    @Test
    public void zlinkWithoutDataAnswersDataEmpty() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatZlink", "{}");
        assertEquals(2, answer.getInt("code"));
        assertEquals(90031, answer.getJSONObject("data").getInt("error_code"));
    }

    @Test
    public void statusBarColourIsSet() throws Exception {
        Activity activity = activity();
        page(activity);
        assertEquals(1, call("luckycatSetStatusBar", "{\"bg_color\":\"#FF0000\"}").getInt("code"));
        // "#FF0000" becomes the opaque red colour int 0xFFFF0000.
        assertEquals(0xFFFF0000, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void networkRequestWithoutNetworkConfigFails() throws Exception {
        page(activity());
        // Without "data", the answer arrives within call(), so its msg can be read at once.
        assertEquals("data empty", call("luckycatRequestNetwork", "{}").getString("msg"));
        int before = webView.messages.size();
        send("luckycatRequestNetwork", "{\"data\":{\"url\":\"http://127.0.0.1/x\",\"method\":\"GET\"}}");
        for (int i = 0; i < 100 && webView.messages.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject answer = lastMessage().getJSONObject("__params");
        assertEquals("request failed", answer.getString("msg"));
        // The failed request is answered "request failed" with error_code -1 in data.
        assertEquals(-1, answer.getJSONObject("data").getInt("error_code"));
    }

    /** A page whose provider holds its RenderPage, as the browser page gives it. */
    private RenderPage renderPage() {
        // A FragmentActivity hosts the fragment that RenderPage is built from.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow adds the fragment synchronously, before the page is created.
        activity.getFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        // Calls page() again, so any webView and provider from an earlier page() call are replaced
        // by new ones.
        page(activity);
        RenderPage page = new RenderPage(fragment, webView);
        provider.put(RenderPage.class, page);
        return page;
    }

    /** Sends a call whose answer comes later, and waits for it. */
    private JSONObject callAndWait(String func, String params) throws Exception {
        // Counts messages first, so the wait ends when any new message arrives. The returned
        // __params are not checked to belong to the callback.
        int before = webView.messages.size();
        send(func, params);
        for (int i = 0; i < 100 && webView.messages.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lastMessage().getJSONObject("__params");
    }

    @Test
    public void loadingDialogShowsOnceAndHides() throws Exception {
        page(activity());
        assertEquals(1, call("luckycatShowLoading", "{\"data\":{\"content\":\"wait\"}}").getInt("code"));
        // A second show while the first dialog is still open is answered "duplicated".
        assertEquals("duplicated", call("luckycatShowLoading", "{}").getString("msg"));
        send("luckycatHideLoading", "{}");
        // After the hide call, LuckycatHostHolder holds no host.
        assertEquals(null, LuckycatHostHolder.getHost());
    }

    @Test
    public void reloadNeedsThePage() throws Exception {
        page(activity());
        // Before renderPage the provider has no RenderPage, so reload answers "page not provided
        // in host".
        assertEquals("page not provided in host", call("luckycatReload", "{}").getString("msg"));
        renderPage();
        assertEquals(1, call("luckycatReload", "{}").getInt("code"));
    }

    @Test
    public void nativeViewNeedsActionAndViewId() throws Exception {
        renderPage();
        JSONObject answer = call("luckycatNativeView", "{\"action\":\"show\"}");
        assertEquals(0, answer.getInt("code"));
        // A show action without view_id is answered code 0, "Absent necessary data.".
        assertEquals("Absent necessary data.", answer.getString("msg"));
    }

    /**
     * Builds a "show" action for an express ad with fixed corners and bounds. Only the view id,
     * rit and width vary; the test uses width 5 to make the ad SDK fail.
     */
    private static String show(String viewId, String rit, int width) {
        return "{\"action\":\"show\",\"view_id\":\"" + viewId + "\",\"ad_rit\":\"" + rit
                + "\",\"ad_type\":\"express_ad\",\"corners\":[8,8,0,0],\"bounds\":{\"x\":10,\"y\":20,\"width\":" + width + ",\"height\":90}}";
    }

    @Test
    public void nativeViewShowsTheRitsAdAndAnswersRepeatsRemovalsAndSdkFailures() throws Exception {
        startSdk();
        // The SDK's start makes the native render ready after its config.
        for (int i = 0; i < 100 && !NativeRenderEnv.getInstance().initialized; i++) {
            Thread.sleep(50);
        }
        RenderPage page = renderPage();
        // Preloading "page_a" at width 300 makes the first show of view "a" a cache hit.
        callAndWait("luckycatPreloadAd", "{\"data\":{\"ad_rit\":\"page_a\",\"express_ad_width\":300,\"ad_type\":\"express_ad\"}}");
        JSONObject first = call("luckycatNativeView", show("a", "page_a", 300));
        assertEquals(1, first.getInt("code"));
        assertEquals(true, first.getJSONObject("data").getBoolean("hit_cache"));
        // "page_b" was never preloaded, so its show reports hit_cache false.
        assertEquals(false, call("luckycatNativeView", show("b", "page_b", 300)).getJSONObject("data").getBoolean("hit_cache"));
        // Showing view "a" a second time is answered with the inner status 4.
        assertEquals(4, call("luckycatNativeView", show("a", "page_a", 300)).getJSONObject("data").getJSONObject("data").getInt("status"));
        assertEquals(1, call("luckycatNativeView", "{\"action\":\"dislike\",\"view_id\":\"a\"}").getInt("code"));
        assertEquals(1, call("luckycatNativeView", "{\"action\":\"destroy\",\"view_id\":\"b\"}").getInt("code"));
        // Disliking "a" and destroying "b" leave no rendered view ids.
        assertTrue(page.renderedIds.isEmpty());

        JSONObject failed = call("luckycatNativeView", show("c", "page_c", 5)).getJSONObject("data");
        assertEquals(2, failed.getJSONObject("data").getInt("status"));
        // With width 5, the answer has inner status 2 and sdk_error_code 40005, and no view stays
        // rendered.
        assertEquals(40005, failed.getInt("sdk_error_code"));
        assertTrue(page.renderedIds.isEmpty());
    }

    @Test
    public void redPacketOnADetachedPageEndsWithItsStatus() throws Exception {
        renderPage();
        JSONObject answer = call("luckycatShowRedPacket", "{\"message_read_key\":\"k\"}");
        // The page's fragment is not attached to a visible page, so the red packet ends with
        // end_status FAIL_PAGE_NO_ATTACH.
        assertEquals("FAIL_PAGE_NO_ATTACH", answer.getJSONObject("data").getString("end_status"));
    }

    @Test
    public void appCommonParamsGiveThePageStatus() throws Exception {
        renderPage();
        JSONObject answer = call("luckycatAppCommonParams", "{}");
        assertEquals(1, answer.getInt("code"));
        // page_status arrives as a JSON string inside data, so it is parsed a second time.
        JSONObject status = new JSONObject(answer.getJSONObject("data").getString("page_status"));
        assertEquals(false, status.getBoolean("page_is_attach"));
    }

    @Test
    public void pageShortcutIsAnsweredWhenTheLauncherPinsIt() throws Exception {
        page(activity());
        JSONObject answer = callAndWait("createPageShortcut", "{}");
        // data.result true means the shortcut request went through.
        assertTrue(answer.getJSONObject("data").getBoolean("result"));
    }

    @Test
    public void pedometerStartsFromThePageAndStepsReachIt() throws Exception {
        page(activity());
        // Without the ACTIVITY_RECOGNITION permission the answer is -6. With the permission but no
        // step counter sensor yet, it is -16.
        assertEquals(-6, call("luckycatIsStepCountSupport", "{}").getInt("code"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        assertEquals(-16, call("luckycatIsStepCountSupport", "{}").getInt("code"));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(counter);
        // The init answer comes later, once the step counter sensor has been added, and reports
        // that steps are now supported.
        JSONObject init = callAndWait("luckycatTryInitPedometerSDK", "{}");
        assertEquals("pedometer init success, now is support", init.getJSONObject("data").getString("detail_status"));
        assertEquals(1, call("luckycatRegisterStepListener", "{}").getInt("code"));
        // The count starts from what an earlier run of the pedometer left; the page sees each change.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{100}).build());
        // The first reading, 100, sets the baseline count the page sees.
        int before = lastMessage().getJSONObject("__params").getJSONObject("data").getInt("count");
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{112}).build());
        JSONObject event = lastMessage();
        assertEquals("luckycatCurrentStepChange", event.getString("__event_id"));
        // The second reading, 112, moves the page's count by 112 - 100 = 12.
        assertEquals(12, event.getJSONObject("__params").getJSONObject("data").getInt("count") - before);
        PedometerFacade.stop();
        // The init flags are process-wide: other tests start the pedometer afresh.
        for (String flag : new String[]{"systemPedometerReady", "brandPedometerReady", "mainProcessReady"}) {
            // The flags are private fields of the singleton, so they are reset through reflection.
            java.lang.reflect.Field field = InitStateManager.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(InitStateManager.getInstance(), false);
        }
    }

    @Test
    public void gyroscopeChangesReachThePageUntilStopped() throws Exception {
        page(activity());
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(gyroscope);
        // Starts the gyroscope with an interval of 20 in the call's data.
        assertEquals(1, call("luckycatStartGyroscope", "{\"data\":{\"interval\":20}}").getInt("code"));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{1, 2, 3}).build());
        JSONObject event = lastMessage();
        assertEquals("luckycatCommonEvent", event.getString("__event_id"));
        // The event's y is the second sensor value, 2.0.
        assertEquals(2.0, event.getJSONObject("__params").getJSONObject("data").getDouble("y"), 0);
        assertEquals(1, call("luckycatStopGyroscope", "{}").getInt("code"));
        // After the stop call, no listener stays registered with the sensor manager.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void adPreloadChecksItsParamsAndLoadsThroughTheAdSdk() throws Exception {
        startSdk();
        page(activity());
        // Without "data", the answer is "data empty". With only ad_rit, it is code 3. With width
        // and ad_type as well, the preload is answered later.
        assertEquals("data empty", call("luckycatPreloadAd", "{}").getString("msg"));
        assertEquals(3, call("luckycatPreloadAd", "{\"data\":{\"ad_rit\":\"r1\"}}").getInt("code"));
        JSONObject answer = callAndWait("luckycatPreloadAd",
                "{\"data\":{\"ad_rit\":\"r1\",\"express_ad_width\":300,\"ad_type\":\"express_ad\"}}");
        assertEquals(1, answer.getInt("code"));
        assertTrue(answer.getJSONObject("data").has("hit_cache"));
    }

    @Test
    public void cpmReachesTheHostCallback() throws Exception {
        page(activity());
        List<Integer> values = new ArrayList<>();
        // The callback is set on the shared SchemaRouter singleton and cleared again at the end of
        // the test.
        SchemaRouter.getInstance().setCpmCallback(new ICpmCallback() {
            @Override public void onSuccess(int value, JSONObject bizExtra) { values.add(value); }
            @Override public void onFail(int code, String msg) { values.add(code); }
        });
        assertEquals("data empty", call("luckycatNotifyCpm", "{}").getString("msg"));
        assertEquals(1, call("luckycatNotifyCpm", "{\"data\":{\"result\":1,\"cpm\":\"35\"}}").getInt("code"));
        // The cpm string "35" reaches onSuccess as the int 35.
        assertEquals(Arrays.asList(35), values);
        SchemaRouter.getInstance().setCpmCallback(null);
    }

    @Test
    public void appInfoCarriesTheAppId() throws Exception {
        startSdk();
        page(activity());
        JSONObject answer = call("luckycatGetAppInfo", "{}");
        // appID comes from the "test_app" set in startSdk, and devicePlatform is "android".
        assertEquals("test_app", answer.getJSONObject("data").getString("appID"));
        assertEquals("android", answer.getJSONObject("data").getString("devicePlatform"));
    }

    /** A WebView that keeps every message the bridge sends to the page. */
    static class PageWebView extends WebView {
        /**
         * Messages are kept in the order the bridge evaluates them, so the newest is always last.
         */
        final List<JSONObject> messages = new ArrayList<>();

        PageWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            try {
                // Parses the text between the first '(' and the last ')' of the script as the JSON
                // message. A script not of that form fails the test with AssertionError.
                messages.add(new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The script is still passed to the real WebView after it is recorded.
            super.evaluateJavascript(script, resultCallback);
        }
    }

    static class PageListener implements IViewListener {
        /**
         * Stays -1 until updatePageState stores its delayMs here.
         */
        long fcp = -1;

        @Override public void loadUrl(PageRequest pageRequest) { }
        /**
         * Set by page() so getWebview returns the page under test.
         */
        WebView webView;

        @Override public WebView getWebview() { return webView; }
        @Override public void onWebViewPageStarted(WebView webView, String url) { }
        @Override public void onWebViewPageFinished(WebView view, String url) { }
        @Override public void onWebviewHtmlFinished(WebView view) { }
        @Override public void showErrorView(WebView view, int errorCode) { }
        @Override public void dismissLoading(String trigger) { }
        @Override public void updateProgress(WebView webview, int progress) { }
        @Override public boolean onBackPressIntercept() { return false; }
        @Override public boolean interceptClose() { return false; }
        @Override public void updatePageState(boolean needHide, long delayMs) { fcp = delayMs; }
        @Override public void recoveryWebView() { }
    }
}
