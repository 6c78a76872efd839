package com.tt.ug.reward.game;

/** Whether a preload request is already answered by the cache. */
class RequestComparator {
    static boolean isCached(PreloadRequest request, CacheStorage storage) {
        return storage != null && request.getCacheKey() != null && storage.contains(request.getCacheKey());
    }

    static boolean isFresh(CacheStorage storage, PreloadRequest request) {
        return storage.isFresh(request.getCacheKey());
    }
}
