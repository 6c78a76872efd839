package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener;
import com.tt.ug.le.game.PageRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.HideViewHandler;
import unnamed.StatusBarHeightHandler;

/** A page's calls by name through the registry the page helper fills, and the answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRegistryTest {

    private WebView webView;
    private final PageListener listener = new PageListener();

    private WebView page(Context context) {
        webView = new WebView(context);
        HostProvider provider = new HostProvider();
        provider.put(IViewListener.class, listener);
        Set<Class<? extends GameBridge>> classes = new HashSet<>(Arrays.asList(
                ToastMethod.class, CloseMethod.class, WebPageReadyMethod.class, CommonCallMethod.class,
                SchemaBridge.class, LuckycatIsLoginMethod.class, ClipboardMethod.class, FileMethod.class,
                HideViewHandler.class, StatusBarHeightHandler.class));
        BridgeRegistry.Companion.register(context, webView, classes,
                Collections.singleton("luckycatVisible"), provider);
        return webView;
    }

    private JSONObject call(String func, String params) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(JsBridge.JS_INTERFACE);
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "{\"func\":\"" + func + "\",\"__callback_id\":\"cb7\",\"params\":" + params + "}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject message = lastMessage();
        assertEquals("callback", message.getString("__msg_type"));
        assertEquals("cb7", message.getString("__callback_id"));
        return message.getJSONObject("__params");
    }

    private JSONObject lastMessage() throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void toastShowsTheTextAndAnswersSuccess() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatToast", "{\"text\":\"hello\"}");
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
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeWithoutActivityAnswersTheError() throws Exception {
        page(RuntimeEnvironment.getApplication());
        JSONObject answer = call("luckycatClose", "{}");
        assertEquals(0, answer.getInt("code"));
        assertEquals("activity not provided in host", answer.getString("msg"));
    }

    @Test
    public void pageReadyReachesTheViewListener() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatWebPageReady", "{\"data\":{\"fcp\":120}}");
        assertEquals(1, answer.getInt("code"));
        assertEquals(120L, listener.fcp);
    }

    @Test
    public void commonCallWithoutDataAnswersInputParamsEmpty() throws Exception {
        page(activity());
        JSONObject answer = call("luckycatCommonCall", "{\"type\":\"x\"}");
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
        assertEquals(0, answer.getJSONObject("data").getInt("is_login"));
    }

    @Test
    public void clipboardTakesTheText() throws Exception {
        Activity activity = activity();
        page(activity);
        assertEquals(1, call("luckycatSetClipboardData", "{\"text\":\"code-42\"}").getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("text empty", call("luckycatSetClipboardData", "{}").getString("msg"));
    }

    @Test
    public void storageKeepsAValueUnderItsKey() throws Exception {
        page(activity());
        call("luckycatStorage", "{\"key\":\"k\",\"value\":\"v\"}");
        assertEquals("v", call("luckycatStorage", "{\"key\":\"k\"}").getJSONObject("data").getString("value"));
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
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        JsBridge.sendEvent("luckycatVisible", new JSONObject().put("code", 1), webView);
        JSONObject message = lastMessage();
        assertEquals("event", message.getString("__msg_type"));
        assertEquals("luckycatVisible", message.getString("__event_id"));
        assertEquals(1, message.getJSONObject("__params").getInt("code"));
    }

    static class PageListener implements IViewListener {
        long fcp = -1;

        @Override public void loadUrl(PageRequest pageRequest) { }
        @Override public WebView getWebview() { return null; }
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
