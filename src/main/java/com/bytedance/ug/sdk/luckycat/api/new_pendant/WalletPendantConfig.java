package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.content.Context;

/**
 * Config for an {@link IWalletPendantView}: the height of the pendant in pixels.
 */
public class WalletPendantConfig extends PendantConfig {

    private final int heightInPixel;

    public WalletPendantConfig(Context context, int heightInPixel) {
        super(context);
        this.heightInPixel = heightInPixel;
    }

    public int getHeightInPixel() {
        return heightInPixel;
    }
}
