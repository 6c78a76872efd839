package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 授权（微信、支付宝）结果回调。
 */
public interface IAuthCallback {
}
