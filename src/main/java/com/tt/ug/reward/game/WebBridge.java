/*
 * Parses each JSON render message from the page, runs it on the main thread and, when it carries a
 * responseId, answers it through WebBridgeSender. sendMessage does the parsing and the thread hop.
 * handle picks the work by method name and drives the adapter: it looks components up by id, then
 * creates, binds, adds, updates or removes them. handle returns null on success or a reason
 * string, and that string becomes the reply's msg with code 1.
 */
package com.tt.ug.reward.game;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Carries out the page's native render messages on the main thread: "insert" makes a component
 * for a tag and adds it, "update" binds new tag data, "remove" drops components by id and
 * "action" passes a method call to a component. Each message with a responseId is answered with
 * {"code": 0} or {"code": 1, "msg": ...}.
 */
public class WebBridge implements WebBridge2 {
    public static final String TAG = "WebX_WebBridge";
    public final WebView webView;
    public final NativeAdapter adapter;

    public WebBridge(WebView webView, NativeAdapter adapter) {
        this.webView = webView;
        this.adapter = adapter;
    }

    /**
     * Text that does not parse is logged and dropped with no reply, because its responseId cannot
     * be read. Receipt is marked on the calling thread before any hop, so it records arrival
     * rather than handling, and the id passed there may be null.
     */
    @Override
    public void sendMessage(String message) {
        final JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Logger2.error(TAG, "bad message ", message);
            return;
        }
        final String responseId = json.optString("responseId", null);
        ReceiveTimeTracker.getInstance().markReceived(responseId);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String error = handle(json.optString("method"), json.optJSONObject("params"));
                if (responseId != null) {
                    JSONObject response = new JsonBuilder().put("code", error == null ? 0 : 1).put("msg", error == null ? "" : error).build();
                    WebBridgeSender.sendResponse(webView, responseId, response);
                }
            }
        };
        // A call from the JavaScript bridge thread is posted to the main handler. A call already
        // on the main thread runs inline, so its reply goes out before sendMessage returns. Either
        // way, every adapter call made by handle happens on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            NativeRenderManager.getMainHandler().post(task);
        }
    }

    /**
     * Returns null on success, else the reason.
     */
    private String handle(String method, JSONObject params) {
        Logger2.info(TAG, "handle ", method, " ", params);
        // A missing params object fails every method, even an unknown one, before the switch. A
        // missing method reads as "" from optString, so it falls to the default branch.
        if (params == null) {
            return "no params";
        }
        switch (method) {
            case "insert": {
                ComponentTag tag = ComponentTag.parse(params);
                // Ids are unique. Inserting an id the adapter already holds is refused and does
                // not replace the component.
                if (adapter.hasView(tag.id)) {
                    return "already added " + tag.id;
                }
                NativeComponent component = adapter.createComponent(tag);
                if (component == null) {
                    return "unsupported type " + tag.type;
                }
                adapter.addViews(Collections.singletonList(component));
                return null;
            }
            case "update": {
                ComponentTag tag = ComponentTag.parse(params);
                NativeComponent component = adapter.getView(tag.id);
                if (component == null) {
                    return "not found " + tag.id;
                }
                component.bind(tag);
                adapter.updateViews(Collections.singletonList(component));
                return null;
            }
            case "remove": {
                JSONArray ids = params.optJSONArray("ids");
                // A missing ids array removes nothing. Entries that are not numbers become -1, so
                // {"ids":[3,"x"]} passes [3, -1] to removeViews. This branch reports success
                // whatever the ids are.
                int[] removeIds = new int[ids == null ? 0 : ids.length()];
                for (int i = 0; i < removeIds.length; i++) {
                    removeIds[i] = ids.optInt(i, -1);
                }
                adapter.removeViews(removeIds);
                return null;
            }
            case "action": {
                // A missing id looks up -1. A missing data object is replaced by an empty one so
                // onEvent never receives null.
                NativeComponent component = adapter.getView(params.optInt("id", -1));
                if (component == null) {
                    return "not found " + params.optInt("id", -1);
                }
                JSONObject data = params.optJSONObject("data");
                component.onEvent(params.optString("method"), data != null ? data : new JSONObject());
                return null;
            }
            default:
                return "unknown method " + method;
        }
    }
}
