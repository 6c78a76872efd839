// Stand-in for the second ad SDK (com.bykv.vk.openvk): makes the ad loader for a context.
package com.bykv.vk.openvk;

import android.content.Context;

public final class TTVfManager {
    TTVfManager() {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}
