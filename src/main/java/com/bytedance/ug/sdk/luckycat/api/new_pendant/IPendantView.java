package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.view.View;

/**
 * 挂件视图：所有挂件类型的共同接口，宿主通过 getView 拿到要添加到页面上的 View。
 */
public interface IPendantView {

    /**
     * The view to add to the host's layout.
     */
    View getView();
}
