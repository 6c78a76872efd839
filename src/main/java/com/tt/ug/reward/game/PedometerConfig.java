/*
 * Gathers the host's collaborators for the step counter: data provider, event listener, enabled
 * checker, init callback and a debug flag. Instances come only from Builder, which owns one config
 * object from the start; each setter writes straight into it, and build() hands back that same
 * object rather than a copy. Setters after build() therefore change a config already handed out,
 * and repeated build() calls return one shared instance. PedometerManager.init copies the
 * provider, listener, checker and debug flag out of it.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 计步器配置类
 * 使用建造者模式创建计步器配置对象，提供灵活的配置选项
 */
public class PedometerConfig {

    /** 数据提供者 */
    private DataProvider dataProvider;

    /** 事件监听器，用于接收计步器相关事件 */
    private EventListener2 eventListener;

    /** 使用条件检查器，用于判断是否可以使用计步器 */
    private EnabledChecker checker;

    /**
     * Callback to run when initialization ends; stays null unless setInitCallback is called.
     */
    private InitFinishCallback initCallback;

    /** 是否开启调试模式 */
    private boolean debug;

    /**
     * 获取数据提供者
     * @return DataProvider实例
     */
    public DataProvider getDataProvider() {
        // Like the other getters, returns null (or false for debug) when the matching Builder
        // setter was never called.
        return dataProvider;
    }

    /**
     * 获取事件监听器
     * @return EventListener2实例
     */
    public EventListener2 getEventListener() {
        return eventListener;
    }

    /**
     * 获取使用条件检查器
     * @return EnabledChecker实例
     */
    public EnabledChecker getChecker() {
        return checker;
    }

    /**
     * 获取初始化完成回调
     * @return InitFinishCallback实例
     */
    public InitFinishCallback getInitCallback() {
        return initCallback;
    }

    /**
     * 是否开启调试模式
     * @return true表示开启调试，false表示关闭
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 私有构造函数
     * 只能通过Builder创建实例
     */
    private PedometerConfig() {
    }

    /**
     * 计步器配置建造者类
     * 提供流式API用于创建PedometerConfig实例
     */
    public static class Builder {

        /** 配置对象实例 */
        private PedometerConfig config = new PedometerConfig();

        /**
         * 设置数据提供者
         * @param dataProvider 数据提供者实现
         * @return Builder实例，用于链式调用
         */
        public Builder setDataProvider(DataProvider dataProvider) {
            // The argument passes through ZeusTransformUtils.wrapperContextForParams before being
            // stored; the same step is applied in every setter except setDebug.
            dataProvider = (DataProvider) ZeusTransformUtils.wrapperContextForParams(dataProvider,DataProvider.class,"com.byted.rewardx");
            config.dataProvider = dataProvider;
            return this;
        }

        /**
         * 设置事件监听器
         * @param eventListener 事件监听器实现
         * @return Builder实例，用于链式调用
         */
        public Builder setEventListener(EventListener2 eventListener) {
            eventListener = (EventListener2) ZeusTransformUtils.wrapperContextForParams(eventListener,EventListener2.class,"com.byted.rewardx");
            config.eventListener = eventListener;
            return this;
        }

        /**
         * 设置使用条件检查器
         * @param checker 条件检查器实现
         * @return Builder实例，用于链式调用
         */
        public Builder setChecker(EnabledChecker checker) {
            checker = (EnabledChecker) ZeusTransformUtils.wrapperContextForParams(checker,EnabledChecker.class,"com.byted.rewardx");
            config.checker = checker;
            return this;
        }

        /**
         * 设置调试模式
         * @param debug true表示开启调试，false表示关闭
         * @return Builder实例，用于链式调用
         */
        public Builder setDebug(boolean debug) {
            // When true, PedometerManager.init raises Logger5 to Log.DEBUG; false leaves the
            // current level untouched rather than lowering it.
            config.debug = debug;
            return this;
        }

        /**
         * 设置初始化完成回调
         * @param initCallback 初始化完成回调实现
         * @return Builder实例，用于链式调用
         */
        public Builder setInitCallback(InitFinishCallback initCallback) {
            initCallback = (InitFinishCallback) ZeusTransformUtils.wrapperContextForParams(initCallback,InitFinishCallback.class,"com.byted.rewardx");
            config.initCallback = initCallback;
            return this;
        }

        /**
         * 构建并返回PedometerConfig实例
         * @return 配置好的PedometerConfig实例
         */
        public PedometerConfig build() {
            // No validation happens here, so any component not set stays null in the returned
            // config.
            return config;
        }
    }
}
