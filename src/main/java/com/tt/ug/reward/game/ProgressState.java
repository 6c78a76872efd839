/*
 * Holds a single mutable progress value, shared through a static instance created on first use of
 * its holder; the public constructor still allows separate instances.
 */
package com.tt.ug.reward.game;

public class ProgressState {
    public long progress;

    public static class InstanceHolder {
        public static ProgressState instance = new ProgressState();
    }

    public static ProgressState getInstance() {
        return InstanceHolder.instance;
    }

    public ProgressState() {
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getProgress() {
        return progress;
    }
}
