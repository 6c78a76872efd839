// Stand-in for the offline-package server's check answer (com.bytedance.geckox): the packages to
// update, clean-up strategies per access key and the loop intervals.
package com.bytedance.geckox.model;

import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CombineComponentModel {
    @SerializedName("packages")
    private List<UpdatePackage> packages;
    @SerializedName("universal_strategies")
    private Map<String, List<String>> universalStrategies;
    @SerializedName("global_config")
    private GlobalConfig globalConfig;

    public List<UpdatePackage> getPackages() {
        return packages;
    }

    /** Access key → channels the server has taken down, whose local copies go. */
    public Map<String, List<String>> getUniversalStrategies() {
        return universalStrategies;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig == null ? new GlobalConfig() : globalConfig;
    }

    public static class GlobalConfig {
        @SerializedName("check_update")
        private Map<String, LoopInterval> checkUpdate;

        public Map<String, LoopInterval> getCheckUpdate() {
            return checkUpdate;
        }
    }
}
