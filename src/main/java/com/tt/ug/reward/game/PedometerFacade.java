/*
 * Static entry point for host code. Each method forwards to the PedometerCore singleton, so every
 * call shares that one instance's state. start and setStepListener first pass their argument
 * through ZeusTransformUtils.wrapperContextForParams and then hand it on; the remaining methods
 * are plain pass-through queries or commands.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 计步器外观类
 * 提供计步功能的统一入口，包括初始化、启动、停止和获取步数
 * 
 */
public class PedometerFacade {
    

    /**
     * 启动计步器
     * @param context 上下文
     * @param config 配置参数
     */
    public static void start(Context context,PedometerConfig config){
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        // The config is passed on as given, without that step.
        PedometerCore.getInstance().init(context,config);
    }

    /**
     * 判断是否支持计步
     * @return true表示支持，false表示不支持
     */
    public static boolean isAvailable(){
        return PedometerCore.getInstance().isAvailable();
    }

    /**
     * 判断计步器是否已初始化完成
     * @return true表示已初始化，false表示未初始化
     */
    public static boolean isInitialized(){
        return PedometerCore.getInstance().isInitialized();
    }

    /**
     * 获取当前步数
     * @return 步数
     */
    public static int getStepCount(){
        return PedometerCore.getInstance().getStepCount();
    }

    /**
     * 设置步数监听器
     * @param listener 步数监听器
     */
    public static void setStepListener(IntCallback listener){
        // The wrapped listener, not the caller's original object, is what PedometerCore receives.
        listener = (IntCallback) ZeusTransformUtils.wrapperContextForParams(listener,IntCallback.class,"com.byted.rewardx");
        PedometerCore.getInstance().setStepListener(listener);
    }

    /**
     * 停止计步器
     */
    public static void stop(){
        PedometerCore.getInstance().stop();
    }

    /**
     * 获取旧版本计步记录值
     * @return 计步记录
     */
    @Deprecated
    public static int getLegacyStepCount(){
        // Marked deprecated; the value comes from PedometerCore.getLegacyStepCount.
        return PedometerCore.getInstance().getLegacyStepCount();
    }
}
