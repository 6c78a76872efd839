// Stand-in for the offline-package client's loop-check interval (com.bytedance.geckox).
package com.bytedance.geckox.policy.loop.model;

import com.google.gson.annotations.SerializedName;

public class LoopInterval {
    @SerializedName("interval")
    public int interval;
}
