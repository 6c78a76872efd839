/*
 * Callback interface whose methods match the signatures of android.webkit.WebChromeClient
 * callbacks: page progress, title and icon updates, JavaScript dialogs, window and focus events,
 * permission prompts, console messages and file choosing.
 */
package com.tt.ug.reward.game;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public interface WebChromeHandler {
  void onProgressChanged(WebView view, int newProgress);

  void onReceivedTitle(WebView view, String title);

  void onReceivedIcon(WebView view, Bitmap icon);

  void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);

  void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

  void onHideCustomView();

  /**
   * Under the WebChromeClient contract, returning true means the handler creates the window and
   * sends resultMsg carrying the new WebView; false declines.
   */
  boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

  void onRequestFocus(WebView view);

  void onCloseWindow(WebView window);

  /**
   * Returning true means the handler shows its own dialog and must call confirm or cancel on
   * result.
   */
  boolean onJsAlert(WebView view, String url, String message, JsResult result);

  boolean onJsConfirm(WebView view, String url, String message, JsResult result);

  /**
   * As with alerts, returning true obliges a call on result, here confirm with the entered text or
   * cancel.
   */
  boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

  boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

  @Deprecated
  void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater);

  @Deprecated
  void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater);

  /**
   * The handler answers through callback.invoke for origin; a pending prompt can later be
   * withdrawn through onGeolocationPermissionsHidePrompt.
   */
  void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

  void onGeolocationPermissionsHidePrompt();

  /**
   * The handler answers with request.grant or request.deny; onPermissionRequestCanceled reports
   * that a pending request was withdrawn.
   */
  void onPermissionRequest(PermissionRequest request);

  void onPermissionRequestCanceled(PermissionRequest request);

  @Deprecated
  boolean onJsTimeout();

  @Deprecated
  void onConsoleMessage(String message, int lineNumber, String sourceId);

  boolean onConsoleMessage(ConsoleMessage consoleMessage);

  Bitmap getDefaultVideoPoster();

  View getVideoLoadingProgressView();

  void getVisitedHistory(ValueCallback<String[]> callback);

  /**
   * Returning true obliges the handler to call filePathCallback exactly once, passing null to
   * cancel.
   */
  boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

  @Deprecated
  void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);
}
