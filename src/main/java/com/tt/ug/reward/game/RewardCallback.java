package com.tt.ug.reward.game;

import java.util.Map;

/**
 * Receives the outcome of a reward request: a result map, completion, or an error code with a
 * message.
 */
public interface RewardCallback {
    /**
     * 奖励结果回调
     */
    void onResult(Map<String, Object> result);

    void onComplete();

    /**
     * @param errorCode 错误码
     * @param errorInfo 错误信息
     */
    void onError(int errorCode, String errorInfo);
}
