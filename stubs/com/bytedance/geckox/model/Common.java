// Stand-in for the offline-package client's device/app block of a check request (com.bytedance.geckox).
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

public class Common {
    @SerializedName("aid")
    public String appId;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("device_model")
    public String deviceModel;
    @SerializedName("ac")
    public String networkType;
    @SerializedName("region")
    public String region;
    @SerializedName("uid")
    public String uid;

    public Common(String appId, String appVersion, String deviceId, String deviceModel, String networkType,
                  String region, String uid) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.networkType = networkType;
        this.region = region;
        this.uid = uid;
    }
}
