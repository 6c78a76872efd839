/*
 * Reports login success with no data, or a failure with its code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 登录结果回调。
 */
public interface ILoginCallback {

    void loginSuccess();

    void loginFailed(int errCode, String errMsg);
}
