/*
 * Routes LuckyCat event callbacks to the app's reporters: app-log events go to
 * PangrowthEventReporter.INSTANCE, monitor events go to CloudConfigSetter.instance, and internal
 * log lines go to an optional ReportLogger set through setLogCallback. ExcitingVideoAdConfig sends
 * all of its analytics events through the shared INSTANCE.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig;
import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

import org.json.JSONObject;

/**
 * 事件上报
 */
public class EventConfig implements ILuckyCatEventConfig {

    public static final EventConfig INSTANCE = new EventConfig();
    private final ILuckyCatService service;
    /**
     * Stays null until setLogCallback runs, and until then onALogEvent drops every log line.
     */
    private ReportLogger logCallback = null;

    public EventConfig() {
        service = (ILuckyCatService) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(ILuckyCatService.class),
                ILuckyCatService.class,
                "com.byted.rewardx");
    }

    public void setLogCallback(
            ReportLogger logCallback ) {
        this.logCallback = (ReportLogger) ZeusTransformUtils.wrapperContextForParams(logCallback,ReportLogger.class
                ,"com.byted.rewardx");
    }

    @Override
    public void onAppLogEvent(String event, JSONObject params) {
        PangrowthEventReporter.INSTANCE.reportEvent(event, params);
    }

    @Override
    public void onMonitorEvent(MonitorEvent monitorEvent) {
        CloudConfigSetter.instance.onMonitorEvent(monitorEvent);
    }

    @Override
    public void onALogEvent(int logLevel, String tag, String msg, Throwable t) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if setLogCallback replaces it in between.
        ReportLogger logCallback = this.logCallback;
        if (logCallback != null) {
            logCallback.log(logLevel, tag, msg, t);
        }
    }

}
