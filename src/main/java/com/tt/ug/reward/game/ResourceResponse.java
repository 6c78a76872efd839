package com.tt.ug.reward.game;

/** A preloaded resource as PreloadReader.fetch gives it. */
public class ResourceResponse {
    private final CacheEntry entry;

    ResourceResponse(CacheEntry entry) {
        this.entry = entry;
    }

    public CacheEntry getEntry() {
        return entry;
    }
}
