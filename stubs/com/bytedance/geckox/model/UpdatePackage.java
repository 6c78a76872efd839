// Stand-in for the offline-package client's package description (com.bytedance.geckox): which
// access key and channel, the server version, where the full zip is, and the local version.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdatePackage {
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("channel")
    private String channel;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("version")
    private long version;
    @SerializedName("from")
    private List<String> from;
    @SerializedName("package")
    private Package fullPackage;
    private transient long localVersion;

    public String getAccessKey() {
        return accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getVersion() {
        return version;
    }

    public List<String> getFrom() {
        return from == null ? new ArrayList<>() : from;
    }

    public Package getFullPackage() {
        return fullPackage;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(long localVersion) {
        this.localVersion = localVersion;
    }

    @Override
    public String toString() {
        return accessKey + "/" + channel + "@" + version;
    }

    public static class Package {
        @SerializedName("url_list")
        private List<String> urlList;
        @SerializedName("md5")
        private String md5;

        public List<String> getUrlList() {
            return urlList;
        }

        public String getMd5() {
            return md5;
        }
    }
}
