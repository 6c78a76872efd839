// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): makes the ad loader for a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
