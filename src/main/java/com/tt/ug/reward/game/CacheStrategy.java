package com.tt.ug.reward.game;

/** How a preload fetches its URL; the default is OkHttpFetcher. */
public interface CacheStrategy extends Fetcher {
}
