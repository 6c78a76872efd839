/*
 * Bundles what components need from their surroundings: the Activity, its Lifecycle, the WebView
 * and two collaborators, Environment2 and ListenerRegistry. Components read these through the
 * getters, and the factory and registry are requested from Environment2 on every call rather than
 * stored here.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 *  host 类，提供组件的宿主依赖
 */
public class ComponentHost {
    public final ListenerRegistry config;
    public final Environment2 env;
    public final Lifecycle lifecycle;
    public final Activity activity;

    public final WebView webView;

    public ComponentHost(Activity activity, Lifecycle lifecycle, WebView webView, Environment2 env, ListenerRegistry config) {
        // Activity, env and config pass through ZeusTransformUtils wrapping before being stored;
        // the activity is wrapped once more by wrapperContext2Activity.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity,Activity.class,"com.byted.rewardx");
        env = (Environment2) ZeusTransformUtils.wrapperContextForParams(env, Environment2.class,"com.byted.rewardx");
        config = (ListenerRegistry) ZeusTransformUtils.wrapperContextForParams(config,ListenerRegistry.class,"com.byted.rewardx");
        this.lifecycle = lifecycle;
        this.activity = ZeusTransformUtils.wrapperContext2Activity(activity,"com.byted.rewardx");
        this.webView = webView;
        this.env = env;
        this.config = config;
    }

    public ListenerRegistry getConfig() {
        return config;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public ComponentFactory getFactory() {
        return env.buildDataProvider();
    }

    public ComponentRegistry getRegistry() {
        return env.getVideoController();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Window and decor view are looked up from the stored activity on each call.
     */
    public Window getWindow() {
        return activity.getWindow();
    }

    public View getDecorView2() {
        return getWindow().getDecorView();
    }

    public WebView getWebView() {
        return webView;
    }
}
