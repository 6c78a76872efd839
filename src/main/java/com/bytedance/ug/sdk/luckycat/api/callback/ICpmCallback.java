package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

/**
 * cpm 监听，由宿主注册（registerCpmListener）。
 */
public interface ICpmCallback {

    /**
     * @param value    页面或奖励接口给出的 cpm 值
     * @param bizExtra 业务附带数据，可能为 null
     */
    void onSuccess(int value, JSONObject bizExtra);

    void onFail(int code, String msg);
}
