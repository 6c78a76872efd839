/*
 * Connects a WebView to a native rendering layer for a host Activity or Fragment. Every
 * construction path (two constructors or the Builder) requires NativeRenderEnv to be initialized,
 * then initRender validates the WebView, resolves the Activity and Lifecycle, creates a
 * ComponentHost, and setupRender picks one of three set-ups: the sandwich path (NativeAdapter,
 * WebBridge and a NativeViewLayout plugged into the WebView), the RenderContainer path, or the
 * plain WebView when native rendering is unavailable. The native paths expose a bridge and a
 * config to JavaScript as "ttJSCore" and "ttGlobalConfig" through holder objects kept in a WebView
 * tag, so later managers on the same WebView only swap the holders' contents. Video controller and
 * data provider lookups fall back from per-instance values to the global NativeRenderEnv, and
 * release clears whichever path was built.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.byted.rewardx.R;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.extension.TTWebViewExtension;
import com.bytedance.pangle.transform.HostPartUtils;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * native render manager
 */
public class NativeRenderManager implements ListenerRegistry, Environment2 {

    /**
     * Already starts with "WebX_", so Logger2.formatTag passes it through unchanged.
     */
    public static final String TAG = "WebX_NativeRender";
    public ComponentHost pageController;
    public Activity activity;
    public WebView webView;
    public ComponentRegistry videoController;
    public ComponentFactory dataProvider;
    public boolean nativeRenderEnabled;
    public View renderView;
    public TTWebViewExtension webViewExtension;

    /**
     * A copy-on-write list lets hasActiveListener iterate while listeners are added or removed
     * from other threads without a ConcurrentModificationException; add does not check for
     * duplicates.
     */
    public List<RenderListener> listeners = new CopyOnWriteArrayList<>();

    public Lifecycle lifecycle;

    public RenderContainer nativeRenderer;


    /**
     * Starts true, may be overridden by the caller, and is forced to false in setupRender when the
     * sandwich feature is unsupported; release reads it to decide what to clear.
     */
    public boolean useNewWay = true;
    public RenderConfigInterface renderConfig;
    public WebBridge2 webBridge;
    public NativeAdapter adapter;

    /**
     * When both a Fragment and an Activity are given the Fragment wins. A null WebView, a WebView
     * that already has a parent, or neither host given throws IllegalArgumentException, while
     * disabled JavaScript or an old SDK is only logged.
     */
    private void initRender(Fragment fragment, Activity currentActivity, WebView webView, boolean useNewWay) {
        currentActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(currentActivity, Activity.class, "com.byted.rewardx");
        NativeRenderEnv.getInstance().assertInitialized();
        if (currentActivity == null && fragment == null) {
            throw new IllegalArgumentException("currentActivity or fragment cannot be null");
        }
        if (webView == null) {
            throw new IllegalArgumentException("webview cannot be null");
        }
        if (webView.getParent() != null) {
            throw new IllegalArgumentException("webview has attach viewgroup");
        }
        if (!webView.getSettings().getJavaScriptEnabled()) {
            Logger2.error(TAG, "the webview disable javascript,cannot use native render.please setJavaScriptEnabled(true)");
        }
        if (Build.VERSION.SDK_INT < 17) {
            Logger2.error(TAG, "native render only can enabled above JELLY_BEAN_MR(16)");
        }

        if (fragment != null) {
            this.activity = ZeusTransformUtils.wrapperContext2Activity(HostPartUtils.getFragmentActivity(fragment, "com.byted.rewardx"), "com.byted.rewardx");
            lifecycle = fragment.getLifecycle();
        } else {
            this.activity = ZeusTransformUtils.wrapperContext2Activity(currentActivity, "com.byted.rewardx");
            // This assert runs only with assertions enabled, so without them a non-LifecycleOwner
            // Activity reaches the cast on the next line.
            assert (ZeusTransformUtils.instanceOf(currentActivity, LifecycleOwner.class)) : "currentActivity should implement LifecycleOwner";
            lifecycle = ((LifecycleOwner) ZeusTransformUtils.preCheckCast(currentActivity, LifecycleOwner.class, "com.byted.rewardx")).getLifecycle();
        }
        this.webView = webView;
        // The manager is passed in both trailing arguments because it implements both
        // ListenerRegistry and Environment2.
        pageController = new ComponentHost((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity(), "com.byted.rewardx"), Activity.class, "com.byted.rewardx"), lifecycle, getWebView(), this, this);
        this.useNewWay = useNewWay;
        // Must run last: setupRender builds the extension from webView and the adapter or
        // container from pageController, both assigned just above.
        setupRender();
    }

    private void setupRender() {
        this.webViewExtension = new TTWebViewExtension(webView);
        // The sandwich check overrides the caller's choice, so useNewWay true still ends in the
        // container path when the feature is unsupported.
        if (!isSandwichEnabled()) {
            useNewWay = false;
        }
        Logger2.verbose(TAG, "use NewWay: " + useNewWay);
        // Cached once here; isRenderInBrowser2 and the anonymous config below return this value
        // rather than re-checking.
        nativeRenderEnabled = isNativeRenderAvailable(webViewExtension);
        if (nativeRenderEnabled) {
            if (useNewWay) {
                adapter = new NativeAdapter(pageController, webViewExtension);
                adapter.setDisabled(useNewWay);
                webBridge = new WebBridge(webView, adapter);

                // Reads the manager's field on each call instead of capturing a value, unlike the
                // config built in enableNativeRender.
                renderConfig = new RenderConfigInterface() {
                    @Override
                    public boolean isRenderInBrowser() {
                        return NativeRenderManager.this.isRenderInBrowser2();
                    }
                };
                // In this path native views are drawn through the WebView plugin, so the WebView
                // itself is what the host adds to its layout.
                this.renderView = webView;


                NativeViewLayout nativeviewLayout = new NativeViewLayout(this);
                nativeviewLayout.setAdapter(adapter);
                nativeviewLayout.setDisplay(getDisplay());
                nativeviewLayout.setUseNewWay(true);

                // The feature flag is enabled and the plugin factory registered together so the
                // WebView can hand sandwich-mode plugins to the NativeViewLayout.
                webViewExtension.enableFeature("mixrender_sandwich_mode", true);
                webViewExtension.addPluginFactory(new MixRenderPluginFactory(nativeviewLayout));


            } else {
                // In this path the container supplies the adapter, bridge and config, and the
                // container itself becomes the view the host must add.
                nativeRenderer = new RenderContainer(this, pageController);
                adapter = nativeRenderer.getNativeAdapter();
                webBridge = nativeRenderer.getWebBridge();
                renderConfig = nativeRenderer.getWebGlobalConfig();
                this.renderView = nativeRenderer;
                nativeRenderer.getNativeViewLayout().setDisplay(getDisplay());
            }
            // Only reached when native rendering is available, so with it unavailable this manager
            // exposes nothing to JavaScript.
            bindJsInterfaces(webView, webBridge, renderConfig);
        } else {
            this.renderView = webView;
        }
    }


    /**
     * Returns null whenever no adapter was built, which is the case when native rendering is
     * unavailable.
     */
    public NativeComponent getRenderItem(int id) {
        if (adapter != null) {
            return adapter.getView(id);
        }
        return null;
    }

    public void onConfigChanged(Configuration newConfig) {

        Logger2.info(TAG, "onConfigChanged:orientation=", newConfig.orientation);
    }

    public void setDataProvider(ComponentFactory componentFactory) {
        this.dataProvider = (ComponentFactory) ZeusTransformUtils.wrapperContextForParams(componentFactory, ComponentFactory.class, "com.byted.rewardx");
    }

    public void setVideoController(ComponentRegistry componentRegistry) {
        this.videoController = (ComponentRegistry) ZeusTransformUtils.wrapperContextForParams(componentRegistry, ComponentRegistry.class, "com.byted.rewardx");
    }

    /**
     * Static and bound to the main Looper at class load, so posts from any thread run on the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());



    /**
     * Pairs the bridge and config holders registered as JavaScript interfaces; stored as a WebView
     * tag so later binds can swap the holders' contents without registering the interfaces again.
     */
    public static class JsInterfaceContainer {
        public WebBridgeHolder bridge;
        public WebConfigHolder config;

        public JsInterfaceContainer(WebBridgeHolder bridge, WebConfigHolder config) {
            this.bridge = bridge;
            this.config = config;
        }

        public WebBridgeHolder getBridge() {
            return bridge;
        }

        public void setBridge(WebBridgeHolder bridge) {
            this.bridge = bridge;
        }

        public void setConfig(WebConfigHolder config) {
            this.config = config;
        }


        public WebConfigHolder getConfig() {
            return config;
        }
    }

    /**
     * Three cases by WebView tag: none creates and registers a fresh container, a foreign object
     * is logged and nothing is bound, and an existing container is reused. Null bridge or config
     * is logged but still stored.
     */
    private void bindJsInterfaces(WebView webView, WebBridge2 webBridgeInterface, RenderConfigInterface nativeRenderConfigInterface) {
        webBridgeInterface = (WebBridge2) ZeusTransformUtils.wrapperContextForParams(webBridgeInterface, WebBridge2.class, "com.byted.rewardx");
        nativeRenderConfigInterface = (RenderConfigInterface) ZeusTransformUtils.wrapperContextForParams(nativeRenderConfigInterface, RenderConfigInterface.class, "com.byted.rewardx");
        if (webBridgeInterface == null) {
            Logger2.error(TAG, "addJavaScriptInterface webBridgeInterface is null");
        }
        if (nativeRenderConfigInterface == null) {
            Logger2.error(TAG, "addJavaScriptInterface nativeRenderConfigInterface is null");
        }

        JsInterfaceContainer webJavaInterfaceContainer = null;
        Object tag = webView.getTag(ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"));
        if (tag == null) {
            webJavaInterfaceContainer = new JsInterfaceContainer(new WebBridgeHolder(), new WebConfigHolder());
            addJsInterfaces(webView, webJavaInterfaceContainer);
        } else if (!ZeusTransformUtils.instanceOf(tag, JsInterfaceContainer.class)) {
            Logger2.error(TAG, "addJavaScriptInterface ,key_web_js_object:", ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"), ",type mismatch,expect type is WebJavaInterfaceContainer", "but the real type is ", tag.getClass());
        } else {
            webJavaInterfaceContainer = (JsInterfaceContainer) ZeusTransformUtils.preCheckCast(tag, JsInterfaceContainer.class, "com.byted.rewardx");
        }
        if (webJavaInterfaceContainer != null) {
            WebBridgeHolder bridge = webJavaInterfaceContainer.getBridge();
            WebConfigHolder config = webJavaInterfaceContainer.getConfig();
            // With a reused container these calls replace whatever bridge and config an earlier
            // manager on the same WebView had set.
            bridge.setWebBridge(webBridgeInterface);
            config.setRenderConfig(nativeRenderConfigInterface);
            Logger2.info(TAG, "addJavaScriptInterface success");
        } else {
            Logger2.error(TAG, "addJavaScriptInterface occur error webJavaInterfaceContainer is null");
        }

    }

    /**
     * Registers the interfaces and sets the tag only when no tag exists and the SDK is above
     * JELLY_BEAN (API 16); on API 16 or lower nothing is registered and no tag is set, so a later
     * call takes the same branch again.
     */
    public static void addJsInterfaces(WebView webView, JsInterfaceContainer webJavaInterfaceContainer) {

        if (webView == null) return;
        Object injectedPool = webView.getTag(ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"));
        if (injectedPool == null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                webView.addJavascriptInterface(webJavaInterfaceContainer.getConfig(), "ttGlobalConfig");
                webView.addJavascriptInterface(webJavaInterfaceContainer.getBridge(), "ttJSCore");
                webView.setTag(ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"), webJavaInterfaceContainer);
            }
        } else if (!ZeusTransformUtils.instanceOf(injectedPool, JsInterfaceContainer.class)) {
            Logger2.error(TAG, "addJavaScriptInterface ,key_web_js_object:", ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"), ",type mismatch,expect type is WebJavaInterfaceContainer", "but the real type is ", injectedPool.getClass());

        } else {
            Logger2.info(TAG, "addJavaScriptInterface is already set");
        }
    }

    /**
     * Null is ignored after wrapping; adding the same listener twice stores it twice.
     */
    @Override
    public void addListener(RenderListener renderListener) {
        renderListener = (RenderListener) ZeusTransformUtils.wrapperContextForParams(renderListener, RenderListener.class, "com.byted.rewardx");
        if (renderListener == null) return;

        listeners.add(renderListener);
    }

    @Override
    public void removeListener(RenderListener renderListener) {
        renderListener = (RenderListener) ZeusTransformUtils.wrapperContextForParams(renderListener, RenderListener.class, "com.byted.rewardx");
        if (renderListener == null) return;

        listeners.remove(renderListener);
    }

    /**
     * Precedence is the value set on this manager, then the global one from NativeRenderEnv, then
     * null.
     */
    @Override
    public ComponentRegistry getVideoController() {

        if (videoController != null) {
            Logger2.info(TAG, "user object mVideoControllerInterface");
            return videoController;
        }
        ComponentRegistry env = NativeRenderEnv.getInstance().getVideoController();
        if (env != null) {
            Logger2.info(TAG, "user global videoControllerInterface");
            return env;
        }
        return null;
    }

    /**
     * Builds a composite in fixed order: per-instance provider, global provider, then a
     * DefaultDataProvider that is always added, so the composite is never empty. With neither
     * provider set it holds only the default.
     */
    @Override
    public ComponentFactory buildDataProvider() {
        DataProviderComposite composite = new DataProviderComposite();
        if (dataProvider != null) {
            composite.add(dataProvider);
        }
        ComponentFactory env = NativeRenderEnv.getInstance().getDataProvider();
        if (env != null) {
            composite.add(env);
        }
        composite.add(new DefaultDataProvider());
        return composite;
    }

    public boolean isRenderInBrowser2() {
        return nativeRenderEnabled;
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns true on the first listener whose isEnabled is true, so an empty list gives false.
     */
    public boolean hasActiveListener() {
        for (Object listener : listeners) {
            if (((RenderListener) ZeusTransformUtils.preCheckCast(listener, RenderListener.class, "com.byted.rewardx")).isEnabled()) {
                return true;
            }
        }
        return false;
    }


    public View getRenderView() {
        return renderView;
    }


    /**
     * Clears only the path chosen in setupRender; listeners and JavaScript interfaces stay in
     * place, and removeJsInterfaces must be called separately.
     */
    public void release() {
        if (useNewWay) {
            if (adapter != null) {
                adapter.clear();
            }
        } else {
            if (nativeRenderer != null) {
                nativeRenderer.clearNativeViews();
            }
        }
    }

    /**
     * Null when no Activity was resolved, and that null is passed on to the NativeViewLayout.
     */
    private Display getDisplay() {
        return activity != null ? activity.getWindowManager().getDefaultDisplay() : null;
    }

    /**
     * 启用native render
     */
    public static void enableNativeRender(WebView webView) {
        // Registers the interfaces with a config whose answer is fixed at call time and an empty
        // bridge holder; does nothing if the WebView already carries the tag, because
        // addJsInterfaces then only logs.
        if (webView == null) return;

        WebConfigHolder webConfig = new WebConfigHolder();
        final boolean renderInBrowser = isNativeRenderAvailable(new TTWebViewExtension(webView));
        webConfig.setRenderConfig(new RenderConfigInterface() {
            @Override
            public boolean isRenderInBrowser() {
                return renderInBrowser;
            }
        });


        WebBridgeHolder bridgeHolder = new WebBridgeHolder();
        addJsInterfaces(webView, new JsInterfaceContainer(bridgeHolder, webConfig));
    }

    /**
     * Clearing the tag lets a later bindJsInterfaces or enableNativeRender register fresh holders.
     */
    public static void removeJsInterfaces(WebView webView) {
        if (webView == null) return;
        webView.removeJavascriptInterface("ttGlobalConfig");
        webView.removeJavascriptInterface("ttJSCore");
        webView.setTag(ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"), null);
    }


    /**
     * Checks run in order: below API 21 returns false without logging, a non-TTWebView core
     * returns false, and otherwise the extension decides for the requested version.
     */
    public static boolean isNativeRenderAvailable(TTWebViewExtension extension) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        if (!TTWebSdk.isTTWebView()) {
            Logger2.warn(TAG, "native render is disable, because ttwebview core is disabled");
            return false;
        }

        // Passed unchanged to isTTRenderEnabled and included in the warning when that check fails.
        String targetWebviweVersion = "1110018";

        if (!extension.isTTRenderEnabled(targetWebviweVersion)) {
            Logger2.warn(TAG, "native render is disable, because ttwebview TTRenderInBrowser is disabled ,request so version=", targetWebviweVersion);
            return false;
        }

        // Success is also logged at warn level, so it appears whenever LEVEL_WARN passes
        // Logger2.isLoggable.
        Logger2.warn(TAG, "native render is able");
        return true;
    }

    /**
     * A null extension gives false instead of throwing.
     */
    public static boolean isFeatureSupported(TTWebViewExtension extension, String key, int version) {
        return extension != null && extension.isFeatureSupport(key, version);
    }

    public boolean isFeatureEnabled(String key, int version) {
        return isFeatureSupported(webViewExtension, key, version);
    }

    /**
     * Static counterpart of isSandwichEnabled, checking the same feature key at version 1 on any
     * extension.
     */
    public static boolean isSandwichMode(TTWebViewExtension extension) {
        return isFeatureSupported(extension, "mixrender_sandwich_mode", 1);
    }

    public boolean isSandwichEnabled() {
        return isFeatureEnabled("mixrender_sandwich_mode", 1);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Goes through NativeRenderEnv.getAppContext, so it depends on NativeRenderEnv.init having run
     * first.
     */
    public static Context getContext() {
        return (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(NativeRenderEnv.getInstance().getAppContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx");
    }

    /**
     * Re-runs the availability checks on each call, unlike nativeRenderEnabled, which holds the
     * result from setupRender.
     */
    public boolean isNativeRenderOn() {
        return isNativeRenderAvailable(webViewExtension);
    }

    public ComponentHost getPageController() {
        return pageController;
    }

    public RenderContainer getNativeRenderer() {
        return nativeRenderer;
    }

    public boolean isUseNewWay() {
        return useNewWay;
    }


    /**
     * Collects the constructor arguments; the private constructor reads them through the static
     * accessors, and build runs the full initialization, including its exceptions.
     */
    public static class Builder {
        public Activity activity;
        public WebView webView;
        public Fragment fragment;
        public ComponentFactory dataProvider;
        public ComponentRegistry videoController;
        public boolean useNewWay = true;

        public static Fragment getFragment(Builder builder) {
            return builder.fragment;
        }

        public static Activity getActivity(Builder builder) {
            return builder.activity;
        }

        public static WebView getWebView(Builder builder) {
            return builder.webView;
        }

        public static boolean isUseNewWay(Builder builder) {
            return builder.useNewWay;
        }

        public static ComponentRegistry getVideoController(Builder builder) {
            return builder.videoController;
        }

        public static ComponentFactory getDataProvider(Builder builder) {
            return builder.dataProvider;
        }

        public NativeRenderManager build() {
            return new NativeRenderManager(this);
        }

        public Builder activity(Activity activity) {
            this.activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewardx");
            return this;
        }

        public Builder webView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder dataProvider(ComponentFactory dataProvider) {
            this.dataProvider = (ComponentFactory) ZeusTransformUtils.wrapperContextForParams(dataProvider, ComponentFactory.class, "com.byted.rewardx");
            return this;
        }

        public Builder videoController(ComponentRegistry ComponentRegistry) {
            this.videoController = (ComponentRegistry) ZeusTransformUtils.wrapperContextForParams(ComponentRegistry, ComponentRegistry.class, "com.byted.rewardx");
            return this;
        }

        public Builder useNewWay(boolean useNewWay) {
            this.useNewWay = useNewWay;
            return this;
        }
    }

    /**
     * This assert is checked only with assertions enabled; without them a null Activity still
     * fails in initRender because the Fragment is null too.
     */
    public NativeRenderManager(Activity activity, WebView webView, boolean useNewWay) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewardx");
        assert (activity != null) : "currentActivity canot be bull";
        initRender(null, activity, webView, useNewWay);
    }

    /**
     * Unlike the Activity constructor, a null Fragment is rejected with an explicit exception.
     */
    public NativeRenderManager(Fragment fragment, WebView webView, boolean useNewWay) {
        NativeRenderEnv.getInstance().assertInitialized();
        if (fragment == null) {
            throw new IllegalArgumentException("fragment cannot be null");
        }
        initRender(fragment, null, webView, useNewWay);

    }

    /**
     * videoController and dataProvider are assigned before initRender so that getVideoController
     * and buildDataProvider see them from the moment the ComponentHost and adapter exist.
     */
    private NativeRenderManager(Builder builder) {
        NativeRenderEnv.getInstance().assertInitialized();
        Fragment fragment = Builder.getFragment(builder);
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(Builder.getActivity(builder), "com.byted.rewardx"), Activity.class, "com.byted.rewardx");
        WebView webView = Builder.getWebView(builder);
        boolean useNewWay = Builder.isUseNewWay(builder);
        videoController = Builder.getVideoController(builder);
        dataProvider = Builder.getDataProvider(builder);
        initRender(fragment, activity, webView, useNewWay);
    }

}
