// Stand-in for the offline-package client's check request body (com.bytedance.geckox): device
// common info, local channel versions, deployments, custom params and request meta.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckRequestBodyModel {
    @SerializedName("common")
    private Common common;
    @SerializedName("local")
    private Map<String, Map<String, LocalChannel>> local;
    @SerializedName("deployments")
    private Map<String, Object> deployments;
    @SerializedName("custom")
    private Map<String, Map<String, Object>> custom;
    @SerializedName("request_meta")
    private RequestMeta requestMeta;

    public void setCommon(Common common) {
        this.common = common;
    }

    public void setLocal(Map<String, Map<String, LocalChannel>> local) {
        this.local = local;
    }

    public void setDeployments(Map<String, Object> deployments) {
        this.deployments = deployments;
    }

    public void setCustom(Map<String, Map<String, Object>> custom) {
        this.custom = custom;
    }

    public void setRequestMeta(RequestMeta requestMeta) {
        this.requestMeta = requestMeta;
    }

    public static class TargetChannel {
        @SerializedName("c")
        public String channelName;
        @SerializedName("from")
        public List<String> from;

        public TargetChannel(String channelName) {
            this.channelName = channelName;
            this.from = new ArrayList<>();
        }
    }

    public static class LocalChannel {
        @SerializedName("l_v")
        public long localVersion;
    }

    public static class RequestMeta {
        @SerializedName("req_type")
        public int requestType;

        public RequestMeta(int requestType) {
            this.requestType = requestType;
        }
    }
}
