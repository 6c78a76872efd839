package com.bytedance.pangrowth.reward;

/**
 * Kind of content-SDK (DP) button click handed to the host app's red-package function
 * (clickDPButton). The code here names no kinds.
 */
public enum DpSDKClickType {
}
