/*
 * Serves preload reads from the cache and queues fetches on the dispatcher: preload enqueues one
 * request per URL, while resolvePath and fetch only look in the cache.
 */
package com.tt.ug.reward.game;

import java.util.List;

/** PreloadReader over the dispatcher and the cache. */
class DefaultPreloadReader implements PreloadReader {
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
     */
    private static final long MAX_AGE = 7 * 24 * 3600 * 1000L;
    private final PreloadDispatcher dispatcher;
    private final CacheStorage storage;

    DefaultPreloadReader(PreloadDispatcher dispatcher, CacheStorage storage) {
        this.dispatcher = dispatcher;
        this.storage = storage;
    }

    @Override
    public String resolvePath(String url, String label, String category) {
        CacheKey key = new CacheKey(url);
        // Returns the URL itself when the cache holds an entry for it that is still fresh,
        // otherwise null.
        return storage.contains(key) && storage.isFresh(key) ? url : null;
    }

    @Override
    public void preload(String url, List<String> urls, String tag, CacheRule tunnel) {
        // Each URL in the list becomes its own normal-priority request keyed by that URL, with the
        // shared tag and listener.
        for (String each : urls) {
            dispatcher.enqueueFetch(PreloadRequest.newBuilder()
                    .setCacheKey(new CacheKey(each))
                    .setUrl(each)
                    .setTag(tag)
                    .setListener(tunnel)
                    .setStrategy(Priority.NORMAL)
                    .setTimestamp(MAX_AGE)
                    .setMimeType(PreloadManager.getInstance().getUserAgent())
                    .build());
        }
    }

    @Override
    public ResourceResponse fetch(String url, String label, String category) {
        CacheEntry entry = storage.get(new CacheKey(url));
        // A cache miss gives null; a hit is wrapped in a ResourceResponse.
        return entry == null ? null : new ResourceResponse(entry);
    }
}
