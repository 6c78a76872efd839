package com.bytedance.ug.sdk.luckycat.api.view;

import java.util.Map;

/**
 * 视图事件监听：gets events such as "show", "dismiss" and "end" from SDK pages, dialogs and
 * pendants.
 */
public interface IEventListener {

    /**
     * @param event  the event name
     * @param params extra values of the event, or null
     */
    void onEvent(String event, Map<String, String> params);
}
