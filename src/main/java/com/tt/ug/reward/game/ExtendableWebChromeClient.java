/*
 * Routes each browser chrome callback of a web view through registered extensions before falling
 * back to the superclass behaviour. Every public override looks up an extension under its
 * method-name key. When the result is a ChromeClientExtension, the override calls it between
 * enter() and exit() on the ScopeDepth from ContainerScopes.depthScopes.get() and returns its
 * result; otherwise it calls super. Each ChromeClientExtension override repeats the lookup with
 * itself passed in and forwards to any further extension found; otherwise it calls a static
 * dispatch helper on the owning client. Those helpers reach the superclass through private super*
 * methods, so the chain ends without reentering the overrides here. Callback-style parameters pass
 * through ZeusTransformUtils.wrapperContextForParams along the way.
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

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Web chrome client whose public callbacks can each be taken over by an extension. The static
 * dispatch* methods and private super* helpers together give extensions a route back to the
 * superclass behaviour that skips the overrides in this class.
 */
public class ExtendableWebChromeClient extends ExtendableClientBase {

    /**
     * Lookup key for onProgressChanged. Each key below is the callback's own method name. Both the
     * outer override and the matching ChromeClientExtension override read it, so the two lookups
     * for one callback use the same string.
     */
    public static final String PROGRESS_CHANGED_METHOD = "onProgressChanged";

    public static final String RECEIVED_TITLE_METHOD = "onReceivedTitle";

    public static final String RECEIVED_ICON_METHOD = "onReceivedIcon";

    public static final String RECEIVED_TOUCH_ICON_URL_METHOD = "onReceivedTouchIconUrl";

    /**
     * Key shared by both onShowCustomView overloads, with and without requestedOrientation. Which
     * overload runs on the extension depends only on which form WebView called.
     */
    public static final String SHOW_CUSTOM_VIEW_METHOD = "onShowCustomView";

    public static final String HIDE_CUSTOM_VIEW_METHOD = "onHideCustomView";

    public static final String CREATE_WINDOW_METHOD = "onCreateWindow";

    public static final String REQUEST_FOCUS_METHOD = "onRequestFocus";

    public static final String CLOSE_WINDOW_METHOD = "onCloseWindow";

    /**
     * Keys for the JavaScript dialog callbacks, whose boolean results travel back unchanged from
     * whichever handler answers them.
     */
    public static final String JS_ALERT_METHOD = "onJsAlert";

    public static final String JS_CONFIRM_METHOD = "onJsConfirm";

    public static final String JS_PROMPT_METHOD = "onJsPrompt";

    public static final String JS_BEFORE_UNLOAD_METHOD = "onJsBeforeUnload";

    /**
     * Keys for the storage quota callbacks, which hand a QuotaUpdater along the chain in wrapped
     * form.
     */
    public static final String EXCEEDED_DATABASE_QUOTA_METHOD = "onExceededDatabaseQuota";

    public static final String REACHED_MAX_APP_CACHE_SIZE_METHOD = "onReachedMaxAppCacheSize";

    /**
     * Keys for the geolocation prompt pair: show carries a GeolocationPermissions.Callback that
     * gets wrapped, while hide carries no arguments.
     */
    public static final String GEOLOCATION_SHOW_PROMPT_METHOD = "onGeolocationPermissionsShowPrompt";

    public static final String GEOLOCATION_HIDE_PROMPT_METHOD = "onGeolocationPermissionsHidePrompt";

    public static final String PERMISSION_REQUEST_METHOD = "onPermissionRequest";

    public static final String PERMISSION_REQUEST_CANCELED_METHOD = "onPermissionRequestCanceled";

    public static final String JS_TIMEOUT_METHOD = "onJsTimeout";

    /**
     * Key shared by both onConsoleMessage overloads: the ConsoleMessage form, which returns a
     * boolean, and the three-argument form, which returns nothing.
     */
    public static final String CONSOLE_MESSAGE_METHOD = "onConsoleMessage";

    /**
     * Keys for the three getter-style callbacks, where the value an extension returns replaces the
     * superclass value outright.
     */
    public static final String DEFAULT_VIDEO_POSTER_METHOD = "getDefaultVideoPoster";

    public static final String VIDEO_LOADING_PROGRESS_VIEW_METHOD = "getVideoLoadingProgressView";

    public static final String VISITED_HISTORY_METHOD = "getVisitedHistory";

    public static final String SHOW_FILE_CHOOSER_METHOD = "onShowFileChooser";

    // Direct calls to the superclass implementations, used when no extension handles a callback
    private void superOnReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Along the shown path the updater has already been wrapped by the extension and by
        // dispatchReachedMaxAppCacheSize. It passes through wrapperContextForParams once more here
        // before the superclass sees it.
        super.onReachedMaxAppCacheSize(requiredStorage, quota, (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewardx"));
    }

    /**
     * Two-argument custom view form; the callback is wrapped once more before the superclass
     * receives it.
     */
    private void superOnShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewardx"));
    }

    /**
     * PermissionRequest is passed unchanged, as are JsResult, JsPromptResult, Message and
     * ConsoleMessage elsewhere. The wrapped parameter types are QuotaUpdater, CustomViewCallback,
     * ValueCallback and GeolocationPermissions.Callback.
     */
    private void superOnPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    /**
     * Wrapped once more before the superclass; the raw ValueCallback cast drops the String[] type
     * argument.
     */
    private void superGetVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory((ValueCallback) ZeusTransformUtils.wrapperContextForParams(callback, ValueCallback.class, "com.byted.rewardx"));
    }

    /**
     * Pass-through helpers like this one exist because a static method cannot use super. An
     * instance method of this class is needed to reach the superclass implementation while
     * bypassing the override below.
     */
    private void superOnRequestFocus(WebView webView) {
        super.onRequestFocus(webView);
    }

    /**
     * Progress, icon, title and touch icon helpers forward their arguments as received; none of
     * them wraps anything.
     */
    private void superOnProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }

    private void superOnReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    private void superOnReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    private void superOnReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    /**
     * Static entry point used by ChromeClientExtension.onHideCustomView when no other extension is
     * found. It calls the private helper rather than onHideCustomView, because that override would
     * run the extension lookup again instead of ending the chain at the superclass.
     */
    public static void dispatchHideCustomView(ExtendableWebChromeClient extendWebChromeClientX5) {
        extendWebChromeClientX5.superOnHideCustomView();
    }

    /**
     * The updater is wrapped here and once more inside the helper before super receives it.
     */
    public static void dispatchReachedMaxAppCacheSize(ExtendableWebChromeClient extendWebChromeClientX5, long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        extendWebChromeClientX5.superOnReachedMaxAppCacheSize(requiredStorage, quota, (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewardx"));
    }

    /**
     * Overload with requestedOrientation, reached from the three-argument
     * ChromeClientExtension.onShowCustomView; the two-argument overload below serves the other
     * form.
     */
    public static void dispatchShowCustomView(ExtendableWebChromeClient extendWebChromeClientX5, View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback) {
        extendWebChromeClientX5.superOnShowCustomView(view, requestedOrientation, (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(customViewCallback, WebChromeClient.CustomViewCallback.class, "com.byted.rewardx"));
    }

    public static void dispatchShowCustomView(ExtendableWebChromeClient extendWebChromeClientX5, View view, WebChromeClient.CustomViewCallback customViewCallback) {
        extendWebChromeClientX5.superOnShowCustomView(view, (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(customViewCallback, WebChromeClient.CustomViewCallback.class, "com.byted.rewardx"));
    }

    /**
     * Reached from ChromeClientExtension.onPermissionRequest; the superclass gets the request
     * object exactly as received.
     */
    public static void dispatchPermissionRequest(ExtendableWebChromeClient extendWebChromeClientX5, PermissionRequest permissionRequest) {
        extendWebChromeClientX5.superOnPermissionRequest(permissionRequest);
    }

    /**
     * Takes a raw ValueCallback, matching the raw wrapped callback the extension passes in.
     */
    public static void dispatchVisitedHistory(ExtendableWebChromeClient extendWebChromeClientX5, ValueCallback valueCallback) {
        extendWebChromeClientX5.superGetVisitedHistory((ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewardx"));
    }

    public static void dispatchRequestFocus(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView) {
        extendWebChromeClientX5.superOnRequestFocus(webView);
    }

    /**
     * WebView reports progress from 0 to 100; the value is forwarded as received, with no range
     * check here.
     */
    public static void dispatchProgressChanged(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, int newProgress) {
        extendWebChromeClientX5.superOnProgressChanged(webView, newProgress);
    }

    public static void dispatchReceivedIcon(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, Bitmap bitmap) {
        extendWebChromeClientX5.superOnReceivedIcon(webView, bitmap);
    }

    /**
     * The title is forwarded as received, null included, with no trimming or checks.
     */
    public static void dispatchReceivedTitle(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, String title) {
        extendWebChromeClientX5.superOnReceivedTitle(webView, title);
    }

    public static void dispatchReceivedTouchIconUrl(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, String url, boolean precomposed) {
        extendWebChromeClientX5.superOnReceivedTouchIconUrl(webView, url, precomposed);
    }

    /**
     * Void dispatcher for the three-argument console form. The ConsoleMessage form has its own
     * boolean dispatcher further down, chosen by argument types.
     */
    public static void dispatchConsoleMessage(ExtendableWebChromeClient extendWebChromeClientX5, String message, int lineNumber, String sourceId) {
        extendWebChromeClientX5.superOnConsoleMessage(message, lineNumber, sourceId);
    }

    /**
     * The callback is wrapped here and again in the helper, so super sees it after two more passes
     * through wrapperContextForParams than the extension did.
     */
    public static void dispatchGeolocationPermissionsShowPrompt(ExtendableWebChromeClient extendWebChromeClientX5, String origin, GeolocationPermissions.Callback callback) {
        extendWebChromeClientX5.superOnGeolocationPermissionsShowPrompt(origin, (GeolocationPermissions.Callback) ZeusTransformUtils.wrapperContextForParams(callback, GeolocationPermissions.Callback.class, "com.byted.rewardx"));
    }

    /**
     * The three size arguments are longs passed as received; only the updater is wrapped.
     */
    public static void dispatchExceededDatabaseQuota(ExtendableWebChromeClient extendWebChromeClientX5, String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        extendWebChromeClientX5.superOnExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewardx"));
    }

    private void superOnConsoleMessage(String message, int lineNumber, String sourceId) {
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    private void superOnGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, (GeolocationPermissions.Callback) ZeusTransformUtils.wrapperContextForParams(callback, GeolocationPermissions.Callback.class, "com.byted.rewardx"));
    }

    private void superOnExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewardx"));
    }

    /**
     * Returns the superclass result unchanged, so when no extension claims the chooser, WebView
     * gets the default implementation's boolean.
     */
    private boolean superOnShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewardx"), fileChooserParams);
    }

    /**
     * Returns the superclass answer for the alert; JsResult is not wrapped on any path.
     */
    private boolean superOnJsAlert(WebView webView, String url, String message, JsResult result) {
        return super.onJsAlert(webView, url, message, result);
    }

    private boolean superOnJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    private boolean superOnCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    /**
     * Boolean counterpart of the void dispatchConsoleMessage above, selected when the
     * ConsoleMessage overload is the caller.
     */
    public static boolean dispatchConsoleMessage(ExtendableWebChromeClient extendWebChromeClientX5, ConsoleMessage consoleMessage) {
        return extendWebChromeClientX5.superOnConsoleMessage(consoleMessage);
    }

    /**
     * With one extension in the chain, a file-chooser callback passes through
     * wrapperContextForParams four times before reaching super: in onShowFileChooser, in
     * ChromeClientExtension.onShowFileChooser, here, and in superOnShowFileChooser. Each extra
     * extension adds one more pass.
     */
    public static boolean dispatchShowFileChooser(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return extendWebChromeClientX5.superOnShowFileChooser(webView, (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewardx"), fileChooserParams);
    }

    /**
     * The boolean goes back to the calling extension, which returns it up to the outer onJsAlert.
     * A true value commits whoever handles the dialog to completing jsResult with confirm or
     * cancel.
     */
    public static boolean dispatchJsAlert(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, String url, String message, JsResult jsResult) {
        return extendWebChromeClientX5.superOnJsAlert(webView, url, message, jsResult);
    }

    /**
     * defaultValue is the text WebView proposes for the prompt field; it and jsPromptResult go to
     * super as received.
     */
    public static boolean dispatchJsPrompt(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return extendWebChromeClientX5.superOnJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    /**
     * A true result commits the handler to placing a new WebView in the message's WebViewTransport
     * and sending the message. False tells WebView that no window was created.
     */
    public static boolean dispatchCreateWindow(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return extendWebChromeClientX5.superOnCreateWindow(webView, isDialog, isUserGesture, message);
    }

    private void superOnHideCustomView() {
        super.onHideCustomView();
    }

    private void superOnPermissionRequestCanceled(PermissionRequest permissionRequest) {
        super.onPermissionRequestCanceled(permissionRequest);
    }

    private void superOnCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
    }

    /**
     * Takes no callback arguments, so only the owning client is passed.
     */
    public static void dispatchGeolocationPermissionsHidePrompt(ExtendableWebChromeClient extendWebChromeClientX5) {
        extendWebChromeClientX5.superOnGeolocationPermissionsHidePrompt();
    }

    public static void dispatchPermissionRequestCanceled(ExtendableWebChromeClient extendWebChromeClientX5, PermissionRequest permissionRequest) {
        extendWebChromeClientX5.superOnPermissionRequestCanceled(permissionRequest);
    }

    public static void dispatchCloseWindow(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView) {
        extendWebChromeClientX5.superOnCloseWindow(webView);
    }

    private boolean superOnJsConfirm(WebView webView, String url, String message, JsResult result) {
        return super.onJsConfirm(webView, url, message, result);
    }

    /**
     * Same routing as dispatchJsAlert; a true result obliges the handler to call confirm or cancel
     * on jsResult.
     */
    public static boolean dispatchJsConfirm(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, String url, String message, JsResult jsResult) {
        return extendWebChromeClientX5.superOnJsConfirm(webView, url, message, jsResult);
    }

    private void superOnGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    private boolean superOnJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(webView, url, message, result);
    }

    /**
     * Returns the superclass's answer when no extension took the timeout callback.
     */
    public static boolean dispatchJsTimeout(ExtendableWebChromeClient extendWebChromeClientX5) {
        return extendWebChromeClientX5.superOnJsTimeout();
    }

    /**
     * The boolean has the same meaning here as for alert and confirm: true claims the dialog and
     * its JsResult.
     */
    public static boolean dispatchJsBeforeUnload(ExtendableWebChromeClient extendWebChromeClientX5, WebView webView, String url, String message, JsResult jsResult) {
        return extendWebChromeClientX5.superOnJsBeforeUnload(webView, url, message, jsResult);
    }

    /**
     * The superclass Bitmap is returned unchecked to the extension that asked, and from there to
     * the outer getDefaultVideoPoster.
     */
    public static Bitmap dispatchDefaultVideoPoster(ExtendableWebChromeClient extendWebChromeClientX5) {
        return extendWebChromeClientX5.superGetDefaultVideoPoster();
    }

    private boolean superOnJsTimeout() {
        return super.onJsTimeout();
    }

    private Bitmap superGetDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    /**
     * Returns the superclass progress View unchanged to the calling extension.
     */
    public static View dispatchVideoLoadingProgressView(ExtendableWebChromeClient extendWebChromeClientX5) {
        return extendWebChromeClientX5.superGetVideoLoadingProgressView();
    }

    private View superGetVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    /**
     * The extension found for the key answers outright, and its Bitmap is returned even when null.
     * Super is asked only when the lookup yields no ChromeClientExtension.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), DEFAULT_VIDEO_POSTER_METHOD);
        // Anything ExtensionFinder returns that fails the ChromeClientExtension check, whatever
        // its type, falls through to super.
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            // The result is held in a local so that exit() runs on the depth scope before
            // returning. enter() and exit() bracket only the extension call, not the lookup.
            Bitmap defaultVideoPoster = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).getDefaultVideoPoster();
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return defaultVideoPoster;
        }
        return super.getDefaultVideoPoster();
    }

    /**
     * Same shape as getDefaultVideoPoster: the extension's View, null included, is returned in
     * place of the superclass view.
     */
    @Override
    public View getVideoLoadingProgressView() {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), VIDEO_LOADING_PROGRESS_VIEW_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            View videoLoadingProgressView = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).getVideoLoadingProgressView();
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return videoLoadingProgressView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        // Wrapping comes before the lookup so that the extension branch and the super branch both
        // receive the same wrapped callback.
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewardx");
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), VISITED_HISTORY_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).getVisitedHistory(wrappedCallback);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            // Returning here skips super entirely. An extension that overrides getVisitedHistory
            // without calling super is then the only party that can answer the callback.
            return;
        }
        super.getVisitedHistory(wrappedCallback);
    }

    @Override
    public void onCloseWindow(WebView webView) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), CLOSE_WINDOW_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onCloseWindow(webView);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            // For void callbacks, this early return after exit() is what keeps super from also
            // running once an extension has taken the call.
            return;
        }
        super.onCloseWindow(webView);
    }

    /**
     * Three-argument console form; its lookup uses the same key as the ConsoleMessage form, so the
     * same extension entry is consulted for both.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), CONSOLE_MESSAGE_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onConsoleMessage(message, lineNumber, sourceId);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    /**
     * The extension's boolean replaces the superclass answer; the Message is passed as received on
     * both branches.
     */
    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), CREATE_WINDOW_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean onCreateWindow = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onCreateWindow(webView, isDialog, isUserGesture, message);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return onCreateWindow;
        }
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Wrapped once before the lookup; both branches use wrappedUpdater and never the raw
        // quotaUpdater.
        WebStorage.QuotaUpdater wrappedUpdater = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewardx");
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), EXCEEDED_DATABASE_QUOTA_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, wrappedUpdater);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, wrappedUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), GEOLOCATION_HIDE_PROMPT_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onGeolocationPermissionsHidePrompt();
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The permission callback is wrapped before the lookup, so whichever branch runs gets the
        // wrapped object to invoke with the user's decision.
        GeolocationPermissions.Callback wrappedCallback = (GeolocationPermissions.Callback) ZeusTransformUtils.wrapperContextForParams(callback, GeolocationPermissions.Callback.class, "com.byted.rewardx");
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), GEOLOCATION_SHOW_PROMPT_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onGeolocationPermissionsShowPrompt(origin, wrappedCallback);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onGeolocationPermissionsShowPrompt(origin, wrappedCallback);
    }

    /**
     * Hide has no arguments; an extension that takes it replaces the superclass handling of
     * leaving the custom view.
     */
    @Override
    public void onHideCustomView() {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), HIDE_CUSTOM_VIEW_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onHideCustomView();
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onHideCustomView();
    }

    /**
     * The extension result is returned to WebView; true means the extension has claimed the dialog
     * and must complete the result itself.
     */
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), JS_ALERT_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean onJsAlert = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsAlert(webView, url, message, result);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return onJsAlert;
        }
        return super.onJsAlert(webView, url, message, result);
    }

    /**
     * Before-unload dialogs follow the same rule as alerts: the boolean from the extension, or
     * else from super, goes straight back to WebView.
     */
    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), JS_BEFORE_UNLOAD_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean onJsBeforeUnload = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsBeforeUnload(webView, url, message, result);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return onJsBeforeUnload;
        }
        return super.onJsBeforeUnload(webView, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), JS_CONFIRM_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean onJsConfirm = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsConfirm(webView, url, message, result);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return onJsConfirm;
        }
        return super.onJsConfirm(webView, url, message, result);
    }

    /**
     * Prompt dialogs carry a JsPromptResult, which whoever claims the dialog completes with the
     * entered text or a cancel.
     */
    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), JS_PROMPT_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean onJsPrompt = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return onJsPrompt;
        }
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    /**
     * No arguments; the extension's boolean, or else super's, is the timeout answer.
     */
    @Override
    public boolean onJsTimeout() {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), JS_TIMEOUT_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean onJsTimeout = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsTimeout();
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return onJsTimeout;
        }
        return super.onJsTimeout();
    }

    /**
     * An extension that takes the request without calling super leaves granting or denying it to
     * that extension.
     */
    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), PERMISSION_REQUEST_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onPermissionRequest(permissionRequest);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onPermissionRequest(permissionRequest);
    }

    /**
     * Cancellation is looked up under its own key, separate from the request key, so the two
     * lookups may resolve to different extensions.
     */
    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), PERMISSION_REQUEST_CANCELED_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onPermissionRequestCanceled(permissionRequest);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onPermissionRequestCanceled(permissionRequest);
    }

    /**
     * Called repeatedly as a page loads; each call repeats the extension lookup, and this class
     * keeps no cached result.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), PROGRESS_CHANGED_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onProgressChanged(webView, newProgress);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Same wrapping rule as onExceededDatabaseQuota: the updater is wrapped once here, and the
        // wrapped object goes to whichever branch runs.
        WebStorage.QuotaUpdater wrappedUpdater = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewardx");
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), REACHED_MAX_APP_CACHE_SIZE_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onReachedMaxAppCacheSize(requiredStorage, quota, wrappedUpdater);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onReachedMaxAppCacheSize(requiredStorage, quota, wrappedUpdater);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), RECEIVED_ICON_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onReceivedIcon(webView, bitmap);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onReceivedIcon(webView, bitmap);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), RECEIVED_TITLE_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onReceivedTitle(webView, title);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onReceivedTitle(webView, title);
    }

    /**
     * The icon URL and the precomposed flag are forwarded as received to the extension or to
     * super.
     */
    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), RECEIVED_TOUCH_ICON_URL_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onReceivedTouchIconUrl(webView, url, precomposed);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    /**
     * Focus requests have no return value, so an extension taking them fully replaces the
     * superclass handling.
     */
    @Override
    public void onRequestFocus(WebView webView) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), REQUEST_FOCUS_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onRequestFocus(webView);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onRequestFocus(webView);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // Two-argument custom view form; the callback is wrapped before the lookup, and the
        // extension's two-argument onShowCustomView is the one called.
        WebChromeClient.CustomViewCallback wrappedCallback = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(customViewCallback, WebChromeClient.CustomViewCallback.class, "com.byted.rewardx");
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), SHOW_CUSTOM_VIEW_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onShowCustomView(view, wrappedCallback);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onShowCustomView(view, wrappedCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Wrapped before the lookup; the extension receives the wrapped callback and wraps it
        // again as it forwards.
        ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewardx");
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), SHOW_FILE_CHOOSER_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            // The extension's boolean is returned to WebView after exit(); true means that handler
            // will deliver the chosen Uri[] or null to the callback.
            boolean onShowFileChooser = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onShowFileChooser(webView, wrappedCallback, fileChooserParams);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return onShowFileChooser;
        }
        return super.onShowFileChooser(webView, wrappedCallback, fileChooserParams);
    }

    /**
     * Three-argument form; like the two-argument helper, it wraps the callback once more before
     * super.
     */
    private void superOnShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewardx"));
    }

    private boolean superOnConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * ConsoleMessage form; a true result from an extension tells WebView the message was handled.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), CONSOLE_MESSAGE_METHOD);

        // Same key as the three-argument form, so the same extension entry answers both forms.
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean onConsoleMessage = ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onConsoleMessage(consoleMessage);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return onConsoleMessage;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // Orientation form of onShowCustomView; it uses SHOW_CUSTOM_VIEW_METHOD like the
        // two-argument form and calls the extension's three-argument overload.
        WebChromeClient.CustomViewCallback wrappedCallback = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewardx");
        ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContext(), SHOW_CUSTOM_VIEW_METHOD);
        if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onShowCustomView(view, requestedOrientation, wrappedCallback);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return;
        }
        super.onShowCustomView(view, requestedOrientation, wrappedCallback);
    }

    /**
     * Link in the extension chain. Each default override asks ExtensionFinder for another handler,
     * passing this extension along with the key, and forwards to it if it is a
     * ChromeClientExtension; otherwise it hands the call to the static dispatch helper on the
     * owning client. Subclasses override the callbacks they want and may call super to continue
     * the chain. Unlike the outer overrides, these do not enter or exit the depth scope.
     */
    public static abstract class ChromeClientExtension extends ClientExtension<ExtendableWebChromeClient> implements WebChromeHandler {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // The lookup receives this extension as well as the key. A ChromeClientExtension
            // result is asked next; otherwise the chain ends at the client's superclass through
            // dispatchDefaultVideoPoster.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    DEFAULT_VIDEO_POSTER_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).getDefaultVideoPoster();
            }
            // Calling getExtendable().getDefaultVideoPoster() here would reenter the outer
            // override and repeat the lookup, so the static dispatcher is used to reach the
            // superclass directly.
            return dispatchDefaultVideoPoster((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"));
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Same two-step order as getDefaultVideoPoster: the next extension if one is found,
            // else the superclass through the dispatcher.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    VIDEO_LOADING_PROGRESS_VIEW_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).getVideoLoadingProgressView();
            }
            return dispatchVideoLoadingProgressView((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"));
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
            // Each extension wraps the callback again before forwarding, so a chain of two
            // extensions adds two passes through wrapperContextForParams on top of the outer
            // override's pass.
            ValueCallback wrappedCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewardx");
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    VISITED_HISTORY_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).getVisitedHistory(wrappedCallback);
                // Returns without calling the dispatcher, so the superclass is not also asked once
                // another extension has the callback.
                return;
            }

            dispatchVisitedHistory((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), wrappedCallback);
        }

        @Override
        public void onCloseWindow(WebView webView) {
            // Closing a window follows the void pattern: forward to another extension if one is
            // found, else dispatch to the superclass.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    CLOSE_WINDOW_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onCloseWindow(webView);
                return;
            }

            dispatchCloseWindow((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceId) {
            // Three-argument console form in the chain; it ends at the void dispatchConsoleMessage
            // overload.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    CONSOLE_MESSAGE_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onConsoleMessage(message, lineNumber, sourceId);
                return;
            }

            dispatchConsoleMessage((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), message, lineNumber, sourceId);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
            // The boolean from the next extension or from the superclass is returned unchanged up
            // the chain.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    CREATE_WINDOW_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onCreateWindow(webView, isDialog, isUserGesture, message);
            }

            return dispatchCreateWindow((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, isDialog, isUserGesture, message);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Wrapped before the lookup; the same wrapped updater goes to the next extension or to
            // the dispatcher.
            WebStorage.QuotaUpdater wrapper = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewardx");
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    EXCEEDED_DATABASE_QUOTA_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, wrapper);
                return;
            }

            dispatchExceededDatabaseQuota((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, wrapper);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    GEOLOCATION_HIDE_PROMPT_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onGeolocationPermissionsHidePrompt();
                return;
            }

            dispatchGeolocationPermissionsHidePrompt((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The callback is wrapped before either branch; the lookup result decides only who
            // receives it.
            GeolocationPermissions.Callback wrapper = (GeolocationPermissions.Callback) ZeusTransformUtils.wrapperContextForParams(callback, GeolocationPermissions.Callback.class, "com.byted.rewardx");
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    GEOLOCATION_SHOW_PROMPT_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onGeolocationPermissionsShowPrompt(origin, wrapper);
                return;
            }

            dispatchGeolocationPermissionsShowPrompt((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), origin, wrapper);
        }

        @Override
        public void onHideCustomView() {
            // Ends at dispatchHideCustomView when no other extension is found, which calls the
            // superclass's onHideCustomView.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    HIDE_CUSTOM_VIEW_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onHideCustomView();
                return;
            }

            dispatchHideCustomView((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"));
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            // Either branch returns the boolean that decides who must complete jsResult.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    JS_ALERT_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsAlert(webView, url, message, jsResult);
            }

            return dispatchJsAlert((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, url, message, jsResult);
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
            // Same order as onJsAlert, ending at dispatchJsBeforeUnload.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    JS_BEFORE_UNLOAD_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsBeforeUnload(webView, url, message, jsResult);
            }

            return dispatchJsBeforeUnload((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, url, message, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            // Same order as onJsAlert, ending at dispatchJsConfirm.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    JS_CONFIRM_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsConfirm(webView, url, message, jsResult);
            }

            return dispatchJsConfirm((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, url, message, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            // Same order as onJsAlert; defaultValue and jsPromptResult travel unchanged to the
            // next handler.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    JS_PROMPT_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }

            return dispatchJsPrompt((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, url, message, defaultValue, jsPromptResult);
        }

        @Override
        public boolean onJsTimeout() {
            // No arguments; the chain ends at dispatchJsTimeout.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    JS_TIMEOUT_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onJsTimeout();
            }

            return dispatchJsTimeout((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"));
        }

        @Override
        public void onPermissionRequest(PermissionRequest permissionRequest) {
            // The request object is forwarded as received on both branches; no wrapping applies.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    PERMISSION_REQUEST_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onPermissionRequest(permissionRequest);
                return;
            }

            dispatchPermissionRequest((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), permissionRequest);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
            // Looked up under the cancellation key, which may resolve to a different extension
            // than the one that got the request.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    PERMISSION_REQUEST_CANCELED_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onPermissionRequestCanceled(permissionRequest);
                return;
            }

            dispatchPermissionRequestCanceled((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), permissionRequest);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The progress value is forwarded unchanged to the next extension or the dispatcher.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    PROGRESS_CHANGED_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onProgressChanged(webView, newProgress);
                return;
            }

            dispatchProgressChanged((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, newProgress);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Same as onExceededDatabaseQuota: wrap, look up, then forward the wrapped updater.
            WebStorage.QuotaUpdater wrapper = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewardx");
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    REACHED_MAX_APP_CACHE_SIZE_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onReachedMaxAppCacheSize(requiredStorage, quota, wrapper);
                return;
            }

            dispatchReachedMaxAppCacheSize((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), requiredStorage, quota, wrapper);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            // The Bitmap is forwarded as received to the next extension or to
            // dispatchReceivedIcon.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    RECEIVED_ICON_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onReceivedIcon(webView, bitmap);
                return;
            }

            dispatchReceivedIcon((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, bitmap);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // The title is forwarded as received to the next extension or to
            // dispatchReceivedTitle.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    RECEIVED_TITLE_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onReceivedTitle(webView, title);
                return;
            }

            dispatchReceivedTitle((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
            // Both the URL and the precomposed flag go unchanged to the next extension or to
            // dispatchReceivedTouchIconUrl.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    RECEIVED_TOUCH_ICON_URL_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onReceivedTouchIconUrl(webView, url, precomposed);
                return;
            }

            dispatchReceivedTouchIconUrl((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, url, precomposed);
        }

        @Override
        public void onRequestFocus(WebView webView) {
            // Ends at dispatchRequestFocus, which reaches the superclass's onRequestFocus.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    REQUEST_FOCUS_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onRequestFocus(webView);
                return;
            }

            dispatchRequestFocus((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            // Two-argument form; ends at the two-argument dispatchShowCustomView overload.
            WebChromeClient.CustomViewCallback wrapper = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(customViewCallback, WebChromeClient.CustomViewCallback.class, "com.byted.rewardx");
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    SHOW_CUSTOM_VIEW_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onShowCustomView(view, wrapper);
                return;
            }

            dispatchShowCustomView((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), view, wrapper);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Counts toward the wrapping passes traced at dispatchShowFileChooser: one pass per
            // extension the call goes through.
            ValueCallback wrapper = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewardx");
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    SHOW_FILE_CHOOSER_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onShowFileChooser(webView, wrapper, fileChooserParams);
            }

            return dispatchShowFileChooser((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), webView, wrapper, fileChooserParams);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // ConsoleMessage form; ends at the boolean dispatchConsoleMessage overload, which Java
            // selects by the ConsoleMessage argument.
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    CONSOLE_MESSAGE_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                return ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onConsoleMessage(consoleMessage);
            }

            return dispatchConsoleMessage((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback) {
            // Orientation form; ends at the three-argument dispatchShowCustomView overload, so the
            // orientation value reaches the superclass unchanged.
            WebChromeClient.CustomViewCallback wrapper = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(customViewCallback, WebChromeClient.CustomViewCallback.class, "com.byted.rewardx");
            ClientExtension findExtension = ExtensionFinder.findExtension(getExtendableContextHolder(), this,
                    SHOW_CUSTOM_VIEW_METHOD);

            if (ZeusTransformUtils.instanceOf(findExtension, ChromeClientExtension.class)) {
                ((ChromeClientExtension) ZeusTransformUtils.preCheckCast(findExtension, ChromeClientExtension.class, "com.byted.rewardx")).onShowCustomView(view, requestedOrientation, wrapper);
                return;
            }

            dispatchShowCustomView((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebChromeClient.class, "com.byted.rewardx"), view, requestedOrientation, wrapper);
        }
    }
}
