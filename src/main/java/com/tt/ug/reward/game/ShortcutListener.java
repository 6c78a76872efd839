package com.tt.ug.reward.game;

/**
 * ShortcutTracker 的事件监听。监听方按需实现 onResult 或 onBusEvent 之一：tracker 调 onResult，
 * 它默认把非 null 的事件交给 onBusEvent。
 */
public interface ShortcutListener {

    default void onResult(BaseResult result) {
        if (result != null) {
            onBusEvent(result);
        }
    }

    default void onBusEvent(BaseResult result) {
    }
}
