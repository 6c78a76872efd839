package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig;

/**
 * UI依赖 of the SDK; keeps the host's image loader (RedConfig.luckyCatImageLoader, may be null).
 */
public class UiConfigImpl implements ILuckyCatUIConfig {

    private final Object imageLoader;

    public UiConfigImpl(Object imageLoader) {
        this.imageLoader = imageLoader;
    }
}
