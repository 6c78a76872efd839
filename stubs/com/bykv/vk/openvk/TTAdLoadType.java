// Stand-in for the second ad SDK (com.bykv.vk.openvk): whether a request is a load.
package com.bykv.vk.openvk;

public enum TTAdLoadType {
    LOAD
}
