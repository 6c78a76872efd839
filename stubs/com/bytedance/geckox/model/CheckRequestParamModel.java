// Stand-in for the offline-package client's per-call check params (com.bytedance.geckox): the
// channels to check and their group.
package com.bytedance.geckox.model;

import java.util.ArrayList;
import java.util.List;

public class CheckRequestParamModel {
    private final List<CheckRequestBodyModel.TargetChannel> targetChannels = new ArrayList<>();
    private String group;

    public CheckRequestParamModel(List<String> channels, String group) {
        for (String channel : channels) {
            targetChannels.add(new CheckRequestBodyModel.TargetChannel(channel));
        }
        this.group = group;
    }

    public List<CheckRequestBodyModel.TargetChannel> getTargetChannels() {
        return targetChannels;
    }

    public String getGroup() {
        return group;
    }
}
