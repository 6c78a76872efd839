/*
 * Process-wide store of loop-check intervals keyed by level name and merged from server maps, plus
 * check request models registered per access key and loop level.
 */
package com.tt.ug.reward.game;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.policy.loop.model.LoopInterval;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Loop-check intervals the server sets per level, and the checks registered for looping. */
public class LoopIntervalManager {
    private static final LoopIntervalManager INSTANCE = new LoopIntervalManager();
    private final Map<String, LoopInterval> intervals = new ConcurrentHashMap<>();
    private final Map<String, CheckRequestParamModel> registered = new ConcurrentHashMap<>();

    public static LoopIntervalManager getInstance() {
        return INSTANCE;
    }

    /**
     * Merges: levels in the new map replace earlier intervals, other levels keep theirs, and a
     * null map changes nothing.
     */
    public void setIntervals(Map<String, LoopInterval> intervalMap) {
        if (intervalMap != null) {
            intervals.putAll(intervalMap);
        }
    }

    public void register(String accessKey, CheckRequestParamModel model, OptionCheckUpdateParams params) {
        // The key joins the access key and loop level with "|", so registering again for the same
        // pair replaces the earlier model.
        registered.put(accessKey + "|" + params.getLoopLevel(), model);
    }

    /**
     * Null for a level no server map has supplied.
     */
    public LoopInterval getInterval(String level) {
        return intervals.get(level);
    }
}
