/*
 * Returns a reward-availability query as a CheckRewardResult, or a failure code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;

/**
 * 查询任务奖励是否可领取的回调。
 */
public interface ICheckRewardCallback {

    void onSuccess(CheckRewardResult checkRewardResult);

    void onFail(int code, String msg);
}
