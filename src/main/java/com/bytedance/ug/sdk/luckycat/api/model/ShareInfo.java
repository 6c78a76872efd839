/*
 * The constructor is private, so instances come only from extract. data is therefore never null,
 * and getData always returns a JSONObject, which may be the caller's own instance.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

import org.json.JSONObject;

/**
 * 页面发起的分享内容，原样交给宿主的分享实现。
 */
public class ShareInfo {

    private final JSONObject data;

    private ShareInfo(JSONObject data) {
        this.data = data;
    }

    /** 从页面传来的 data 构建；null 得到空内容 */
    public static ShareInfo extract(JSONObject data) {
        // A null argument is replaced with a fresh empty JSONObject.
        return new ShareInfo(data != null ? data : new JSONObject());
    }

    public JSONObject getData() {
        return data;
    }
}
