package com.tt.ug.le.game;

/**
 * Content-SDK (DP) start flags set by the host through RedPackageSDK: whether the DP SDK that the
 * reward SDK starts itself came up, and the host's empower (authorisation) result.
 */
public class eqf {
    private static final eqf INSTANCE = new eqf();

    private volatile boolean innerDpInitSuccess;
    private volatile boolean initEmpower;

    private eqf() {
    }

    public static eqf d() {
        return INSTANCE;
    }

    /** Records whether the inner DP SDK started. */
    public void d(boolean success) {
        innerDpInitSuccess = success;
    }

    /** Whether the reward SDK's own DP SDK has started. */
    public boolean b() {
        return innerDpInitSuccess;
    }

    /** Records the host's empower result. */
    public void a(boolean result) {
        initEmpower = result;
    }
}
