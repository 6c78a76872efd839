package com.bytedance.pangrowth.reward.api.login;

/**
 * Result of a login run by the host app's account service (RedPackageSDK.login, or a page of the
 * SDK that asks the user to log in).
 */
public interface IRedLoginCallback {

    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
