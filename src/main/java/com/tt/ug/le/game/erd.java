package com.tt.ug.le.game;

import com.tt.ug.reward.game.PrivacyManager;
import com.tt.ug.reward.game.PrivacyStatus;

/**
 * The content-SDK status check under the name RedPackageSDK uses; see PrivacyManager.
 */
public final class erd {
    private erd() {
    }

    public static PrivacyStatus d() {
        return PrivacyManager.getStatus();
    }
}
