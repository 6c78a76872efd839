package com.tt.ug.le.game;

import com.tt.ug.reward.game.PrivacyStatus;

/**
 * The content-SDK status under the name RedPackageSDK uses; see PrivacyStatus.
 */
public final class erc {
    public static final PrivacyStatus INCLUDE_STATUS = PrivacyStatus.INCLUDE_STATUS;

    private erc() {
    }
}
