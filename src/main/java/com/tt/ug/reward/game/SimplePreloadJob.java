package com.tt.ug.reward.game;

/** A network preload on a fetcher of its own instead of the configured one. */
class SimplePreloadJob extends FetcherJob {
    SimplePreloadJob(PreloadRequest request, PreloadDispatcher loader, CacheStorage db) {
        super(request, new OkHttpFetcher(), loader, db, false);
    }
}
