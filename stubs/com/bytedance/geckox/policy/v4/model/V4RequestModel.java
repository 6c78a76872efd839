// Stand-in for the offline-package client's v4 request of one access key (com.bytedance.geckox):
// custom params and the deployment (groups and target channels).
package com.bytedance.geckox.policy.v4.model;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V4RequestModel {
    private final Map<String, Object> custom;
    private final V4DeploymentModel deployment;

    public V4RequestModel(Map<String, Object> custom, V4DeploymentModel deployment) {
        this.custom = custom;
        this.deployment = deployment;
    }

    public Map<String, Object> getCustom() {
        return custom;
    }

    public V4DeploymentModel getDeployment() {
        return deployment;
    }

    /** A group of channels, with the sync id it was asked for. */
    public static class a {
        @SerializedName("name")
        private final String name;
        @SerializedName("from")
        private final String from;

        public a(String name) {
            this(name, null);
        }

        public a(String name, String from) {
            this.name = name;
            this.from = from;
        }

        public String a() {
            return name;
        }
    }

    public static class V4DeploymentModel {
        @SerializedName("group_name")
        private final List<a> groupName;
        @SerializedName("target_channels")
        private final List<CheckRequestBodyModel.TargetChannel> targetChannels;

        public V4DeploymentModel() {
            this(new ArrayList<>(), new ArrayList<>());
        }

        public V4DeploymentModel(List<a> groupName, List<CheckRequestBodyModel.TargetChannel> targetChannels) {
            this.groupName = groupName == null ? new ArrayList<>() : groupName;
            this.targetChannels = targetChannels == null ? new ArrayList<>() : targetChannels;
        }

        public List<a> getGroupName() {
            return groupName;
        }

        public List<CheckRequestBodyModel.TargetChannel> getTargetChannels() {
            return targetChannels;
        }
    }
}
