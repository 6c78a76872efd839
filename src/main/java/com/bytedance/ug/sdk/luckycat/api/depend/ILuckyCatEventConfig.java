/*
 * Host sinks for SDK reporting: named analytics events with JSON parameters, MonitorEvent records,
 * and log lines carrying a level, tag, message and Throwable.
 */
package com.bytedance.ug.sdk.luckycat.api.depend;

import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent;

import org.json.JSONObject;

/**
 * 事件上报依赖：埋点、监控、日志。
 */
public interface ILuckyCatEventConfig {

    void onAppLogEvent(String event, JSONObject params);

    void onMonitorEvent(MonitorEvent monitorEvent);

    void onALogEvent(int logLevel, String tag, String msg, Throwable t);
}
