/*
 * Three cache outcomes; a new CacheRecord starts in CACHE_NONE.
 */
package com.tt.ug.reward.game;

public enum CacheState {
    CACHE_NONE,
    CACHE_EXPIRED,
    CACHE_GET
}
