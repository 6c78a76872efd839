package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;

/**
 * 账号依赖，由宿主实现后经 LuckyCatConfig 交给插件。
 */
public interface ILuckyCatAccountConfig {

    /** 宿主用户是否已登录 */
    boolean isLogin();

    /** 宿主用户 id，未登录时为 0 */
    long getUserId();

    /**
     * 拉起宿主登录
     *
     * @param platform 登录方式，可为空
     * @param source   来源（enter_from），可为空
     */
    void login(Activity activity, String platform, String source, ILoginCallback callback);
}
