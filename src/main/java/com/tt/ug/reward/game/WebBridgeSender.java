/*
 * Both methods post to the main handler, build a JSON payload there and run it as a javascript:
 * URL in the WebView, so respTime records when the task ran rather than when the method was
 * called, and a null WebView drops the message.
 */
package com.tt.ug.reward.game;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeSender {
  public static void sendResponse(final WebView webView, final String responseId, final JSONObject responseData) {
    try {
      // The outer catch covers only the post call, since run executes later on the main thread.
      NativeRenderManager.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          JSONObject jsonParams = new JSONObject();
          try {
            jsonParams.put("responseId", responseId);
            jsonParams.put("responseData", responseData);
            // Pairs the response with the receive time recorded under the same responseId.
            jsonParams.put("recvTime", ReceiveTimeTracker.getInstance().getReceiveTime(responseId));
            jsonParams.put("respTime", System.currentTimeMillis());

          } catch (JSONException e) {
            e.printStackTrace();
          }
          if (webView != null) {
            // escape for embedding inside a single-quoted JS string literal
            String escapedJson = jsonParams.toString().replace("\\", "\\\\").replace("'", "\\'");
            String execJs = "window.NativeComponentsBridge._handleMessageFromObjC('" + escapedJson + "')";
            // Uri.encode percent-escapes the script, so a space becomes %20, and the javascript:
            // URL decodes back to the original text.
            webView.loadUrl("javascript:" + Uri.encode(execJs));
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void sendTagAction(final WebView webView, final int id, final String action, final JSONObject params) {
    NativeRenderManager.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        if (webView != null) {
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put("id", id);
            jsonObject.put("action", action);
            jsonObject.put("params", params);
            jsonObject.put("respTime", System.currentTimeMillis());
            // The payload is spliced in as a JavaScript object literal, not a quoted string, so no
            // quote escaping is applied.
            String execJs = "window.onBDNativeEvent('nativeTagAction',"+jsonObject.toString()+")";
            webView.loadUrl("javascript:" + Uri.encode(execJs));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });

  }

}
