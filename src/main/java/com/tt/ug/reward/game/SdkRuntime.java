package com.tt.ug.reward.game;

import android.content.Context;

/** The running SDK as the data sources see it: its context, and whether they log. */
public class SdkRuntime {
    public static boolean DEBUG = false;
    private static final SdkRuntime INSTANCE = new SdkRuntime();

    public static SdkRuntime getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ConfigManager.getInstance().getAppContext();
    }
}
