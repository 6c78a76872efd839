/*
 * Reports count, size, hits and per-key maps for a named source.
 */
package com.tt.ug.reward.game;

import java.util.Map;

public interface SizeCalculator {

    long getCount();

    Map<String, Long> getCountMap();

    long getSize();

    Map<String, Long> getSizeMap();

    long getHits();

    String getName();

}
