package com.bytedance.ug.sdk.luckycat.api.pendant;

/**
 * 悬浮挂件点击回调。
 */
public interface FloatViewClickListener {

    /**
     * @param isLogin whether the user is logged in at the time of the click
     * @param from    where the click came from, e.g. "float_pendant"
     */
    void onFloatViewClick(boolean isLogin, String from);
}
