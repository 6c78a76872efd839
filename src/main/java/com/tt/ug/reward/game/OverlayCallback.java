/*
 * An implementer that overrides onDismiss replaces both default calls, so onUpdated and onAnimEnd
 * then run only if it invokes them itself.
 */
package com.tt.ug.reward.game;

/**
 * 钱包入账动画的回调。onDismiss 在动画结束、浮层移除后调用，默认依次交给 onUpdated（钱包已更新）
 * 和 onAnimEnd（动画结束）；调用方覆盖关心的那个即可。
 */
public interface OverlayCallback {

    default void onUpdated() {
    }

    default void onAnimEnd() {
    }

    default void onDismiss() {
        onUpdated();
        onAnimEnd();
    }
}
