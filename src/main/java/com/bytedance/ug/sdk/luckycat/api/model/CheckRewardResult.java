/*
 * Immutable query result: the four values are set once in the constructor and afterwards are only
 * read through the getters.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

import org.json.JSONObject;

/**
 * 任务奖励查询结果：schema 是领取入口（交给 goReward），extra 是任务自带的数据。
 */
public class CheckRewardResult {

    private final String taskKey;
    private final int status;
    private final String schema;
    /**
     * Stores the caller's JSONObject itself rather than a copy, so later changes the caller makes
     * to that object show through getExtra.
     */
    private final JSONObject extra;

    public CheckRewardResult(String taskKey, int status, String schema, JSONObject extra) {
        this.taskKey = taskKey;
        this.status = status;
        this.schema = schema;
        this.extra = extra;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getStatus() {
        return status;
    }

    public String getSchema() {
        return schema;
    }

    /** 可能为 null */
    public JSONObject getExtra() {
        return extra;
    }
}
