/*
 * Process-wide holder for the rendering dependencies and the application Context, filled once by
 * init from a RenderConfig and then read by NativeRenderManager. init also installs the Logger2
 * sink and level, falling back to an android.util.Log based sink when the config has none. The
 * init-state guards are Java assert statements, so they are checked only when assertions are
 * enabled; otherwise the getters simply return null before init.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * native render env
 */
public class NativeRenderEnv {

    public ImageLoader components;
    public ComponentFactory dataProvider;
    public ComponentRegistry videoController;
    public RenderEnvironment environment;
    /**
     * volatile so a thread other than the one that ran init sees the flag set once init has
     * finished.
     */
    public volatile boolean initialized = false;
    public Context appContext;

    public static NativeRenderEnv getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is created eagerly when this nested class is first loaded, and the field is
     * public and non-final, so it can be replaced.
     */
    public static class SingletonHolder {
        public static NativeRenderEnv instance = new NativeRenderEnv();

        public static NativeRenderEnv getInstance() {
            return instance;
        }
    }

    private void assertNotInitialized() {
        assert (!initialized) : "already call init";
    }


    /**
     * Keeps the application context of the passed Context rather than the Context itself, so a
     * passed Activity is not retained here.
     */
    public void init(Context appContext, RenderConfig config) {
        appContext = (Context) ZeusTransformUtils.wrapperContextForParams(appContext, Context.class, "com.byted.rewardx");
        assertNotInitialized();
        this.appContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(appContext.getApplicationContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), "com.byted.rewardx");
        this.components = config.getComponents();
        this.dataProvider = config.getDataProvider();
        this.videoController = config.getVideoController();
        this.environment = config.getEnvironment();

        Logger2.LogSink logSink = config.getLogSink();
        // The fallback sink maps verbose to Log.d and sends both error forms to Log.e.
        if (logSink == null) {
            logSink = new Logger2.LogSink() {
                @Override
                public void verbose(String tag, String msg) {
                    Log.d(tag, msg);
                }

                @Override
                public void info(String tag, String msg) {
                    Log.i(tag, msg);
                }

                @Override
                public void warn(String tag, String msg) {
                    Log.w(tag, msg);
                }

                @Override
                public void error(String tag, String msg) {
                    Log.e(tag, msg);
                }

                @Override
                public void errorWithThrowable(String tag, String msg, Throwable throwable) {
                    Log.e(tag, msg, throwable);
                }
            };
        }
        // The sink and level are set before initialized becomes true, so logging is configured by
        // the time other code passes assertInitialized.
        Logger2.setSink(logSink);
        Logger2.setLevel(config.getLevel());
        initialized = true;
    }

    public ImageLoader getComponents() {
        assertInitialized();
        return components;
    }

    public ComponentFactory getDataProvider() {
        assertInitialized();
        return dataProvider;
    }

    /**
     * Unlike the other getters this one and getEnvironment do not assert;
     * NativeRenderManager.getVideoController relies on a null here to fall through to its own null
     * result.
     */
    public ComponentRegistry getVideoController() {
        return videoController;
    }

    public Context getAppContext() {
        assertInitialized();
        return appContext;
    }

    public RenderEnvironment getEnvironment() {
        return environment;
    }

    public void assertInitialized() {
        assert (initialized) : "please call init";
    }
}
