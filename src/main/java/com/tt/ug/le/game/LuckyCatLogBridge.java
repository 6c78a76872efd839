package com.tt.ug.le.game;

import org.json.JSONObject;

/**
 * Default event sink that forwards events to LuckyCat SDK.
 * 日志桥接器
 */
public class LuckyCatLogBridge implements EventSink {

    /**
     * Passes the event name and extras to SdkFacade unchanged.
     */
    @Override
    public void onEvent(String eventName, JSONObject extras) {
        SdkFacade.getInstance().sendEvent(eventName, extras);
    }

    // 预留的方法
    @Override
    public void setSessionInfo(SessionInfo result) {}

    /**
     * No throwable is available here, so null is passed for it.
     */
    @Override
    public void log(int level, String tag, String message) {
        SdkFacade.getInstance().log(level, tag, message, null);
    }
}
