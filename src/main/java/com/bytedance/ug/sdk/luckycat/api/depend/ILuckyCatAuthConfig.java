/*
 * Host hooks for starting WeChat and Alipay authorization; each call is handed an IAuthCallback.
 */
package com.bytedance.ug.sdk.luckycat.api.depend;

import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback;

/**
 * 授权依赖：微信、支付宝。
 */
public interface ILuckyCatAuthConfig {

    void authWechat(IAuthCallback callback);

    void authAlipay(String info, IAuthCallback callback);
}
