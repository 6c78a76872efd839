package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;

/**
 * 分享依赖，由宿主实现后经 LuckyCatConfig 交给插件。
 */
public interface ILuckyCatShareConfig {
    /** Shares what the page asks; true when a share was started. */
    boolean share(Activity activity, ShareInfo shareInfo);
}
