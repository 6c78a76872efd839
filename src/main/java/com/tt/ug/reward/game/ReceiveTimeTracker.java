package com.tt.ug.reward.game;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps when each page message arrived, until its response is sent.
 */
public class ReceiveTimeTracker {
    private static final ReceiveTimeTracker INSTANCE = new ReceiveTimeTracker();
    private final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();

    public static ReceiveTimeTracker getInstance() {
        return INSTANCE;
    }

    public void markReceived(String responseId) {
        if (responseId != null) {
            times.put(responseId, System.currentTimeMillis());
        }
    }

    /**
     * 0 when the id was not marked.
     */
    public long getReceiveTime(String responseId) {
        Long time = responseId == null ? null : times.remove(responseId);
        return time == null ? 0 : time;
    }
}
