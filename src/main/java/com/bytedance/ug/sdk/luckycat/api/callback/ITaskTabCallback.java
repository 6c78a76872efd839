package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 任务 tab 页给宿主的回调。
 */
public interface ITaskTabCallback {

    void onWebViewShow();

    void onClose();
}
