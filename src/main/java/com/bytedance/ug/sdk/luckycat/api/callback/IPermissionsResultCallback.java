package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 权限申请结果回调。
 */
public interface IPermissionsResultCallback {

    /** 全部权限已授予 */
    void onGranted();

    /** 被拒绝的权限 */
    void onDenied(String permission);
}
