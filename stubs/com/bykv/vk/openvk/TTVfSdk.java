// Stand-in for the second ad SDK (com.bykv.vk.openvk): gives the one ad manager.
package com.bykv.vk.openvk;

public final class TTVfSdk {
    private static final TTVfManager MANAGER = new TTVfManager();

    private TTVfSdk() {
    }

    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
