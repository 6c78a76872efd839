package com.tt.ug.reward.game;

import java.util.List;

/**
 * 原生组件变化监听器，可以获取到所有增删改组件的回调
 */
public abstract class NativeViewListener {

        /**
         * 新增原生组件, 发生在组件发生变化，通过该回调取到新增的组件列表
         */
        public abstract void onViewsAdded(List<NativeComponent> views);

        /**
         * 移除原生组件, 发生在组件发生变化，通过该回调取到移除的组件列表
         */
        public abstract void onViewsRemoved(List<NativeComponent> views);

        /**
         * 原生组件布局发生改变，通过该回调取到发生变化的组件列表
         */
        public abstract void onViewsLayoutChanged(List<NativeComponent> views);

        /**
         * 清空回调
         */
        public abstract void onClear();
    }
