package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * cpm 监听，由宿主注册（registerCpmListener）。
 */
public interface ICpmCallback {
}
