package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 红包弹窗数据。
 */
public class RedPacketPopUpInfo {

    /** 点击后跳转的 schema */
    public String redirectUrl;
}
