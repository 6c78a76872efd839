package com.tt.ug.reward.game;

/** Picks cached files in ResourceHost.find. */
public interface CacheFilter {
    boolean accept(LocalResourceFile item);
}
