/*
 * Adapts a CacheStorage to SizeCalculator under the fixed name "TTPreload", answering count, size,
 * both maps and hits from the storage's single count.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

class DatabaseSizeCalculator implements SizeCalculator {

    private CacheStorage source;
    private String key;

    DatabaseSizeCalculator(CacheStorage cacheStorage, String key) {
        cacheStorage = (CacheStorage) ZeusTransformUtils.wrapperContextForParams(cacheStorage, CacheStorage.class, "com.byted.rewardx");
        this.source = cacheStorage;
        this.key = key;
    }

    @Override
    public long getCount() {
        return source.getCount();
    }

    @Override
    public Map<String, Long> getCountMap() {
        // With an empty or null key there is no label to file the count under, so both map getters
        // return null rather than an empty map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Map<String, Long> details = new HashMap<>();
        details.put(key, source.getCount());
        return details;
    }

    @Override
    public long getSize() {
        return source.getCount();
    }

    @Override
    public Map<String, Long> getSizeMap() {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Map<String, Long> details = new HashMap<>();
        details.put(key, source.getCount());
        return details;
    }

    @Override
    public long getHits() {
        // The count is read before reset, so the caller gets the value accumulated up to this
        // call, and the storage is reset each time getHits runs.
        long missCount = source.getCount();
        source.reset();
        return missCount;
    }

    @Override
    public String getName() {
        return "TTPreload";
    }
}
