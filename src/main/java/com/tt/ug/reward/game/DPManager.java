/*
 * Starts the content SDK once per process and reports the result to the caller's InitCallback.
 * init stores the RewardConfig, which isDebug and getConfigName2 read while the SDK config is
 * built, so the assignment must come first. The SDK's init listener is a dynamic proxy: on
 * onInitComplete it forwards the result to the video config's own listener, registers DPCallback
 * and the ad listeners on success, then calls back. Processes whose name is empty or contains
 * "miniapp" are reported as successful at once and never start the SDK.
 */
package com.tt.ug.reward.game;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.dpsdk.DPCallback;
import com.bytedance.pangrowth.reward.utils.ProcessUtils;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DPManager {

    public static final DPManager INSTANCE = new DPManager();
    /**
     * Null until init runs; until then isDebug returns false and getAppId and getConfigName2
     * return null.
     */
    RewardConfig config;

    private final String tag = "manager";


    public DPManager() {

    }


    public void init(Application context, RewardConfig config, InitCallback call) {

        context = (Application) ZeusTransformUtils.wrapperContextForParams(context, Application.class,"com.byted.rewardx");

        final InitCallback callback = (InitCallback) ZeusTransformUtils.wrapperContextForParams(call, InitCallback.class,"com.byted.rewardx");

        this.config = config;

        String curProcessName = ProcessUtils.getCurProcessName(context);
        // Such a process reports success without registering any callbacks, so DPLuck listeners
        // stay unset there.
        if (TextUtils.isEmpty(curProcessName) || curProcessName.contains("miniapp")) {
            callback.onInitResult(true);
            return;
        }

        // If building the proxy throws, the exception is only printed and the builder gets a null
        // listener, so nothing in this method calls back in that case.
        DPSdkConfig.InitListener initListener = null;
        try {
            initListener = (DPSdkConfig.InitListener) ZeusTransformUtils.preCheckCast(Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{DPSdkConfig.InitListener.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                            try {
                                // Every other listener method falls through and returns null
                                // without any effect.
                                if ("onInitComplete".equals(method.getName())) {
                                    Log.d("adapter", "dpsdk初始化结果：" + (boolean) ZeusTransformUtils.preCheckCast(args[0],Boolean.class,"com.byted.rewardx"));

                                    boolean success = (boolean) ZeusTransformUtils.preCheckCast(args[0],Boolean.class,"com.byted.rewardx");
                                    // When the SDK passes only the flag, the message becomes "",
                                    // so the forwarded listener never receives a null message from
                                    // this branch.
                                    String msg = args.length > 1 ? (String) ZeusTransformUtils.preCheckCast(args[1],String.class,"com.byted.rewardx") : "";

                                    if (DPManager.this.config != null && DPManager.this.config.getVideoConfig() != null && DPManager.this.config.getVideoConfig().getInitListener()!=null) {
                                        DPManager.this.config.getVideoConfig().getInitListener().onInitComplete(success,msg);
                                    }

                                    // Registers on INSTANCE rather than on DPManager.this; the two
                                    // are the same object only when init was called on INSTANCE.
                                    if (success)
                                        INSTANCE.registerCallbacks();

                                    callback.onInitResult(success);

                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }),DPSdkConfig.InitListener.class,"com.byted.rewardx");
        } catch (Exception e) {
            e.printStackTrace();
        }

        DPSdkConfig.LuckConfig luckConfig = new DPSdkConfig.LuckConfig();
        luckConfig.mEnableLuck = false;

        DPSdkConfig.Builder builder = new DPSdkConfig.Builder();
        builder.needInitAppLog(false)
                .debug(isDebug())
                .luckConfig(luckConfig)
                .initListener(initListener);

        Log.d("manager", "dp config init");

        DPSdkConfig sdkConfig = builder.build();

        // getConfigName2 returns null if no video config was set, and that null is passed on as
        // the config name.
        DPSdk.init(context, getConfigName2(), sdkConfig);

    }


    public void registerCallbacks() {
        DPLuck.callback(DPCallback.instance);
        DPLuck.drawListener(DPCallback.instance);
        DPLuck.gridListener(DPCallback.instance);
        DPLuck.newsListener(DPCallback.instance);

        try {
            if (DPSdk.getVersion().compareTo("3.6.0.0") >= 0) {
                DPLuck.drawAdListener(new DrawAdListener());
                DPLuck.gridAdListener(new GridAdListener());
            }
        } catch (Exception e) {
        }
    }


    public boolean isDebug() {
        // Reads the debug flag from the top-level config but still requires a video config;
        // without one the SDK starts in non-debug mode.
        if (config != null && config.getVideoConfig() != null) {
            Log.d("manager", "is");
            return config.isDebug();
        }

        return false;
    }

    public String getAppId() {
        if (config != null && config.getVideoConfig() != null) {
            Log.d("manager", "id0");
            return config.getAppId();
        }

        return null;
    }

    public String getConfigName2() {
        if (config != null && config.getVideoConfig() != null) {
            Log.d("manager", "config");
            return config.getVideoConfig().getConfigName();
        }

        return null;
    }
}
