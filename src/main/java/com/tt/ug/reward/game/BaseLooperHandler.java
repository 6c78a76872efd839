package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;

/** A handler on the given looper, the main one by default. */
public abstract class BaseLooperHandler extends Handler {

    public BaseLooperHandler() {
        super(Looper.getMainLooper());
    }

    public BaseLooperHandler(Looper looper) {
        super(looper);
    }
}
