package com.tt.ug.reward.game;

/**
 * Whether the content SDK (DP) is part of the host app. PrivacyManager gives it; DpStatus and
 * le.erc are the same status under the names other callers use.
 */
public enum PrivacyStatus {
    /** The content SDK is on the class path: DP pages, their pendant and clicks are served. */
    INCLUDE_STATUS,
    /** No content SDK: the DP-related calls are refused. */
    NOT_INCLUDE_STATUS
}
