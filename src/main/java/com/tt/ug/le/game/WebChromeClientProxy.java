/*
 * Routes the WebChromeClient callbacks it overrides through a chain of extensions registered by
 * method-name key, and uses the superclass's version when the chain is empty or runs out. Each
 * override in WebChromeClientProxy asks ExtensionFinder for an extension under that callback's
 * key. If it finds a ProxyExtension, it calls it between enter and exit on the ScopeDepth from
 * ContainerScopes.depthScopes and returns its result; if not, it calls super directly. A
 * ProxyExtension passes a call on by calling super, which looks up the following extension or,
 * when there is none, reaches the proxy's superclass through a static invoke* bridge and a private
 * *Super helper. Interface callbacks such as CustomViewCallback, QuotaUpdater,
 * GeolocationPermissions.Callback and ValueCallback go through
 * ZeusTransformUtils.wrapperContextForParams before being handed on, while JsResult,
 * JsPromptResult, PermissionRequest and Message objects are passed as received.
 */
package com.tt.ug.le.game;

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
import com.tt.ug.reward.game.ClientExtension;
import com.tt.ug.reward.game.ContainerScopes;
import com.tt.ug.reward.game.ExtendableClientBase;
import com.tt.ug.reward.game.ExtensionFinder;
import com.tt.ug.reward.game.WebChromeHandler;

// Hands each WebChromeClient callback to a registered extension, falling back to the superclass when none is found.
public class WebChromeClientProxy extends ExtendableClientBase {
    /**
     * These are the lookup keys for ExtensionFinder. Each value is spelled exactly like the
     * WebChromeClient method it routes. Extensions are found by this string, so changing a value
     * detaches every extension registered under the old one.
     */
    public static final String METHOD_ON_PROGRESS_CHANGED = "onProgressChanged";
    public static final String METHOD_ON_RECEIVED_TITLE = "onReceivedTitle";
    public static final String METHOD_ON_RECEIVED_ICON = "onReceivedIcon";
    public static final String METHOD_ON_RECEIVED_TOUCH_ICON_URL = "onReceivedTouchIconUrl";
    /**
     * Both onShowCustomView overloads, with and without requestedOrientation, look up this one
     * key, so an extension registered here receives either form and has to override both to handle
     * every custom-view request.
     */
    public static final String METHOD_ON_SHOW_CUSTOM_VIEW = "onShowCustomView";
    public static final String METHOD_ON_HIDE_CUSTOM_VIEW = "onHideCustomView";
    public static final String METHOD_ON_CREATE_WINDOW = "onCreateWindow";
    public static final String METHOD_ON_REQUEST_FOCUS = "onRequestFocus";
    public static final String METHOD_ON_CLOSE_WINDOW = "onCloseWindow";
    public static final String METHOD_ON_JS_ALERT = "onJsAlert";
    public static final String METHOD_ON_JS_CONFIRM = "onJsConfirm";
    public static final String METHOD_ON_JS_PROMPT = "onJsPrompt";
    public static final String METHOD_ON_JS_BEFORE_UNLOAD = "onJsBeforeUnload";
    public static final String METHOD_ON_EXCEEDED_DATABASE_QUOTA = "onExceededDatabaseQuota";
    public static final String METHOD_ON_REACHED_MAX_APP_CACHE_SIZE = "onReachedMaxAppCacheSize";
    /**
     * Showing and hiding the geolocation prompt use separate keys, so an extension registered only
     * under the show key does not see the hide callback, which then goes to the superclass.
     */
    public static final String METHOD_ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT = "onGeolocationPermissionsShowPrompt";
    public static final String METHOD_ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT = "onGeolocationPermissionsHidePrompt";
    /**
     * Request and cancellation are keyed separately as well, so an extension that holds a
     * PermissionRequest open must also be registered under the cancel key to learn that it was
     * withdrawn.
     */
    public static final String METHOD_ON_PERMISSION_REQUEST = "onPermissionRequest";
    public static final String METHOD_ON_PERMISSION_REQUEST_CANCELED = "onPermissionRequestCanceled";
    public static final String METHOD_ON_JS_TIMEOUT = "onJsTimeout";
    /**
     * Both onConsoleMessage overloads, the three-argument one and the ConsoleMessage one, look up
     * this single key, so whatever extension is found here serves both forms.
     */
    public static final String METHOD_ON_CONSOLE_MESSAGE = "onConsoleMessage";
    /**
     * These two keys mirror WebChromeClient's getter names; their overrides return a Bitmap or
     * View taken from the extension chain instead of the superclass's value.
     */
    public static final String METHOD_GET_DEFAULT_VIDEO_POSTER = "getDefaultVideoPoster";
    public static final String METHOD_GET_VIDEO_LOADING_PROGRESS_VIEW = "getVideoLoadingProgressView";
    /**
     * The proxy's getVisitedHistory override looks up the literal string rather than this
     * constant, so the two must stay equal for the proxy and ProxyExtension to walk the same
     * chain.
     */
    public static final String METHOD_GET_VISITED_HISTORY = "getVisitedHistory";
    public static final String METHOD_ON_SHOW_FILE_CHOOSER = "onShowFileChooser";

    /**
     * A static method cannot write super.x() on another object, so the invoke* bridges reach the
     * superclass through these private instance helpers. Calling _this.onProgressChanged instead
     * would re-enter the proxy's override below and start a fresh extension lookup rather than
     * ending the chain.
     */
    private void progressChangedSuper(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    private void receivedTitleSuper(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    private void receivedIconSuper(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    private void receivedTouchIconUrlSuper(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    /**
     * The callback goes through wrapperContextForParams, keyed by the CustomViewCallback interface
     * and the same string used at every cast in this file, before the superclass sees it; each
     * helper that takes an interface callback does the same.
     */
    private void showCustomViewIndexSuper(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, (WebChromeClient.CustomViewCallback)ZeusTransformUtils.wrapperContextForParams(callback,WebChromeClient.CustomViewCallback.class,"com.byted.rewardx"));
    }

    private void showCustomViewSuper(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, (WebChromeClient.CustomViewCallback)ZeusTransformUtils.wrapperContextForParams(callback,WebChromeClient.CustomViewCallback.class,"com.byted.rewardx"));
    }

    private void hideCustomViewSuper() {
        super.onHideCustomView();
    }

    /**
     * The superclass's boolean is returned unchanged; under the WebChromeClient contract false
     * means no window was created, so resultMsg is not expected to be sent.
     */
    private boolean createWindowSuper(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    private void requestFocusSuper(WebView view) {
        super.onRequestFocus(view);
    }

    private void closeWindowSuper(WebView window) {
        super.onCloseWindow(window);
    }

    /**
     * The JsResult is passed as received, without wrapperContextForParams, like every
     * non-interface argument in these helpers.
     */
    private boolean jsAlertSuper(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    private boolean jsConfirmSuper(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    private boolean jsPromptSuper(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    private boolean jsBeforeUnloadSuper(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * The three long quota figures pass through untouched; only the QuotaUpdater is wrapped before
     * the superclass can call it with a new quota.
     */
    private void exceededDatabaseQuotaSuper(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, (WebStorage.QuotaUpdater)ZeusTransformUtils.wrapperContextForParams(quotaUpdater,WebStorage.QuotaUpdater.class,"com.byted.rewardx"));
    }

    private void reachedMaxAppCacheSizeSuper(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(spaceNeeded, quota, (WebStorage.QuotaUpdater)ZeusTransformUtils.wrapperContextForParams(quotaUpdater,WebStorage.QuotaUpdater.class,"com.byted.rewardx"));
    }

    private void geolocationShowPromptSuper(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, (GeolocationPermissions.Callback)ZeusTransformUtils.wrapperContextForParams(callback,GeolocationPermissions.Callback.class,"com.byted.rewardx"));
    }

    private void geolocationHidePromptSuper() {
        super.onGeolocationPermissionsHidePrompt();
    }

    private void permissionRequestSuper(PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    private void permissionRequestCanceledSuper(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }

    /**
     * No arguments to forward; the superclass's boolean travels back through invokeJsTimeout to
     * whichever extension reached the end of the chain.
     */
    private boolean jsTimeoutSuper() {
        return super.onJsTimeout();
    }

    private void consoleMessageSuper(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * onConsoleMessage is overloaded, so there are two helpers: this one covers the ConsoleMessage
     * form and returns its boolean, while consoleMessageSuper above covers the void three-argument
     * form.
     */
    private boolean consoleMessageObjectSuper(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Whatever the superclass returns, null included, goes back through invokeDefaultVideoPoster
     * to the extension chain with no check.
     */
    private Bitmap defaultVideoPosterSuper() {
        return super.getDefaultVideoPoster();
    }

    private View videoLoadingProgressViewSuper() {
        return super.getVideoLoadingProgressView();
    }

    /**
     * The class literal ValueCallback.class carries no element type, so the cast back to
     * ValueCallback<String[]> is unchecked; a callback of another element type would not be caught
     * here.
     */
    private void visitedHistorySuper(ValueCallback<String[]> callback) {
        super.getVisitedHistory((ValueCallback<String[]>)ZeusTransformUtils.wrapperContextForParams(callback,ValueCallback.class,"com.byted.rewardx"));
    }

    /**
     * Only the path callback is wrapped; FileChooserParams is a class rather than a callback
     * interface and reaches the superclass as received.
     */
    private boolean showFileChooserSuper(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, (ValueCallback<Uri[]>)ZeusTransformUtils.wrapperContextForParams(filePathCallback,ValueCallback.class,"com.byted.rewardx"), fileChooserParams);
    }

    // The invoke* methods let extensions reach the superclass implementations.
    public static void invokeProgressChanged(WebChromeClientProxy _this, WebView view, int newProgress) {
        // Being static, each bridge takes the proxy explicitly as _this and only forwards to the
        // matching private helper, so the result is the superclass's and no override in this class
        // runs again.
        _this.progressChangedSuper(view,newProgress);
    }

    /**
     * Public rather than private because ProxyExtension subclasses live outside this instance and
     * have no other way to reach the proxy's superclass.
     */
    public static void invokeReceivedTitle(WebChromeClientProxy _this, WebView view, String title) {
        _this.receivedTitleSuper(view,title);
    }

    public static void invokeReceivedIcon(WebChromeClientProxy _this, WebView view, Bitmap icon) {
        _this.receivedIconSuper(view,icon);
    }

    public static void invokeReceivedTouchIconUrl(WebChromeClientProxy _this, WebView view, String url, boolean precomposed) {
        _this.receivedTouchIconUrlSuper(view,url,precomposed);
    }

    /**
     * Two show-custom-view bridges exist because the callback is overloaded; ProxyExtension uses
     * this one only from its requestedOrientation overload, so the orientation value is not
     * dropped on the way to the superclass.
     */
    public static void invokeShowCustomViewIndex(WebChromeClientProxy _this, View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        _this.showCustomViewIndexSuper(view,requestedOrientation,(WebChromeClient.CustomViewCallback)ZeusTransformUtils.wrapperContextForParams(callback,WebChromeClient.CustomViewCallback.class,"com.byted.rewardx"));
    }

    public static void invokeShowCustomView(WebChromeClientProxy _this, View view, WebChromeClient.CustomViewCallback callback) {
        _this.showCustomViewSuper(view,(WebChromeClient.CustomViewCallback)ZeusTransformUtils.wrapperContextForParams(callback,WebChromeClient.CustomViewCallback.class,"com.byted.rewardx"));
    }

    public static void invokeHideCustomView(WebChromeClientProxy _this) {
        _this.hideCustomViewSuper();
    }

    /**
     * The superclass's answer returns through every ProxyExtension that called super, and any of
     * them may still return a different boolean to its caller.
     */
    public static boolean invokeCreateWindow(WebChromeClientProxy _this, WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return _this.createWindowSuper(view,isDialog,isUserGesture,resultMsg);
    }

    public static void invokeRequestFocus(WebChromeClientProxy _this, WebView view) {
        _this.requestFocusSuper(view);
    }

    public static void invokeCloseWindow(WebChromeClientProxy _this, WebView window) {
        _this.closeWindowSuper(window);
    }

    /**
     * If the chain's final answer is false, WebView shows its own alert dialog under the
     * WebChromeClient contract; true means the JsResult will be confirmed or cancelled by the
     * client.
     */
    public static boolean invokeJsAlert(WebChromeClientProxy _this, WebView view, String url, String message, JsResult result) {
        return _this.jsAlertSuper(view,url,message,result);
    }

    public static boolean invokeJsConfirm(WebChromeClientProxy _this, WebView view, String url, String message, JsResult result) {
        return _this.jsConfirmSuper(view,url,message,result);
    }

    public static boolean invokeJsPrompt(WebChromeClientProxy _this, WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return _this.jsPromptSuper(view,url,message,defaultValue,result);
    }

    public static boolean invokeJsBeforeUnload(WebChromeClientProxy _this, WebView view, String url, String message, JsResult result) {
        return _this.jsBeforeUnloadSuper(view,url,message,result);
    }

    public static void invokeExceededDatabaseQuota(WebChromeClientProxy _this, String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        _this.exceededDatabaseQuotaSuper(url,databaseIdentifier,quota,estimatedDatabaseSize,totalQuota,(WebStorage.QuotaUpdater)ZeusTransformUtils.wrapperContextForParams(quotaUpdater,WebStorage.QuotaUpdater.class,"com.byted.rewardx"));
    }

    public static void invokeReachedMaxAppCacheSize(WebChromeClientProxy _this, long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        _this.reachedMaxAppCacheSizeSuper(spaceNeeded,quota,(WebStorage.QuotaUpdater)ZeusTransformUtils.wrapperContextForParams(quotaUpdater,WebStorage.QuotaUpdater.class,"com.byted.rewardx"));
    }

    public static void invokeGeolocationShowPrompt(WebChromeClientProxy _this, String origin, GeolocationPermissions.Callback callback) {
        _this.geolocationShowPromptSuper(origin,(GeolocationPermissions.Callback)ZeusTransformUtils.wrapperContextForParams(callback,GeolocationPermissions.Callback.class,"com.byted.rewardx"));
    }

    public static void invokeGeolocationHidePrompt(WebChromeClientProxy _this) {
        _this.geolocationHidePromptSuper();
    }

    public static void invokePermissionRequest(WebChromeClientProxy _this, PermissionRequest request) {
        _this.permissionRequestSuper(request);
    }

    public static void invokePermissionRequestCanceled(WebChromeClientProxy _this, PermissionRequest request) {
        _this.permissionRequestCanceledSuper(request);
    }

    public static boolean invokeJsTimeout(WebChromeClientProxy _this) {
        return _this.jsTimeoutSuper();
    }

    /**
     * The void three-argument console overload; invokeConsoleMessageObject below is the one that
     * returns a boolean.
     */
    public static void invokeConsoleMessage(WebChromeClientProxy _this, String message, int lineNumber, String sourceID) {
        _this.consoleMessageSuper(message,lineNumber,sourceID);
    }

    public static boolean invokeConsoleMessageObject(WebChromeClientProxy _this, ConsoleMessage consoleMessage) {
        return _this.consoleMessageObjectSuper(consoleMessage);
    }

    /**
     * Both getter bridges return the superclass's value directly, so an extension that calls super
     * and returns that value leaves the default poster or progress view in place.
     */
    public static Bitmap invokeDefaultVideoPoster(WebChromeClientProxy _this) {
        return _this.defaultVideoPosterSuper();
    }

    public static View invokeVideoLoadingProgressView(WebChromeClientProxy _this) {
        return _this.videoLoadingProgressViewSuper();
    }

    /**
     * The raw ValueCallback parameter accepts the raw wrapped callback that ProxyExtension holds
     * without a cast; the element type is restored only by the unchecked cast in
     * visitedHistorySuper.
     */
    public static void invokeVisitedHistory(WebChromeClientProxy _this, ValueCallback callback) {
        _this.visitedHistorySuper((ValueCallback)ZeusTransformUtils.wrapperContextForParams(callback,ValueCallback.class,"com.byted.rewardx"));
    }

    /**
     * Raw for the same reason as invokeVisitedHistory; the generic Uri[] type is reapplied by the
     * cast inside showFileChooserSuper.
     */
    public static boolean invokeShowFileChooser(WebChromeClientProxy _this, WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return _this.showFileChooserSuper(webView,(ValueCallback)ZeusTransformUtils.wrapperContextForParams(filePathCallback,ValueCallback.class,"com.byted.rewardx"),fileChooserParams);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // This lookup passes only the proxy's extendable context, with no current extension, so
        // its result is where the chain starts; ProxyExtension's lookups also pass the calling
        // extension.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_GET_DEFAULT_VIDEO_POSTER);
        // Anything that ZeusTransformUtils.instanceOf does not accept as a ProxyExtension sends
        // the call straight to super, and the depth scope is not touched at all.
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            // The poster is held in a local so exit can run before the return; returning the call
            // expression directly would leave the depth entered.
            Bitmap poster = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class, "com.byted.rewardx")).getDefaultVideoPoster();
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return poster;
        }else{
            // With no extension, the superclass's poster is returned as is.
            return super.getDefaultVideoPoster();
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The same shape as getDefaultVideoPoster; the View returned by the chain, null included,
        // goes back to WebView unchanged.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),
                METHOD_GET_VIDEO_LOADING_PROGRESS_VIEW);
        if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            View progressView = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).getVideoLoadingProgressView();
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return progressView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // Wrapping before the lookup means the extension branch and the super branch hand on the
        // same wrapped object, and WebView's original callback never reaches an extension.
        ValueCallback wrappedCallback = (ValueCallback)ZeusTransformUtils.wrapperContextForParams(callback,ValueCallback.class,"com.byted.rewardx");
        // The literal key must stay equal to METHOD_GET_VISITED_HISTORY, the key
        // ProxyExtension.getVisitedHistory uses for the rest of the chain.
        ClientExtension extension = ExtensionFinder.findExtension(this.getExtendableContext(), "getVisitedHistory");
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).getVisitedHistory(wrappedCallback);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            // The superclass also receives the wrapped callback, not the argument WebView passed
            // in.
            super.getVisitedHistory(wrappedCallback);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        // The close goes either to the extension or to super, never both from here; an extension
        // that does not call super keeps the superclass from seeing the close.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_CLOSE_WINDOW);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onCloseWindow(window);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // This is the three-argument overload; it shares METHOD_ON_CONSOLE_MESSAGE with the
        // ConsoleMessage overload further down, so one registration under that key receives both.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_CONSOLE_MESSAGE);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onConsoleMessage(message,lineNumber,sourceID);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Under the WebChromeClient contract, returning true commits the host to supply a new
        // WebView through resultMsg; that decision is left to the extension chain or to the
        // superclass.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),
                METHOD_ON_CREATE_WINDOW);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            // The result is stored before exit so the depth bracket closes before the method
            // returns.
            boolean created = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onCreateWindow(
                    view, isDialog, isUserGesture, resultMsg);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
            return created;
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Wrapped once up front, so the same wrapped updater reaches the extension or the
        // superclass, whichever branch runs.
        WebStorage.QuotaUpdater wrappedUpdater = (WebStorage.QuotaUpdater)ZeusTransformUtils.wrapperContextForParams(quotaUpdater,WebStorage.QuotaUpdater.class,"com.byted.rewardx");
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_EXCEEDED_DATABASE_QUOTA);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class, "com.byted.rewardx")).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, wrappedUpdater);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        }else{
            // The superclass receives the wrapped updater rather than WebView's original object.
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, wrappedUpdater);
        }

    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        // The hide callback takes no arguments; only the key decides which extension, if any,
        // receives it.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onGeolocationPermissionsHidePrompt();
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // An extension grants or refuses the location request by calling invoke on this wrapped
        // callback, not on the object WebView supplied.
        GeolocationPermissions.Callback wrappedCallback = (GeolocationPermissions.Callback)ZeusTransformUtils.wrapperContextForParams(callback,GeolocationPermissions.Callback.class,"com.byted.rewardx");
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onGeolocationPermissionsShowPrompt(origin,wrappedCallback);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, wrappedCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        // Hiding has its own key, separate from the one key shared by both onShowCustomView
        // overloads, so show and hide can end up with different extensions.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_HIDE_CUSTOM_VIEW);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onHideCustomView();
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert dialog is handled by the chain only if a ProxyExtension is registered under
        // METHOD_ON_JS_ALERT; otherwise the superclass decides.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_JS_ALERT);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            // handled is the chain's answer; true tells WebView the client will confirm or cancel
            // result itself, false makes WebView show its default alert.
            boolean handled = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onJsAlert(view,url,message,result);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
            return handled;
        } else {
            // The superclass gets the same JsResult; nothing is wrapped for the JavaScript dialog
            // callbacks.
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // The same handled contract as onJsAlert applies; true means the client will resolve the
        // before-unload dialog through result.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_JS_BEFORE_UNLOAD);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean handled = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class, "com.byted.rewardx")).onJsBeforeUnload(view, url, message, result);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return handled;
        }else{
            return super.onJsBeforeUnload(view, url, message, result);
        }

    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Confirm follows the alert pattern; the chain's boolean says whether the client will call
        // confirm or cancel on result.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_JS_CONFIRM);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean handled = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onJsConfirm(view,url,message,result);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return handled;
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompt differs from alert and confirm in carrying defaultValue and a JsPromptResult,
        // which lets the handler answer with text through confirm(String).
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),
                METHOD_ON_JS_PROMPT);
        if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            // Held in a local for the same reason as the other boolean overrides: exit has to run
            // before the value is returned.
            boolean handled = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onJsPrompt(view, url, message, defaultValue, result);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return handled;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onJsTimeout() {
        // No arguments are forwarded; the boolean from the extension or the superclass goes back
        // to WebView unchanged.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_JS_TIMEOUT);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean result = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onJsTimeout();
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return result;
        } else {
            return super.onJsTimeout();
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // PermissionRequest is not wrapped; an extension grants or denies it directly on the
        // object WebView passed in.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_PERMISSION_REQUEST);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onPermissionRequest(request);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        // The cancel arrives with the same PermissionRequest object that was given to
        // onPermissionRequest, and takes its own lookup under a separate key.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_PERMISSION_REQUEST_CANCELED);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onPermissionRequestCanceled(request);
            ((ContainerScopes.ScopeDepth) ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Called many times during one page load, for example at 10, 50 and 100 percent; each call
        // repeats the lookup and the enter and exit pair.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(),METHOD_ON_PROGRESS_CHANGED);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onProgressChanged(view,newProgress);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // The first argument is named requiredStorage here but spaceNeeded in the helper, the
        // bridge and ProxyExtension; it is the same value in the same position.
        WebStorage.QuotaUpdater wrappedUpdater = (WebStorage.QuotaUpdater)ZeusTransformUtils.wrapperContextForParams(quotaUpdater,WebStorage.QuotaUpdater.class,"com.byted.rewardx");
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_REACHED_MAX_APP_CACHE_SIZE);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class, "com.byted.rewardx")).onReachedMaxAppCacheSize(requiredStorage,quota,wrappedUpdater);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        }else{
            // Like onExceededDatabaseQuota, the superclass gets the wrapped updater rather than
            // the original.
            super.onReachedMaxAppCacheSize(requiredStorage, quota, wrappedUpdater);
        }

    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        // The icon Bitmap is passed as received; only the chain or the superclass decides what to
        // do with it.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_RECEIVED_ICON);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onReceivedIcon(view,icon);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The page title is forwarded unchanged, and it may arrive more than once as a page loads.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_RECEIVED_TITLE);
        if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onReceivedTitle(view, title);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        // precomposed is passed through as the boolean WebView supplied, alongside the icon URL.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_RECEIVED_TOUCH_ICON_URL);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onReceivedTouchIconUrl(view,url,precomposed);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        // Focus requests go to the extension or to the superclass, not both, in the same way as
        // onCloseWindow.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_REQUEST_FOCUS);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onRequestFocus(view);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class,"com.byted.rewardx")).exit();
        } else {
            super.onRequestFocus(view);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Wrapped before the lookup, so an extension hides the custom view by calling
        // onCustomViewHidden on the wrapped callback.
        WebChromeClient.CustomViewCallback wrappedCallback = (WebChromeClient.CustomViewCallback)ZeusTransformUtils.wrapperContextForParams(callback,WebChromeClient.CustomViewCallback.class,"com.byted.rewardx");
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_SHOW_CUSTOM_VIEW);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class, "com.byted.rewardx")).onShowCustomView(view,wrappedCallback);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        }else{
            super.onShowCustomView(view, wrappedCallback);
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Wrapped before the lookup so both the extension branch and the superclass branch receive
        // the same wrapped callback.
        ValueCallback wrappedCallback = (ValueCallback)ZeusTransformUtils.wrapperContextForParams(filePathCallback,ValueCallback.class,"com.byted.rewardx");
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_SHOW_FILE_CHOOSER);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            // Under the WebChromeClient contract, true means the handler must later call
            // onReceiveValue on the callback it was given, here the wrapped one, and false means
            // it must not.
            boolean result = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onShowFileChooser(webView,wrappedCallback,fileChooserParams);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return result;
        } else {
            return super.onShowFileChooser(webView, wrappedCallback, fileChooserParams);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // This ConsoleMessage overload shares METHOD_ON_CONSOLE_MESSAGE with the three-argument
        // form above, so the same registration answers both.
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_CONSOLE_MESSAGE);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)) {
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            boolean handled = ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onConsoleMessage(consoleMessage);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
            return handled;
        } else {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // The orientation overload wraps its callback the same way as the two-argument form and
        // looks up the same key.
        WebChromeClient.CustomViewCallback wrappedCallback = (WebChromeClient.CustomViewCallback)ZeusTransformUtils.wrapperContextForParams(callback,WebChromeClient.CustomViewCallback.class,"com.byted.rewardx");
        ClientExtension extension = ExtensionFinder.findExtension(getExtendableContext(), METHOD_ON_SHOW_CUSTOM_VIEW);
        if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
            ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class, "com.byted.rewardx")).onShowCustomView(view,requestedOrientation,wrappedCallback);
            ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(),ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        }else{
            // requestedOrientation goes to the superclass so the orientation the page asked for is
            // kept.
            super.onShowCustomView(view, requestedOrientation, wrappedCallback);
        }
    }

    /**
     * This is the base class for extensions. Each callback asks ExtensionFinder for the next
     * extension registered under the same method name and forwards to it. If the result is not a
     * ProxyExtension, the call ends at the proxy's superclass through the static invoke bridges. A
     * subclass that overrides a callback and does not call super stops the chain there, so later
     * extensions and the default WebChromeClient behaviour are both skipped.
     */
    public abstract static class ProxyExtension extends ClientExtension<WebChromeClientProxy> implements WebChromeHandler {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Passing this lets ExtensionFinder choose relative to the current extension. Example:
            // with A then B under this key, the proxy calls A, A's super call lands here, and the
            // lookup from A yields B. B's super call yields no ProxyExtension, so
            // invokeDefaultVideoPoster runs the superclass, and its Bitmap returns through B and A
            // to the proxy.
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_GET_DEFAULT_VIDEO_POSTER);
            // No enter or exit here, because the bracket opened in the proxy's override already
            // covers every extension reached from it.
            if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
                // The next extension's return value becomes this one's, so a subclass overriding
                // this method can still replace it after calling super.
                return ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).getDefaultVideoPoster();
            }else{
                // The owner returned by getExtendable() has to be a WebChromeClientProxy for this
                // cast to hold. The static bridge then runs the superclass version and never
                // consults ExtensionFinder again.
                return WebChromeClientProxy.invokeDefaultVideoPoster((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(getExtendable(),WebChromeClientProxy.class,"com.byted.rewardx"));
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_GET_VIDEO_LOADING_PROGRESS_VIEW);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                return ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).getVideoLoadingProgressView();
            } else {
                // The same chain step as getDefaultVideoPoster; the cast of getExtendable() has to
                // hold for the fallback to reach the proxy's superclass.
                return WebChromeClientProxy.invokeVideoLoadingProgressView((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"));
            }
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            // Each extension that calls super wraps the callback it received once more before
            // handing it on, so the next extension or the superclass gets the output of this call.
            ValueCallback wrappedCallback = (ValueCallback)ZeusTransformUtils.wrapperContextForParams(callback,ValueCallback.class,"com.byted.rewardx");
            // METHOD_GET_VISITED_HISTORY here must match the literal string the proxy uses, or the
            // proxy's first extension and the rest of the chain would come from different
            // registrations.
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_GET_VISITED_HISTORY);
            if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).getVisitedHistory(wrappedCallback);
            }else{
                // With no following extension, the bridge delivers the wrapped callback to
                // visitedHistorySuper and so to the superclass.
                WebChromeClientProxy.invokeVisitedHistory((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(getExtendable(),WebChromeClientProxy.class,"com.byted.rewardx"),wrappedCallback);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            // An extension that overrides onCloseWindow and skips super stops the close here;
            // neither later extensions nor the superclass receive it.
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_CLOSE_WINDOW);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onCloseWindow(window);
            } else {
                WebChromeClientProxy.invokeCloseWindow((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), window);
            }
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_CONSOLE_MESSAGE);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onConsoleMessage(message, lineNumber, sourceID);
            } else {
                // The three-argument console form ends at invokeConsoleMessage; the ConsoleMessage
                // form ends at invokeConsoleMessageObject, though both are found under one key.
                WebChromeClientProxy.invokeConsoleMessage((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), message, lineNumber, sourceID);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_CREATE_WINDOW);
            // One expression yields either the next extension's answer or the superclass's through
            // invokeCreateWindow, so this method returns whichever one ended the chain.
            return ZeusTransformUtils.instanceOf(extension, ProxyExtension.class) ? ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onCreateWindow(view, isDialog, isUserGesture, resultMsg) : WebChromeClientProxy.invokeCreateWindow((WebChromeClientProxy) ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Wrapped before the lookup, so the next extension and the superclass both get the
            // wrapped updater.
            WebStorage.QuotaUpdater wrappedUpdater = (WebStorage.QuotaUpdater)ZeusTransformUtils.wrapperContextForParams(quotaUpdater,WebStorage.QuotaUpdater.class,"com.byted.rewardx");
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_EXCEEDED_DATABASE_QUOTA);
            if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onExceededDatabaseQuota(url,databaseIdentifier,quota,estimatedDatabaseSize,totalQuota,wrappedUpdater);
            }else{
                // The bridge takes the three long quota values in the same order the superclass
                // expects them.
                WebChromeClientProxy.invokeExceededDatabaseQuota((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(getExtendable(),WebChromeClientProxy.class,"com.byted.rewardx"),url,databaseIdentifier,quota,estimatedDatabaseSize,totalQuota,wrappedUpdater);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onGeolocationPermissionsHidePrompt();
            } else {
                // The hide-prompt chain ends at the superclass with no arguments, just as the
                // proxy's own fallback does.
                WebChromeClientProxy.invokeGeolocationHidePrompt((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"));
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // An extension further down answers through this wrapped callback, so a grant or
            // refusal made there travels to the object WebView supplied only through the wrapping.
            GeolocationPermissions.Callback wrappedCallback = (GeolocationPermissions.Callback)ZeusTransformUtils.wrapperContextForParams(callback,GeolocationPermissions.Callback.class,"com.byted.rewardx");
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT);
            if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onGeolocationPermissionsShowPrompt(origin,wrappedCallback);
            }else{
                WebChromeClientProxy.invokeGeolocationShowPrompt((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(getExtendable(),WebChromeClientProxy.class,"com.byted.rewardx"),origin,wrappedCallback);
            }
        }

        @Override
        public void onHideCustomView() {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_HIDE_CUSTOM_VIEW);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onHideCustomView();
            } else {
                // Ends at the superclass's onHideCustomView when no further ProxyExtension is
                // found.
                WebChromeClientProxy.invokeHideCustomView((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"));
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_JS_ALERT);
            // The boolean comes from the next extension or the superclass; a subclass that calls
            // super and then returns true takes over the dialog even when the superclass would
            // not.
            return ZeusTransformUtils.instanceOf(extension, ProxyExtension.class) ? ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onJsAlert(view, url, message, result) : WebChromeClientProxy.invokeJsAlert((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_JS_BEFORE_UNLOAD);
            // The same pattern as onJsAlert; the before-unload result is resolved by whichever
            // handler returns true.
            return ZeusTransformUtils.instanceOf(extension, ProxyExtension.class) ? ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onJsBeforeUnload(view, url, message, result) : WebChromeClientProxy.invokeJsBeforeUnload((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_JS_CONFIRM);
            // The same pattern as onJsAlert, with the confirm dialog's JsResult passed unchanged.
            return ZeusTransformUtils.instanceOf(extension, ProxyExtension.class) ? ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onJsConfirm(view, url, message, result) : WebChromeClientProxy.invokeJsConfirm((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_JS_PROMPT);
            // defaultValue and the JsPromptResult both pass unchanged down the chain to the
            // superclass.
            return ZeusTransformUtils.instanceOf(extension, ProxyExtension.class) ? ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onJsPrompt(view, url, message, defaultValue, result) : WebChromeClientProxy.invokeJsPrompt((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsTimeout() {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_JS_TIMEOUT);
            // With no arguments, only the lookup decides whether the next extension or the
            // superclass supplies the boolean.
            return ZeusTransformUtils.instanceOf(extension, ProxyExtension.class) ? ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onJsTimeout() : WebChromeClientProxy.invokeJsTimeout((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"));
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_PERMISSION_REQUEST);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onPermissionRequest(request);
            } else {
                // The PermissionRequest reaches the superclass only when no later extension is
                // found and every earlier one called super.
                WebChromeClientProxy.invokePermissionRequest((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_PERMISSION_REQUEST_CANCELED);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onPermissionRequestCanceled(request);
            } else {
                // The cancel chain is looked up under its own key, so the extension that got the
                // request may not be the one that gets the cancel.
                WebChromeClientProxy.invokePermissionRequestCanceled((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), request);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_PROGRESS_CHANGED);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onProgressChanged(view, newProgress);
            } else {
                // newProgress is forwarded unchanged at each step; an extension that skips super
                // keeps later extensions from seeing any progress.
                WebChromeClientProxy.invokeProgressChanged((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, newProgress);
            }
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // spaceNeeded is the value the proxy names requiredStorage; only the updater is
            // wrapped again here.
            WebStorage.QuotaUpdater wrappedUpdater = (WebStorage.QuotaUpdater)ZeusTransformUtils.wrapperContextForParams(quotaUpdater,WebStorage.QuotaUpdater.class,"com.byted.rewardx");
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_REACHED_MAX_APP_CACHE_SIZE);
            if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onReachedMaxAppCacheSize(spaceNeeded,quota,wrappedUpdater);
            }else{
                WebChromeClientProxy.invokeReachedMaxAppCacheSize((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(getExtendable(),WebChromeClientProxy.class,"com.byted.rewardx"),spaceNeeded,quota,wrappedUpdater);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_RECEIVED_ICON);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onReceivedIcon(view, icon);
            } else {
                // The icon is forwarded as received; an extension may call super after replacing
                // nothing, or skip it to keep the icon from the superclass.
                WebChromeClientProxy.invokeReceivedIcon((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, icon);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_RECEIVED_TITLE);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onReceivedTitle(view, title);
            } else {
                // The title passes down unchanged until an extension stops the chain or the
                // superclass receives it.
                WebChromeClientProxy.invokeReceivedTitle((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_RECEIVED_TOUCH_ICON_URL);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onReceivedTouchIconUrl(view, url, precomposed);
            } else {
                // url and precomposed keep their order on the way to invokeReceivedTouchIconUrl.
                WebChromeClientProxy.invokeReceivedTouchIconUrl((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, url, precomposed);
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_REQUEST_FOCUS);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onRequestFocus(view);
            } else {
                // Falls back to the superclass's focus handling when no later extension is found.
                WebChromeClientProxy.invokeRequestFocus((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Wrapped before the lookup; the hide call for the custom view has to go through
            // whichever wrapped callback the final handler holds.
            WebChromeClient.CustomViewCallback wrappedCallback = (WebChromeClient.CustomViewCallback)ZeusTransformUtils.wrapperContextForParams(callback,WebChromeClient.CustomViewCallback.class,"com.byted.rewardx");
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_SHOW_CUSTOM_VIEW);
            if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onShowCustomView(view,wrappedCallback);
            }else{
                WebChromeClientProxy.invokeShowCustomView((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(getExtendable(),WebChromeClientProxy.class,"com.byted.rewardx"),view,wrappedCallback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Wrapped again before the lookup; whichever handler returns true owns this wrapped
            // callback and must complete it.
            ValueCallback wrappedCallback = (ValueCallback)ZeusTransformUtils.wrapperContextForParams(filePathCallback,ValueCallback.class,"com.byted.rewardx");
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_SHOW_FILE_CHOOSER);
            if(ZeusTransformUtils.instanceOf(extension,ProxyExtension.class)){
                return ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension,ProxyExtension.class,"com.byted.rewardx")).onShowFileChooser(webView,wrappedCallback,fileChooserParams);
            }else{
                // The raw wrapped callback fits invokeShowFileChooser's raw ValueCallback
                // parameter without a cast.
                return WebChromeClientProxy.invokeShowFileChooser((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(getExtendable(),WebChromeClientProxy.class,"com.byted.rewardx"), webView, wrappedCallback, fileChooserParams);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The ConsoleMessage form ends at invokeConsoleMessageObject so the superclass's
            // boolean, not a default, is what comes back.
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_CONSOLE_MESSAGE);
            return ZeusTransformUtils.instanceOf(extension, ProxyExtension.class) ? ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onConsoleMessage(consoleMessage) : WebChromeClientProxy.invokeConsoleMessageObject((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            // The orientation overload shares METHOD_ON_SHOW_CUSTOM_VIEW with the two-argument
            // form, so the next extension found is the same for both.
            WebChromeClient.CustomViewCallback wrappedCallback = (WebChromeClient.CustomViewCallback)ZeusTransformUtils.wrapperContextForParams(callback,WebChromeClient.CustomViewCallback.class,"com.byted.rewardx");
            ClientExtension extension = ExtensionFinder.findExtension(getExtendableContextHolder(), this, METHOD_ON_SHOW_CUSTOM_VIEW);
            if (ZeusTransformUtils.instanceOf(extension, ProxyExtension.class)) {
                ((ProxyExtension)ZeusTransformUtils.preCheckCast(extension, ProxyExtension.class, "com.byted.rewardx")).onShowCustomView(view, requestedOrientation, wrappedCallback);
            } else {
                // This overload has to end at invokeShowCustomViewIndex rather than
                // invokeShowCustomView so the superclass still receives requestedOrientation.
                WebChromeClientProxy.invokeShowCustomViewIndex((WebChromeClientProxy)ZeusTransformUtils.preCheckCast(this.getExtendable(), WebChromeClientProxy.class, "com.byted.rewardx"), view, requestedOrientation, wrappedCallback);
            }
        }
    }
}
