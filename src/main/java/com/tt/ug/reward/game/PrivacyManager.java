package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Tells whether the content SDK (DP) is included, by looking its entry class up once on the class
 * path. The DP button and micro-app button clicks come from DP pages, so they are served on the
 * same condition. DpStatusChecker and le.erd hand on to this.
 */
public final class PrivacyManager {

    private static final String DP_SDK_CLASS = "com.bytedance.sdk.dp.DPSdk";

    private static volatile PrivacyStatus status;

    private PrivacyManager() {
    }

    public static PrivacyStatus getStatus() {
        PrivacyStatus s = status;
        if (s == null) {
            try {
                ZeusTransformUtils.forName(DP_SDK_CLASS, "com.byted.rewardx");
                s = PrivacyStatus.INCLUDE_STATUS;
            } catch (ClassNotFoundException e) {
                s = PrivacyStatus.NOT_INCLUDE_STATUS;
            }
            status = s;
        }
        return s;
    }

    /** Clicks on the DP button of a content page. */
    public static PrivacyStatus getDpClickStatus() {
        return getStatus();
    }

    /** Clicks on a micro-app entry of a content page. */
    public static PrivacyStatus getMicroAppClickStatus() {
        return getStatus();
    }
}
