// Stand-in for the host app's plug-in framework (com.bytedance.pangle): records which plug-in
// activity runs under which stub activity, per plug-in.
package com.bytedance.pangle;

import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentManager {
    private static final Map<String, Map<String, String>> STUBS = new LinkedHashMap<>();

    public static synchronized void registerActivity(String pluginPkgName, String stubActivity, String[] activities) {
        Map<String, String> stubs = STUBS.computeIfAbsent(pluginPkgName, k -> new LinkedHashMap<>());
        for (String activity : activities) {
            stubs.put(activity, stubActivity);
        }
    }

    /** Plug-in activity class name to stub activity name, for one plug-in. */
    public static synchronized Map<String, String> getRegisteredActivities(String pluginPkgName) {
        Map<String, String> stubs = STUBS.get(pluginPkgName);
        return stubs == null ? new LinkedHashMap<>() : new LinkedHashMap<>(stubs);
    }
}
