/*
 * Relays WebView page progress to an IViewListener and writes page console messages to the log.
 * Every progress change is forwarded as it arrives, with no filtering.
 */
package com.tt.ug.reward.game;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * Wrap webchrome client callbacks to relay webview states
 *
 */
public class ProgressWebChromeClient extends WebChromeClient {
    private static final String TAG = "LuckyCatWebChromeClient";

    private WebView webView;
    private IViewListener listener;
    private boolean attached = false;

    public ProgressWebChromeClient(WebView webView, IViewListener listener) {
        listener = (IViewListener) ZeusTransformUtils.wrapperContextForParams(
            listener, IViewListener.class, "com.byted.rewardx");
        this.webView = webView;
        this.listener = listener;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A null listener, possible if the constructor received one, makes progress updates a
        // no-op.
        if (listener != null) {
            listener.updateProgress(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Console output is logged only when debug logging is on, to avoid building strings
        // otherwise.
        if (Logger.debug()) {
            Logger.d(TAG, message + " -- line " + lineNumber);
        }
    }
}
