package com.tt.ug.le.game;

/**
 * Content-SDK (DP) start flags set by the host through RedPackageSDK: whether the DP SDK that the
 * reward SDK starts itself came up, and the host's empower (authorisation) result.
 */
public class DpInitState {
    private static final DpInitState INSTANCE = new DpInitState();

    private volatile boolean innerDpInitSuccess;
    private volatile boolean initEmpower;

    private DpInitState() {
    }

    public static DpInitState getInstance() {
        return INSTANCE;
    }

    /** Records whether the inner DP SDK started. */
    public void setInnerDpInitSuccess(boolean success) {
        innerDpInitSuccess = success;
    }

    /** Whether the reward SDK's own DP SDK has started. */
    public boolean isInnerDpInitSuccess() {
        return innerDpInitSuccess;
    }

    /** Records the host's empower result. */
    public void setInitEmpower(boolean result) {
        initEmpower = result;
    }
}
