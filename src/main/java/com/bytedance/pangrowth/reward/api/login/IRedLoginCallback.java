package com.bytedance.pangrowth.reward.api.login;

/**
 * Callback of RedPackageSDK.login. The code here only hands it on.
 */
public interface IRedLoginCallback {
}
