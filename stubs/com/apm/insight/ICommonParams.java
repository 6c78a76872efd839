// Stand-in for APM Insight's crash common params (com.apm.insight.ICommonParams): what the crash
// SDK asks the app for when it records a crash.
package com.apm.insight;

import java.util.List;
import java.util.Map;

public interface ICommonParams {
    Map<String, Object> getCommonParams();

    String getDeviceId();

    String getSessionId();

    Map<String, Integer> getPluginInfo();

    List<String> getPatchInfo();

    long getUserId();
}
