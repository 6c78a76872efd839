// Stand-in for ByteBridge's web conduct (com.bytedance.sdk.bytebridge): puts a JS interface on a WebView, hands a page's call to the method registered under its name, answers the page's callback and sends events, all through evaluateJavascript.
package com.bytedance.sdk.bytebridge.web.conduct;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class JsBridge {
    /** The JS object a page calls: {@code window.JS2NativeBridge.call(JSON.stringify({func, params, __callback_id}))}. */
    public static final String JS_INTERFACE = "JS2NativeBridge";
    /** Where answers and events land: {@code window.JSBridge._handleMessageFromApp(message)}. */
    public static final String JS_RECEIVER = "window.JSBridge && window.JSBridge._handleMessageFromApp";

    public interface Method {
        void call(JSONObject params, Reply reply);
    }

    public interface Reply {
        void send(JSONObject result);
    }

    private static final Map<WebView, Conduct> conducts = new WeakHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JsBridge() {
    }

    public static synchronized void registerMethod(WebView webView, String name, Method method) {
        conduct(webView).methods.put(name, method);
    }

    public static synchronized void registerEvents(WebView webView, Collection<String> events) {
        conduct(webView).events.addAll(events);
    }

    public static void sendEvent(String event, JSONObject data, WebView webView) {
        Conduct conduct;
        synchronized (JsBridge.class) {
            conduct = webView == null ? null : conducts.get(webView);
        }
        if (conduct == null || !conduct.events.contains(event)) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("__msg_type", "event");
            message.put("__event_id", event);
            message.put("__params", data == null ? new JSONObject() : data);
            conduct.post(message);
        } catch (Exception ignored) {
        }
    }

    private static Conduct conduct(WebView webView) {
        Conduct conduct = conducts.get(webView);
        if (conduct == null) {
            conduct = new Conduct(webView);
            conducts.put(webView, conduct);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(conduct, JS_INTERFACE);
        }
        return conduct;
    }

    static final class Conduct {
        final WebView webView;
        final Map<String, Method> methods = new HashMap<>();
        final Set<String> events = new HashSet<>();

        Conduct(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(String msg) {
            final JSONObject message;
            try {
                message = new JSONObject(msg);
            } catch (Exception e) {
                return;
            }
            final String callbackId = message.optString("__callback_id");
            final String func = message.optString("func");
            JSONObject params = message.optJSONObject("params");
            final JSONObject args = params == null ? new JSONObject() : params;
            // Calls come on the JS thread; methods run on the main thread.
            mainHandler.post(() -> {
                Method method;
                synchronized (JsBridge.class) {
                    method = methods.get(func);
                }
                // A call is answered once; later answers to the same call are dropped.
                final boolean[] answered = {false};
                Reply reply = result -> {
                    if (!answered[0]) {
                        answered[0] = true;
                        answer(callbackId, result);
                    }
                };
                if (method == null) {
                    try {
                        answer(callbackId, new JSONObject().put("code", -2).put("msg", "method not found: " + func));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                method.call(args, reply);
            });
        }

        void answer(String callbackId, JSONObject result) {
            try {
                JSONObject message = new JSONObject();
                message.put("__msg_type", "callback");
                message.put("__callback_id", callbackId);
                message.put("__params", result);
                post(message);
            } catch (Exception ignored) {
            }
        }

        void post(JSONObject message) {
            final String js = JS_RECEIVER + "(" + message + ")";
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webView.evaluateJavascript(js, null);
            } else {
                mainHandler.post(() -> webView.evaluateJavascript(js, null));
            }
        }
    }
}
