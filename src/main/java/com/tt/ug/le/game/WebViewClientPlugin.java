/*
 * Routes the WebView client callbacks it overrides through registered extensions before any
 * default handling runs, using the callback-name constants as lookup keys. Each public override
 * asks ExtensionFinder for an extension under its key. If the result is a GameClientExtension, the
 * override calls it between enter and exit on the ScopeDepth from ContainerScopes.depthScopes;
 * otherwise the inherited ExtendableWebViewClient code runs. Inside GameClientExtension, each
 * callback looks up the next extension with itself passed in. When none follows, it reaches the
 * plugin's inherited code through a static invoke helper and a private super wrapper. Callbacks
 * that carry a WebResourceRequest pass it through wrapperContextForParams at each hop.
 */
package com.tt.ug.le.game;

import static com.bytedance.pangle.transform.ZeusTransformUtils.preCheckCast;
import static com.bytedance.pangle.transform.ZeusTransformUtils.wrapperContextForParams;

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

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.reward.game.ClientExtension;
import com.tt.ug.reward.game.ContainerScopes;
import com.tt.ug.reward.game.ExtensionFinder;

/**
 * WebView client that offers each callback to the registered extensions first.
 * The private and static helpers let an extension fall back to the base implementation.
 */
public class WebViewClientPlugin extends ExtendableWebViewClient {

  /**
   * Keys passed to ExtensionFinder.findExtension; each value spells the callback's method name.
   * Three keys serve two overloads each: ON_RECEIVED_ERROR, SHOULD_INTERCEPT_REQUEST and
   * SHOULD_OVERRIDE_URL_LOADING are looked up by both the URL-string form and the
   * WebResourceRequest form. So an extension found under one of them receives both overloads, and
   * renaming a constant changes which extension both overloads find.
   */
  public static final String DO_UPDATE_VISITED_HISTORY = "doUpdateVisitedHistory";
  public static final String ON_FORM_RESUBMISSION = "onFormResubmission";
  public static final String ON_LOAD_RESOURCE = "onLoadResource";
  public static final String ON_PAGE_COMMIT_VISIBLE = "onPageCommitVisible";
  public static final String ON_PAGE_FINISHED = "onPageFinished";
  public static final String ON_PAGE_STARTED = "onPageStarted";
  public static final String ON_RECEIVED_CLIENT_CERT_REQUEST = "onReceivedClientCertRequest";
  public static final String ON_RECEIVED_ERROR = "onReceivedError";
  public static final String ON_RECEIVED_HTTP_AUTH_REQUEST = "onReceivedHttpAuthRequest";
  public static final String ON_RECEIVED_HTTP_ERROR = "onReceivedHttpError";
  public static final String ON_RECEIVED_LOGIN_REQUEST = "onReceivedLoginRequest";
  public static final String ON_RECEIVED_SSL_ERROR = "onReceivedSslError";
  public static final String ON_RENDER_PROCESS_GONE = "onRenderProcessGone";
  public static final String ON_SAFE_BROWSING_HIT = "onSafeBrowsingHit";
  public static final String ON_SCALE_CHANGED = "onScaleChanged";
  public static final String ON_TOO_MANY_REDIRECTS = "onTooManyRedirects";
  public static final String ON_UNHANDLED_KEY_EVENT = "onUnhandledKeyEvent";
  public static final String SHOULD_INTERCEPT_REQUEST = "shouldInterceptRequest";
  public static final String SHOULD_OVERRIDE_KEY_EVENT = "shouldOverrideKeyEvent";
  public static final String SHOULD_OVERRIDE_URL_LOADING = "shouldOverrideUrlLoading";

  /**
   * Java allows super.method() only on this, so code holding a plugin reference elsewhere, such as
   * the static GameClientExtension, cannot reach ExtendableWebViewClient's implementation
   * directly. These private super wrappers expose it. Calling the public plugin.onScaleChanged
   * instead would run this class's override, which starts a fresh extension lookup.
   */
  private void superOnScaleChanged(WebView webView, float oldScale, float newScale) {
    super.onScaleChanged(webView, oldScale, newScale);
  }

  /**
   * Covers only the int errorCode form of onReceivedError; the WebResourceRequest/WebResourceError
   * form has its own wrapper, superOnReceivedErrorRequest, further down.
   */
  private void superOnReceivedError(WebView webView, int errorCode, String description,
      String failingUrl) {
    super.onReceivedError(webView, errorCode, description, failingUrl);
  }

  /**
   * Both Message arguments go to the parent unchanged; which of them gets sent is left to the
   * inherited implementation.
   */
  private void superOnTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
    super.onTooManyRedirects(view, cancelMsg, continueMsg);
  }

  /**
   * The ClientCertRequest is passed through as is; only WebResourceRequest arguments go through
   * wrapperContextForParams in this class.
   */
  private void superOnReceivedClientCertRequest(WebView view, ClientCertRequest request) {
    super.onReceivedClientCertRequest(view, request);
  }

  /**
   * The handler, host and realm go to the parent unchanged, so whatever the inherited code does
   * with the handler is what a chain without extensions produces.
   */
  private void superOnReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
      String realm) {
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
  }

  /**
   * Reached only at the end of an extension chain, or through invokeOnReceivedSslError; the
   * handler and error are forwarded without change.
   */
  private void superOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    super.onReceivedSslError(view, handler, error);
  }

  private void superOnSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
      SafeBrowsingResponse callback) {
    // Unlike the wrappers above, this one passes the request through wrapperContextForParams again
    // before the parent call, although invokeOnSafeBrowsingHit has already done so. The result is
    // cast back to WebResourceRequest to select the matching overload.
    super.onSafeBrowsingHit(view, (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx"), threatType, callback);
  }

  /**
   * The request is wrapped once more here before the parent's onReceivedHttpError runs;
   * errorResponse is passed unchanged.
   */
  private void superOnReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx"), errorResponse);
  }

  /**
   * Forwards url and the page icon bitmap to the parent as given.
   */
  private void superOnPageStarted(WebView webView, String url, Bitmap bitmap) {
    super.onPageStarted(webView, url, bitmap);
  }

  /**
   * Forwards the three login strings to the parent untouched.
   */
  private void superOnReceivedLoginRequest(WebView webView, String realm, String account, String args) {
    super.onReceivedLoginRequest(webView, realm, account, args);
  }

  /**
   * isReload is passed straight through to the parent.
   */
  private void superDoUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    super.doUpdateVisitedHistory(webView, url, isReload);
  }

  /**
   * The static invoke helpers take the plugin as an explicit first argument so a caller with no
   * enclosing instance, such as GameClientExtension, can run the inherited behaviour of a given
   * plugin. Each one forwards its arguments, and any return value, to the matching private super
   * wrapper.
   */
  public static void invokeOnScaleChanged(WebViewClientPlugin webViewClientPlugin,
      WebView webView, float oldScale, float newScale) {
    webViewClientPlugin.superOnScaleChanged(webView, oldScale, newScale);
  }

  /**
   * End point of the int errorCode form of the extension chain;
   * GameClientExtension.onReceivedError calls it when no further extension is found.
   */
  public static void invokeOnReceivedError(WebViewClientPlugin webViewClientPlugin,
      WebView webView, int errorCode, String description, String failingUrl) {
    webViewClientPlugin.superOnReceivedError(webView, errorCode, description, failingUrl);
  }

  /**
   * Reached from GameClientExtension.onTooManyRedirects when the chain is exhausted.
   */
  public static void invokeOnTooManyRedirects(WebViewClientPlugin webViewClientPlugin, WebView view, Message cancelMsg, Message continueMsg) {
    webViewClientPlugin.superOnTooManyRedirects(view, cancelMsg, continueMsg);
  }

  /**
   * Reached from GameClientExtension.onReceivedClientCertRequest when no later extension handles
   * the request.
   */
  public static void invokeOnReceivedClientCertRequest(WebViewClientPlugin webViewClientPlugin, WebView view, ClientCertRequest request) {
    webViewClientPlugin.superOnReceivedClientCertRequest(view, request);
  }

  /**
   * Reached from GameClientExtension.onReceivedHttpAuthRequest at the end of the chain.
   */
  public static void invokeOnReceivedHttpAuthRequest(WebViewClientPlugin webViewClientPlugin, WebView view, HttpAuthHandler handler, String host, String realm) {
    webViewClientPlugin.superOnReceivedHttpAuthRequest(view, handler, host, realm);
  }

  /**
   * Reached from GameClientExtension.onReceivedSslError at the end of the chain.
   */
  public static void invokeOnReceivedSslError(WebViewClientPlugin webViewClientPlugin, WebView view, SslErrorHandler handler, SslError error) {
    webViewClientPlugin.superOnReceivedSslError(view, handler, error);
  }

  /**
   * Worked path with one extension and no later one: the plugin override wraps the request, the
   * extension hop wraps it again, this helper wraps it a third time, and superOnSafeBrowsingHit a
   * fourth. So the parent receives the result of four successive wrapperContextForParams calls on
   * the original argument.
   */
  public static void invokeOnSafeBrowsingHit(WebViewClientPlugin webViewClientPlugin, WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
    webViewClientPlugin.superOnSafeBrowsingHit(view, (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx"), threatType, callback);
  }

  /**
   * The name differs from the callback: this is the end point for the
   * WebResourceRequest/WebResourceError form of onReceivedError. It reaches
   * superOnReceivedErrorRequest, not superOnReceivedError.
   */
  public static void invokeOnReceivedErrorRequest(WebViewClientPlugin webViewClientPlugin, WebView view, WebResourceRequest request, WebResourceError error) {
    webViewClientPlugin.superOnReceivedErrorRequest(view, (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx"), error);
  }

  /**
   * Wraps the request before the private wrapper, which wraps it again.
   */
  public static void invokeOnReceivedHttpError(WebViewClientPlugin webViewClientPlugin, WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
    webViewClientPlugin.superOnReceivedHttpError(webView, (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx"), errorResponse);
  }

  /**
   * Reached from GameClientExtension.onPageStarted when no later extension is found.
   */
  public static void invokeOnPageStarted(WebViewClientPlugin webViewClientPlugin, WebView webView, String url, Bitmap bitmap) {
    webViewClientPlugin.superOnPageStarted(webView, url, bitmap);
  }

  /**
   * Reached from GameClientExtension.onReceivedLoginRequest at the end of the chain.
   */
  public static void invokeOnReceivedLoginRequest(WebViewClientPlugin webViewClientPlugin, WebView webView, String realm, String account, String args) {
    webViewClientPlugin.superOnReceivedLoginRequest(webView, realm, account, args);
  }

  /**
   * Reached from the existing fallback in GameClientExtension.doUpdateVisitedHistory.
   */
  public static void invokeDoUpdateVisitedHistory(WebViewClientPlugin webViewClientPlugin, WebView webView, String url, boolean isReload) {
    webViewClientPlugin.superDoUpdateVisitedHistory(webView, url, isReload);
  }

  /**
   * Returns the parent's verdict unchanged; under WebViewClient's contract, true means the host
   * app takes the key event and WebView does not handle it.
   */
  private boolean superShouldOverrideKeyEvent(WebView webView, KeyEvent event) {
    return super.shouldOverrideKeyEvent(webView, event);
  }

  /**
   * The parent's boolean is returned as is; for WebViewClient, true reports that the app has dealt
   * with the lost render process.
   */
  private boolean superOnRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
    return super.onRenderProcessGone(webView, detail);
  }

  /**
   * String-URL form of shouldOverrideUrlLoading; the WebResourceRequest form goes through
   * superShouldOverrideRequest.
   */
  private boolean superShouldOverrideUrl(WebView webView, String url) {
    return super.shouldOverrideUrlLoading(webView, url);
  }

  /**
   * End of the shouldOverrideKeyEvent chain; its boolean is what the plugin's override returns
   * when extensions are present but none takes over.
   */
  public static boolean invokeShouldOverrideKeyEvent(WebViewClientPlugin webViewClientPlugin,
      WebView webView, KeyEvent event) {
    return webViewClientPlugin.superShouldOverrideKeyEvent(webView, event);
  }

  /**
   * End of the onRenderProcessGone chain; the boolean flows back through every extension hop to
   * WebView.
   */
  public static boolean invokeOnRenderProcessGone(WebViewClientPlugin webViewClientPlugin,
      WebView webView, RenderProcessGoneDetail detail) {
    return webViewClientPlugin.superOnRenderProcessGone(webView, detail);
  }

  /**
   * Despite the name, this runs the WebResourceRequest form of shouldOverrideUrlLoading, via
   * superShouldOverrideRequest. GameClientExtension uses it at the end of that chain.
   */
  public static boolean invokeShouldOverrideRequest(WebViewClientPlugin webViewClientPlugin,
      WebView webView, WebResourceRequest resourceRequest) {
    return webViewClientPlugin.superShouldOverrideRequest(webView, (WebResourceRequest) wrapperContextForParams(resourceRequest, WebResourceRequest.class, "com.byted.rewardx"));
  }

  /**
   * String-URL counterpart of invokeShouldOverrideRequest; it ends the String form of the
   * shouldOverrideUrlLoading chain.
   */
  public static boolean invokeShouldOverrideUrl(WebViewClientPlugin webViewClientPlugin,
      WebView webView, String url) {
    return webViewClientPlugin.superShouldOverrideUrl(webView, url);
  }
  /**
   * WebResourceRequest form of shouldInterceptRequest; the String form ends at
   * invokeShouldInterceptUrl instead. The response, null or not, is returned unchanged.
   */
  public static WebResourceResponse invokeShouldInterceptRequest(WebViewClientPlugin webViewClientPlugin,
      WebView webView, WebResourceRequest resourceRequest) {
    return webViewClientPlugin.superShouldInterceptRequest(webView, (WebResourceRequest) wrapperContextForParams(resourceRequest, WebResourceRequest.class, "com.byted.rewardx"));
  }

  /**
   * Both Messages go to the parent; the inherited code decides which is sent.
   */
  private void superOnFormResubmission(WebView webview, Message dontResend, Message resend) {
    super.onFormResubmission(webview, dontResend, resend);
  }

  /**
   * Forwards an unhandled key event to the parent's onUnhandledKeyEvent.
   */
  private void superOnUnhandledKeyEvent(WebView webView, KeyEvent event) {
    super.onUnhandledKeyEvent(webView, event);
  }

  /**
   * Forwards the finished URL to the parent's onPageFinished.
   */
  private void superOnPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
  }

  /**
   * Reached from GameClientExtension.onFormResubmission at the end of the chain.
   */
  public static void invokeOnFormResubmission(WebViewClientPlugin webViewClientPlugin,
      WebView webview, Message dontResend, Message resend) {
    webViewClientPlugin.superOnFormResubmission(webview, dontResend, resend);
  }

  /**
   * Reached from GameClientExtension.onUnhandledKeyEvent at the end of the chain.
   */
  public static void invokeOnUnhandledKeyEvent(WebViewClientPlugin webViewClientPlugin,
      WebView webView, KeyEvent event) {
    webViewClientPlugin.superOnUnhandledKeyEvent(webView, event);
  }

  /**
   * Reached from GameClientExtension.onPageFinished when no later extension is found.
   */
  public static void invokeOnPageFinished(WebViewClientPlugin webViewClientPlugin,
      WebView webView, String url) {
    webViewClientPlugin.superOnPageFinished(webView, url);
  }

  /**
   * Forwards the resource URL to the parent's onLoadResource.
   */
  private void superOnLoadResource(WebView webView, String url) {
    super.onLoadResource(webView, url);
  }

  /**
   * Reached from GameClientExtension.onLoadResource at the end of the chain.
   */
  public static void invokeOnLoadResource(WebViewClientPlugin webViewClientPlugin,
      WebView webView, String url) {
    webViewClientPlugin.superOnLoadResource(webView, url);
  }

  /**
   * Forwards the committed URL to the parent's onPageCommitVisible.
   */
  private void superOnPageCommitVisible(WebView webview, String url) {
    super.onPageCommitVisible(webview, url);
  }

  /**
   * Reached from GameClientExtension.onPageCommitVisible at the end of the chain.
   */
  public static void invokeOnPageCommitVisible(WebViewClientPlugin webViewClientPlugin,
      WebView webView, String url) {
    webViewClientPlugin.superOnPageCommitVisible(webView, url);
  }

  /**
   * String-URL form of shouldInterceptRequest; the parent's response is returned unchanged.
   */
  private WebResourceResponse superShouldInterceptUrl(WebView view, String url) {
    return super.shouldInterceptRequest(view, url);
  }

  /**
   * The name says Url, but it serves the shouldInterceptRequest(WebView, String) chain;
   * invokeShouldInterceptRequest is the WebResourceRequest form.
   */
  public static WebResourceResponse invokeShouldInterceptUrl(WebViewClientPlugin webViewClientPlugin,
      WebView webView, String url) {
    return webViewClientPlugin.superShouldInterceptUrl(webView, url);
  }

  /**
   * Each public override follows the same order: look up an extension under its key, and if it is
   * a GameClientExtension, enter the ScopeDepth, call it, and exit. Otherwise fall back to super.
   * Once an extension is called, continuing is its job: the GameClientExtension base method passes
   * the call on, but a subclass override that does not call super ends dispatch there, and the
   * inherited code never runs.
   */
  @Override
  public void doUpdateVisitedHistory(final WebView webview,
      final String url, final boolean isReload) {
    // The plugin's overrides look up with getExtendableContext() and no starting extension; the
    // hops inside GameClientExtension use getExtendableContextHolder() and pass themselves.
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), DO_UPDATE_VISITED_HISTORY);
    // Only the extension branch touches the ScopeDepth; the super branch runs without enter or
    // exit. depthScopes.get() is called again for exit instead of being held in a local, so exit
    // acts on whatever get() returns at that point.
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).doUpdateVisitedHistory(webview, url, isReload);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Reached when the lookup yields nothing usable as a GameClientExtension.
      super.doUpdateVisitedHistory(webview, url, isReload);
    }
  }

  /**
   * Dispatch for form resubmission; the two Messages are handed to the extension or the parent
   * unchanged.
   */
  @Override
  public void onFormResubmission(final WebView webview, final Message dontResend,
      final Message resend) {
    // Looked up under ON_FORM_RESUBMISSION, a key used by no other callback.
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_FORM_RESUBMISSION);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onFormResubmission(webview, dontResend, resend);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Without an extension, the parent handles the Messages.
      super.onFormResubmission(webview, dontResend, resend);
    }
  }

  /**
   * The extension lookup and ScopeDepth bracket run each time WebView reports a resource load, so
   * this path is hit once per resource.
   */
  @Override
  public void onLoadResource(final WebView webview, final String url) {
    // Keyed separately from shouldInterceptRequest, so registering for one does not catch the
    // other.
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_LOAD_RESOURCE);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onLoadResource(webview, url);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // No extension: the inherited onLoadResource runs.
      super.onLoadResource(webview, url);
    }
  }

  /**
   * Same dispatch shape as above for onPageCommitVisible.
   */
  @Override
  public void onPageCommitVisible(final WebView view, final String url) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_PAGE_COMMIT_VISIBLE);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onPageCommitVisible(view, url);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback to the inherited implementation.
      super.onPageCommitVisible(view, url);
    }
  }

  /**
   * Dispatch for onPageFinished; the extension, if any, decides whether the inherited code runs.
   */
  @Override
  public void onPageFinished(final WebView webview, final String url) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_PAGE_FINISHED);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onPageFinished(webview, url);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback when no GameClientExtension is registered under ON_PAGE_FINISHED.
      super.onPageFinished(webview, url);
    }
  }

  /**
   * The favicon Bitmap reaches the extension as given.
   */
  @Override
  public void onPageStarted(final WebView webview, final String url, final Bitmap icon) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_PAGE_STARTED);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onPageStarted(webview, url, icon);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback to the inherited onPageStarted.
      super.onPageStarted(webview, url, icon);
    }
  }

  /**
   * The ClientCertRequest is not wrapped on this path; the extension receives the original object.
   */
  @Override
  public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_RECEIVED_CLIENT_CERT_REQUEST);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedClientCertRequest(view, request);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Without an extension, the parent handles the request.
      super.onReceivedClientCertRequest(view, request);
    }
  }

  /**
   * int errorCode form of onReceivedError. It shares ON_RECEIVED_ERROR with the WebResourceRequest
   * form below, so one extension registered under that key handles both.
   */
  @Override
  public void onReceivedError(final WebView webview, final int errorCode, final String description,
      final String failingUrl) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_RECEIVED_ERROR);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedError(webview, errorCode, description, failingUrl);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback for the int errorCode form.
      super.onReceivedError(webview, errorCode, description, failingUrl);
    }
  }

  /**
   * Dispatch for HTTP authentication; the handler is forwarded unchanged to whichever side runs.
   */
  @Override
  public void onReceivedHttpAuthRequest(final WebView webview, final HttpAuthHandler handler,
      final String host, final String realm) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_RECEIVED_HTTP_AUTH_REQUEST);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedHttpAuthRequest(webview, handler, host, realm);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback to the inherited onReceivedHttpAuthRequest.
      super.onReceivedHttpAuthRequest(webview, handler, host, realm);
    }
  }

  /**
   * First of the request-bearing dispatchers: the request is wrapped before anything else happens.
   */
  @Override
  public void onReceivedHttpError(final WebView webview, final WebResourceRequest request,
      final WebResourceResponse errorResponse) {
    // Wrapping happens before the lookup, so the extension branch and the super branch both
    // receive the wrapped request, never the original argument.
    WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_RECEIVED_HTTP_ERROR);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedHttpError(webview, webResourceRequest, errorResponse);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // The parent gets the already wrapped request.
      super.onReceivedHttpError(webview, webResourceRequest, errorResponse);
    }
  }

  /**
   * Dispatch for login requests; realm, account and args are passed through as given.
   */
  @Override
  public void onReceivedLoginRequest(final WebView webview, final String realm, final String account,
      final String args) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_RECEIVED_LOGIN_REQUEST);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedLoginRequest(webview, realm, account, args);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback to the inherited onReceivedLoginRequest.
      super.onReceivedLoginRequest(webview, realm, account, args);
    }
  }

  /**
   * Dispatch for SSL errors; the SslErrorHandler goes to the extension or the parent without
   * change.
   */
  @Override
  public void onReceivedSslError(final WebView webview, final SslErrorHandler handler,
      final SslError error) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_RECEIVED_SSL_ERROR);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedSslError(webview, handler, error);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Without an extension, the inherited onReceivedSslError decides what happens to the
      // handler.
      super.onReceivedSslError(webview, handler, error);
    }
  }

  /**
   * Boolean dispatch: the extension's answer replaces the parent's entirely.
   */
  @Override
  public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_RENDER_PROCESS_GONE);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      // The result is held in ret so exit can run before returning; returning straight from the
      // extension call would leave the ScopeDepth entered.
      boolean ret = ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onRenderProcessGone(view, detail);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
      return ret;
    }
    // No extension: the inherited answer is returned.
    return super.onRenderProcessGone(view, detail);
  }

  /**
   * The request is wrapped first; threatType and the SafeBrowsingResponse callback are passed
   * unchanged.
   */
  @Override
  public void onSafeBrowsingHit(final WebView view, final WebResourceRequest request,
      final int threatType, final SafeBrowsingResponse callback) {
    WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_SAFE_BROWSING_HIT);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onSafeBrowsingHit(view, webResourceRequest, threatType, callback);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback with the wrapped request.
      super.onSafeBrowsingHit(view, webResourceRequest, threatType, callback);
    }
  }

  /**
   * Dispatch for scale changes; both float scales reach the extension as given.
   */
  @Override
  public void onScaleChanged(final WebView webview, final float oldScale, final float newScale) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_SCALE_CHANGED);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onScaleChanged(webview, oldScale, newScale);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback to the inherited onScaleChanged.
      super.onScaleChanged(webview, oldScale, newScale);
    }
  }

  /**
   * Dispatch for redirect limits; the two Messages are forwarded unchanged.
   */
  @Override
  public void onTooManyRedirects(final WebView view, final Message cancelMsg,
      final Message continueMsg) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_TOO_MANY_REDIRECTS);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onTooManyRedirects(view, cancelMsg, continueMsg);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback to the inherited onTooManyRedirects.
      super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }
  }

  /**
   * Dispatch for key events WebView did not consume.
   */
  @Override
  public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_UNHANDLED_KEY_EVENT);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onUnhandledKeyEvent(view, event);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback to the inherited onUnhandledKeyEvent.
      super.onUnhandledKeyEvent(view, event);
    }
  }

  /**
   * String form of shouldInterceptRequest, looked up under the same key as the WebResourceRequest
   * form.
   */
  @Override
  public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), SHOULD_INTERCEPT_REQUEST);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      // The extension's response, null included, is held in ret so exit runs first, then returned
      // without consulting the parent.
      WebResourceResponse ret = ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldInterceptRequest(view, url);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
      return ret;
    }
    // No extension: the inherited response is returned.
    return super.shouldInterceptRequest(view, url);
  }

  /**
   * Boolean dispatch for key events; the extension's verdict is final when one is found.
   */
  @Override
  public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), SHOULD_OVERRIDE_KEY_EVENT);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      // Held in ret so exit runs before the value leaves the method.
      boolean ret = ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldOverrideKeyEvent(view, event);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
      return ret;
    }
    // Fallback to the inherited verdict.
    return super.shouldOverrideKeyEvent(view, event);
  }

  /**
   * String form of shouldOverrideUrlLoading, sharing its key with the WebResourceRequest form.
   */
  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), SHOULD_OVERRIDE_URL_LOADING);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      // The extension's boolean is kept until exit has run.
      boolean ret = ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldOverrideUrlLoading(view, url);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
      return ret;
    }
    // Fallback to the inherited String-form decision.
    return super.shouldOverrideUrlLoading(view, url);
  }

  /**
   * Private wrapper for the WebResourceRequest form of onReceivedError; its only caller is
   * invokeOnReceivedErrorRequest.
   */
  private void superOnReceivedErrorRequest(WebView webView, WebResourceRequest request,
      WebResourceError error) {
    // The request is wrapped once more before the parent call.
    super.onReceivedError(webView, (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx"), error);
  }

  /**
   * Private wrapper for the WebResourceRequest form of shouldOverrideUrlLoading, reached through
   * invokeShouldOverrideRequest.
   */
  private boolean superShouldOverrideRequest(WebView webView, WebResourceRequest request) {
    return super.shouldOverrideUrlLoading(webView, (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx"));
  }

  /**
   * Private wrapper for the WebResourceRequest form of shouldInterceptRequest, reached through
   * invokeShouldInterceptRequest.
   */
  private WebResourceResponse superShouldInterceptRequest(WebView view, WebResourceRequest request) {
    return super.shouldInterceptRequest(view, (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx"));
  }

  /**
   * WebResourceRequest form of onReceivedError; looked up under ON_RECEIVED_ERROR like the int
   * errorCode form.
   */
  @Override
  public void onReceivedError(final WebView view, final WebResourceRequest request,
      final WebResourceError error) {
    // Wrapped before the lookup so both branches see the same wrapped request.
    WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), ON_RECEIVED_ERROR);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedError(view, webResourceRequest, error);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
    } else {
      // Fallback with the wrapped request and the original WebResourceError.
      super.onReceivedError(view, webResourceRequest, error);
    }
  }

  /**
   * WebResourceRequest form of shouldInterceptRequest; the request is wrapped, then dispatched
   * under SHOULD_INTERCEPT_REQUEST.
   */
  @Override
  public WebResourceResponse shouldInterceptRequest(final WebView view,
      final WebResourceRequest request) {
    WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), SHOULD_INTERCEPT_REQUEST);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      // Held in ret so the ScopeDepth exit runs before the response is returned.
      WebResourceResponse ret = ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldInterceptRequest(view, webResourceRequest);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
      return ret;
    }
    // No extension: the parent sees the wrapped request.
    return super.shouldInterceptRequest(view, webResourceRequest);
  }

  /**
   * WebResourceRequest form of shouldOverrideUrlLoading, dispatched under the same key as the
   * String form.
   */
  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
    WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
    ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContext(), SHOULD_OVERRIDE_URL_LOADING);
    if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
      // The extension's boolean is kept in ret until exit has run.
      boolean ret = ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldOverrideUrlLoading(view, webResourceRequest);
      ((ContainerScopes.ScopeDepth)preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
      return ret;
    }
    // Fallback with the wrapped request.
    return super.shouldOverrideUrlLoading(view, webResourceRequest);
  }

  /**
   * Extension base: passes each callback on to the next extension in the chain,
   * or to the plugin's base implementation when there is none.
   */
  public static abstract class GameClientExtension extends
      ClientExtension<WebViewClientPlugin> implements WebViewClientCallbacks {

    /**
     * Subclasses override single callbacks. Calling super from such an override continues down the
     * chain; returning without it ends dispatch for that event, so later extensions and the
     * plugin's inherited code do not run.
     */
    @Override
    public void doUpdateVisitedHistory(final WebView webview, final String url,
        final boolean isReload) {
      // findExtension searches after this instance, so each extension sees only the ones that
      // follow it. When none follows, the owner's base runs through the static helper, not the
      // public override, which would restart at the first extension.
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, DO_UPDATE_VISITED_HISTORY);
      // No ScopeDepth enter or exit happens in these hops; only the plugin's own overrides bracket
      // the call, so a hop runs inside whatever scope its caller set.
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).doUpdateVisitedHistory(webview, url, isReload);
      } else {
        // getExtendable() must be a WebViewClientPlugin. The cast is checked before the static helper
        // runs.
        invokeDoUpdateVisitedHistory((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, url, isReload);
      }
    }

    /**
     * Chain step for form resubmission.
     */
    @Override
    public void onFormResubmission(final WebView webview, final Message dontResend,
        final Message resend) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_FORM_RESUBMISSION);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onFormResubmission(webview, dontResend, resend);
      } else {
        // Uses the static helper, not plugin.onFormResubmission, so the chain does not restart
        // from the first extension.
        invokeOnFormResubmission((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, dontResend, resend);
      }
    }

    /**
     * Chain step for resource loads.
     */
    @Override
    public void onLoadResource(final WebView webview, final String url) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_LOAD_RESOURCE);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onLoadResource(webview, url);
      } else {
        // End of the chain: the plugin's inherited onLoadResource runs.
        invokeOnLoadResource((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, url);
      }
    }

    /**
     * Chain step for onPageCommitVisible.
     */
    @Override
    public void onPageCommitVisible(final WebView view, final String url) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_PAGE_COMMIT_VISIBLE);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onPageCommitVisible(view, url);
      } else {
        // End of the chain: the inherited onPageCommitVisible runs.
        invokeOnPageCommitVisible((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, url);
      }
    }

    /**
     * Chain step for onPageFinished.
     */
    @Override
    public void onPageFinished(final WebView webview, final String url) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_PAGE_FINISHED);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onPageFinished(webview, url);
      } else {
        // End of the chain: the inherited onPageFinished runs.
        invokeOnPageFinished((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, url);
      }
    }

    /**
     * Chain step for onPageStarted; the icon is passed on unchanged.
     */
    @Override
    public void onPageStarted(final WebView webview, final String url, final Bitmap icon) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_PAGE_STARTED);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onPageStarted(webview, url, icon);
      } else {
        // End of the chain: the inherited onPageStarted runs.
        invokeOnPageStarted((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, url, icon);
      }
    }

    /**
     * Chain step for client certificate requests.
     */
    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_RECEIVED_CLIENT_CERT_REQUEST);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedClientCertRequest(view, request);
      } else {
        // End of the chain: the inherited onReceivedClientCertRequest runs.
        invokeOnReceivedClientCertRequest((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, request);
      }
    }

    /**
     * Chain step for the int errorCode form. The next extension is looked up under
     * ON_RECEIVED_ERROR, the same key the request form uses.
     */
    @Override
    public void onReceivedError(final WebView webview, final int errorCode, final String description,
        final String failingUrl) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_RECEIVED_ERROR);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedError(webview, errorCode, description, failingUrl);
      } else {
        // Ends at invokeOnReceivedError, the int errorCode helper, not
        // invokeOnReceivedErrorRequest.
        invokeOnReceivedError((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, errorCode, description, failingUrl);
      }
    }

    /**
     * Chain step for HTTP authentication.
     */
    @Override
    public void onReceivedHttpAuthRequest(final WebView webview, final HttpAuthHandler handler,
        final String host, final String realm) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_RECEIVED_HTTP_AUTH_REQUEST);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedHttpAuthRequest(webview, handler, host, realm);
      } else {
        // End of the chain: the inherited onReceivedHttpAuthRequest gets the handler.
        invokeOnReceivedHttpAuthRequest((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, handler, host, realm);
      }
    }

    /**
     * Chain step for HTTP errors; the request is wrapped again at this hop.
     */
    @Override
    public void onReceivedHttpError(final WebView webview, final WebResourceRequest request,
        final WebResourceResponse errorResponse) {
      WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_RECEIVED_HTTP_ERROR);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedHttpError(webview, webResourceRequest, errorResponse);
      } else {
        // The helper and the private wrapper each wrap the request once more before the parent
        // runs.
        invokeOnReceivedHttpError((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, webResourceRequest, errorResponse);
      }
    }

    /**
     * Chain step for login requests.
     */
    @Override
    public void onReceivedLoginRequest(final WebView webview, final String realm,
        final String account, final String args) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_RECEIVED_LOGIN_REQUEST);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedLoginRequest(webview, realm, account, args);
      } else {
        // End of the chain: the inherited onReceivedLoginRequest runs.
        invokeOnReceivedLoginRequest((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, realm, account, args);
      }
    }

    /**
     * Chain step for SSL errors.
     */
    @Override
    public void onReceivedSslError(final WebView webview, final SslErrorHandler handler,
        final SslError error) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_RECEIVED_SSL_ERROR);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedSslError(webview, handler, error);
      } else {
        // End of the chain: the inherited onReceivedSslError gets the handler.
        invokeOnReceivedSslError((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, handler, error);
      }
    }

    /**
     * Boolean chain step; the value returned travels back through every earlier hop to the
     * plugin's override.
     */
    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_RENDER_PROCESS_GONE);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        // Returned directly, since this hop has no exit to run afterwards.
        return ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onRenderProcessGone(view, detail);
      }
      // End of the chain: the inherited onRenderProcessGone decides the result.
      return invokeOnRenderProcessGone((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, detail);
    }

    /**
     * Chain step for Safe Browsing hits; the request is wrapped again here.
     */
    @Override
    public void onSafeBrowsingHit(final WebView view, final WebResourceRequest request,
        final int threatType, final SafeBrowsingResponse callback) {
      WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_SAFE_BROWSING_HIT);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onSafeBrowsingHit(view, webResourceRequest, threatType, callback);
      } else {
        // Ends at invokeOnSafeBrowsingHit, which wraps the request again before the parent runs.
        invokeOnSafeBrowsingHit((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, webResourceRequest, threatType, callback);
      }
    }

    /**
     * Chain step for scale changes.
     */
    @Override
    public void onScaleChanged(final WebView webview, final float oldScale, final float newScale) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_SCALE_CHANGED);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onScaleChanged(webview, oldScale, newScale);
      } else {
        // End of the chain: the inherited onScaleChanged runs.
        invokeOnScaleChanged((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), webview, oldScale, newScale);
      }
    }

    /**
     * Chain step for too many redirects.
     */
    @Override
    public void onTooManyRedirects(final WebView view, final Message cancelMsg,
        final Message continueMsg) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_TOO_MANY_REDIRECTS);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onTooManyRedirects(view, cancelMsg, continueMsg);
      } else {
        // End of the chain: the inherited onTooManyRedirects gets both Messages.
        invokeOnTooManyRedirects((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, cancelMsg, continueMsg);
      }
    }

    /**
     * Chain step for unhandled key events.
     */
    @Override
    public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_UNHANDLED_KEY_EVENT);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onUnhandledKeyEvent(view, event);
      } else {
        // End of the chain: the inherited onUnhandledKeyEvent runs.
        invokeOnUnhandledKeyEvent((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, event);
      }
    }

    /**
     * Chain step for the String form of shouldInterceptRequest.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, SHOULD_INTERCEPT_REQUEST);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        // The next extension's response is returned as is, null included.
        return ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldInterceptRequest(view, url);
      }
      // Ends at invokeShouldInterceptUrl, the String-form helper.
      return invokeShouldInterceptUrl((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, url);
    }

    /**
     * Boolean chain step for key events.
     */
    @Override
    public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, SHOULD_OVERRIDE_KEY_EVENT);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        return ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldOverrideKeyEvent(view, event);
      }
      // End of the chain: the inherited shouldOverrideKeyEvent decides.
      return invokeShouldOverrideKeyEvent((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, event);
    }

    /**
     * Chain step for the String form of shouldOverrideUrlLoading.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, SHOULD_OVERRIDE_URL_LOADING);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        return ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldOverrideUrlLoading(view, url);
      }
      // Ends at invokeShouldOverrideUrl, the String-form helper.
      return invokeShouldOverrideUrl((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, url);
    }

    /**
     * Chain step for the WebResourceRequest form of onReceivedError; the request is wrapped again
     * here.
     */
    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request,
        final WebResourceError error) {
      WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, ON_RECEIVED_ERROR);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).onReceivedError(view, webResourceRequest, error);
      } else {
        // Ends at invokeOnReceivedErrorRequest, not invokeOnReceivedError, so the request and
        // error reach the matching parent overload.
        invokeOnReceivedErrorRequest((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, webResourceRequest, error);
      }
    }

    /**
     * Chain step for the WebResourceRequest form of shouldInterceptRequest.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view,
        final WebResourceRequest request) {
      WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, SHOULD_INTERCEPT_REQUEST);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        return ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldInterceptRequest(view, webResourceRequest);
      }
      // Ends at invokeShouldInterceptRequest, which wraps the request again before the parent
      // runs.
      return invokeShouldInterceptRequest((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, webResourceRequest);
    }

    /**
     * Chain step for the WebResourceRequest form of shouldOverrideUrlLoading.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
      WebResourceRequest webResourceRequest = (WebResourceRequest) wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewardx");
      ClientExtension clientExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, SHOULD_OVERRIDE_URL_LOADING);
      if (ZeusTransformUtils.instanceOf(clientExtension, WebViewClientPlugin.GameClientExtension.class)) {
        return ((WebViewClientPlugin.GameClientExtension)preCheckCast(clientExtension, WebViewClientPlugin.GameClientExtension.class, "com.byted.rewardx")).shouldOverrideUrlLoading(view, webResourceRequest);
      }
      // Ends at invokeShouldOverrideRequest, the helper for the request form despite its name.
      return invokeShouldOverrideRequest((WebViewClientPlugin)preCheckCast(getExtendable(), WebViewClientPlugin.class, "com.byted.rewardx"), view, webResourceRequest);
    }
  }
}
