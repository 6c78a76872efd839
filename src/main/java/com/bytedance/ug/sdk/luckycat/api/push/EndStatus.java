package com.bytedance.ug.sdk.luckycat.api.push;

/**
 * 本地推送流程结束状态。The constant name is what gets reported.
 */
public enum EndStatus {
    /** The server had no push to show. */
    PUSH_EMPTY,
    /** The push request failed. */
    PUSH_API_ERROR,
    /** No activity to show the push on. */
    PUSH_NO_TOP_ACTIVITY,
    /** A task page of the SDK is open. */
    PUSH_ALREADY_IN_LUCKYCAT,
    /** The callback's onIntercept returned true. */
    PUSH_INTERCEPTED,
    /** Another push flow is still running. */
    PUSH_DUPLICATED,
    PUSH_DISMISS_NORMAL,
    PUSH_DISMISS_USER_CANCEL,
    PUSH_DISMISS_CLICK
}
