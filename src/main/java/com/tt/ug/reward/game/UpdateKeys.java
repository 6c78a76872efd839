package com.tt.ug.reward.game;

import com.bytedance.geckox.policy.v4.model.V4RequestModel;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Keys naming a package check, and the root folder of a package. */
public class UpdateKeys {
    public static String buildKey(String accessKey, String channel, List<String> channels) {
        return accessKey + "|" + channel + "|" + (channels == null ? "" : new TreeSet<>(channels));
    }

    public static String getRequestKey(Map<String, V4RequestModel> requestModels) {
        return String.join(",", new TreeSet<>(requestModels.keySet()));
    }

    /** Packages of an access key live under its root folder, whatever their group or channel. */
    public static String findRootDir(Map<String, String> rootDirs, String accessKey, String groupName, String channel) {
        return rootDirs == null ? null : rootDirs.get(accessKey);
    }
}
