package com.bytedance.ug.sdk.luckycat.api.push;

/**
 * 本地推送消失方式。The constant name is what gets reported.
 */
public enum DismissType {
    /** Went away without a user action. */
    NORMAL,
    /** Closed by the user. */
    CANCEL,
    /** Clicked. */
    CLICK
}
