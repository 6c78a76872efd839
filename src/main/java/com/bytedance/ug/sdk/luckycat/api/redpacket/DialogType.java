package com.bytedance.ug.sdk.luckycat.api.redpacket;

/**
 * 红包流程中的弹窗类型。
 */
public enum DialogType {
    /** The red packet result dialog. */
    RED_DONE,
    /** The withdraw result dialog. */
    WITHDRAW
}
