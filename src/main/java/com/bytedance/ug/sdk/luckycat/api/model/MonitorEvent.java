/*
 * Mutable monitoring record with a service name, an int status and a string-to-string category
 * map, filled through setters and handed to the host's onMonitorEvent.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

import java.util.Map;

/**
 * 监控事件：服务名、状态和分类维度。
 */
public class MonitorEvent {

    private String serviceName;
    private int status;
    /**
     * Stored by reference, not copied, and null until setCategory runs.
     */
    private Map<String, String> category;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Map<String, String> getCategory() {
        return category;
    }

    public void setCategory(Map<String, String> category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // The map prints through its own toString, and any null field prints as "null".
        return "MonitorEvent{serviceName=" + serviceName + ", status=" + status + ", category=" + category + "}";
    }
}
