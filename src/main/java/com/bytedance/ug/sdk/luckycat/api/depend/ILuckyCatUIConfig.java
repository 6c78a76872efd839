package com.bytedance.ug.sdk.luckycat.api.depend;

import android.content.Context;

/**
 * UI依赖，由宿主实现后经 LuckyCatConfig 交给插件。
 */
public interface ILuckyCatUIConfig {

    void showToast(Context context, String msg);
}
