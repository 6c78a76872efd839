package com.tt.ug.reward.game;

/** Drops expired entries from the cache, then reports the clean-up done (state 5). */
class PreloadCheckJob extends PreloadTask {
    private final CacheStorage db;

    PreloadCheckJob(PreloadRequest request, PreloadDispatcher loader, CacheStorage db) {
        super(request, loader);
        this.db = db;
    }

    @Override
    public void run() {
        db.cleanExpired();
        request.setPriority(5);
        loader.enqueueResult(request);
    }
}
