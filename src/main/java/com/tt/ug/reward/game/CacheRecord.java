/*
 * Mutable holder pairing a string key with a CacheState; a new record has a null key and starts in
 * CACHE_NONE until setState changes it.
 */
package com.tt.ug.reward.game;

public final class CacheRecord {

    private String key;
    private CacheState state;

    public CacheRecord() {
        super();
        key = null;
        state = CacheState.CACHE_NONE;
    }

    public CacheState getState() {
        return state;
    }

    public void setState(CacheState state) {
        this.state = state;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
