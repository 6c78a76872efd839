package com.tt.ug.le.game;

import org.json.JSONObject;

/**
 * 事件出口：where the SDK's events and log lines go.
 */
public interface EventSink {

    void onEvent(String eventName, JSONObject extras);

    void setSessionInfo(SessionInfo result);

    void log(int level, String tag, String message);
}
