/*
 * Shared logger that writes every message at verbose level under the VideoLog tag, whatever the
 * isDebug argument.
 */
package com.tt.ug.reward.game;

public class VideoLogger {

    public static final String TAG = "VideoLog";

    public static class InstanceHolder {
        public static VideoLogger instance = new VideoLogger();
    }

    public static VideoLogger getInstance() {
        return InstanceHolder.instance;
    }

    public VideoLogger() {
    }

    public void log(String log, boolean isDebug) {
        Logger2.verbose(TAG, log);
    }
}
