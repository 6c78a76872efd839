/*
 * Declares one method for each WebViewClient callback, with the same parameters. onReceivedError,
 * shouldInterceptRequest and shouldOverrideUrlLoading each appear twice: once in the url-string
 * form and once in the WebResourceRequest form.
 */
package com.tt.ug.le.game;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The WebViewClient callbacks an extension of WebViewClientPlugin answers.
 */
public interface WebViewClientCallbacks {
    void doUpdateVisitedHistory(WebView webview, String url, boolean isReload);
    void onFormResubmission(WebView webview, Message dontResend, Message resend);
    void onLoadResource(WebView webview, String url);
    void onPageCommitVisible(WebView view, String url);
    void onPageFinished(WebView webview, String url);
    void onPageStarted(WebView webview, String url, Bitmap icon);
    void onReceivedClientCertRequest(WebView view, ClientCertRequest request);
    void onReceivedError(WebView webview, int errorCode, String description, String failingUrl);
    void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler handler, String host, String realm);
    void onReceivedHttpError(WebView webview, WebResourceRequest request, WebResourceResponse errorResponse);
    void onReceivedLoginRequest(WebView webview, String realm, String account, String args);
    /**
     * The handler decides whether the load goes on (proceed) or stops (cancel).
     */
    void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error);
    /**
     * As in WebViewClient, true means the renderer loss was handled; false lets the system end the
     * app.
     */
    boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);
    /**
     * The SafeBrowsingResponse chooses between showing the warning page, going back and
     * proceeding.
     */
    void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback);
    void onScaleChanged(WebView webview, float oldScale, float newScale);
    void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg);
    void onUnhandledKeyEvent(WebView view, KeyEvent event);
    /**
     * As in WebViewClient, returning null lets the WebView load the resource itself.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, String url);
    /**
     * True means the host takes the key event and the WebView does not see it.
     */
    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);
    /**
     * True stops the WebView from loading url; false lets it load.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
