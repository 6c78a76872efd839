package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import com.bytedance.ug.sdk.luckycat.api.view.IEventListener;

/**
 * 吃饭补贴挂件。
 */
public interface IMealPendantView extends IPendantView {

    /**
     * The listener gets the pendant's events, such as "end" when its task is over.
     */
    void registerEventListener(IEventListener listener);
}
