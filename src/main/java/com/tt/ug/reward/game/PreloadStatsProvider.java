/*
 * Aggregated preload statistics: totals and per-path counts, sizes and hits, nested detail maps, a
 * miss count, and adding or removing SizeCalculator sources.
 */
package com.tt.ug.reward.game;

import java.util.Map;

public interface PreloadStatsProvider extends PreloadMarker {

    long getTotalCount();

    long getCount(String path);

    void addListener(SizeCalculator calculator);

    Map<String, Map<String, Long>> getDetails();

    Map<String, Long> getDetails(String path);

    void removeListener(SizeCalculator sizeCalculator);

    long getTotalSize();

    long getSize(String path);

    Map<String, Map<String, Long>> getSizeDetails();

    Map<String, Long> getSizeDetails(String path);

    long getHitCount();

    long getHitCount(String path);

    Map<String, Map<String, Long>> getMissDetails();

    long getMissCount();

}
