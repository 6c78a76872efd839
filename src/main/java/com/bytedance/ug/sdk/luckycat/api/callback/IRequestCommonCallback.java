package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 宿主通用请求（requestCommon）的回调。
 */
public interface IRequestCommonCallback {
}
