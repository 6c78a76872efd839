package com.tt.ug.reward.game;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One RewardAdLoader per ad unit (rit), so an ad loaded ahead is found again when it is shown.
 */
public final class RewardAdLoaderFactory {

    private static final ConcurrentHashMap<String, RewardAdLoader> LOADERS = new ConcurrentHashMap<>();

    private RewardAdLoaderFactory() {
    }

    public static RewardAdLoader obtain(String rit) {
        String key = rit == null ? "" : rit;
        RewardAdLoader loader = LOADERS.get(key);
        if (loader == null) {
            RewardAdLoader created = new RewardAdLoader();
            loader = LOADERS.putIfAbsent(key, created);
            if (loader == null) {
                loader = created;
            }
        }
        return loader;
    }
}
