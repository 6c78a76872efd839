package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.content.Context;

/**
 * 创建挂件的配置。Wallet and app pendants need the subclasses {@link WalletPendantConfig} and
 * {@link AppPendantConfig}.
 */
public class PendantConfig {

    private final Context context;

    /**
     * @param context the context the pendant view is built with; most pendants need an Activity
     */
    public PendantConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
