// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): whether a request is a load or a preload.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
