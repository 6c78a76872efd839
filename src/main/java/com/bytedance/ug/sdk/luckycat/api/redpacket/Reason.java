package com.bytedance.ug.sdk.luckycat.api.redpacket;

/**
 * 红包未展示的原因。
 */
public enum Reason {
    /** The red packet was already taken before. */
    DONE_BEFORE,
    /** No activity to show it on. */
    NO_ACTIVITY
}
