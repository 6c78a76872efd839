package com.bytedance.pangrowth.reward;

/**
 * The host app's account, handed to the SDK by RedPackageSDK.applyAccount when its user logs in.
 * An account with a user id above 0 counts as logged in; on logout the host applies null.
 */
public class PangrowthAccount {
    private long userId;

    public PangrowthAccount() {
    }

    public PangrowthAccount(long userId) {
        this.userId = userId;
    }

    /** The host app's user id; 0 when there is none. */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
