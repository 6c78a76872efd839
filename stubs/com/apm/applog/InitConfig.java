// Stand-in for APM Insight's AppLog start settings (com.apm.applog.InitConfig).
package com.apm.applog;

import java.util.HashMap;
import java.util.Map;

public final class InitConfig {
    private final String aid;
    private final String channel;
    private final Map<String, String> commonHeader = new HashMap<>();
    private boolean silenceInBackground;
    private boolean customLaunch;
    private String did;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setSilenceInBackground(boolean silenceInBackground) {
        this.silenceInBackground = silenceInBackground;
    }

    public void putCommonHeader(Map<String, String> header) {
        if (header != null) {
            commonHeader.putAll(header);
        }
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setCustomLaunch(boolean customLaunch) {
        this.customLaunch = customLaunch;
    }

    String getAid() {
        return aid;
    }

    String getChannel() {
        return channel;
    }

    String getDid() {
        return did;
    }

    Map<String, String> getCommonHeader() {
        return commonHeader;
    }
}
