package com.tt.ug.reward.game;

/** Writes a fetched response into the cache, then reports the preload done (state 2) or failed. */
class PreloadSuccessJob extends PreloadTask {
    private final CacheStorage db;

    PreloadSuccessJob(PreloadRequest request, PreloadDispatcher loader, CacheStorage db) {
        super(request, loader);
        this.db = db;
    }

    @Override
    public void run() {
        CacheEntry entry = request.getCacheMode();
        boolean stored = entry != null && db.put(request.getCacheKey(), entry, request.getTimestamp());
        PreloadUtils.closeQuietly(entry);
        if (stored) {
            request.setPriority(2);
            loader.enqueueResult(request);
        } else {
            loader.enqueueFailed(request);
        }
    }
}
