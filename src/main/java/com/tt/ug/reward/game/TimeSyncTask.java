package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 * Asks the host's data provider for the server time; the answer carries {@code cur_time} in
 * seconds, at the top level or under {@code data}.
 */
public class TimeSyncTask implements Runnable {
    /** Module id of the server-time request. */
    public static final int MODULE_SERVER_TIME = 1;

    public interface TimeCallback {
        void onSuccess(long timestamp);

        void onFailure(int code, String message);
    }

    private final TimeCallback callback;

    public TimeSyncTask(TimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        long seconds;
        try {
            String response = PedometerManager.getInstance().requestData(MODULE_SERVER_TIME, null);
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            seconds = (data != null ? data : json).optLong("cur_time");
        } catch (Exception e) {
            callback.onFailure(-1, String.valueOf(e.getMessage()));
            return;
        }
        if (seconds <= 0) {
            callback.onFailure(-2, "no cur_time");
            return;
        }
        callback.onSuccess(seconds * 1000L);
    }
}
