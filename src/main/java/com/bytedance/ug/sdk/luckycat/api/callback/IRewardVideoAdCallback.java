package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 激励视频回调。各阶段都经 onRewardSuccess 回来，阶段号见 RewardData#getResultCode()。
 */
public interface IRewardVideoAdCallback {

    void onRewardSuccess(RewardData rewardData);

    /**
     * @param errorCode    SDK 错误码
     * @param errorMsg     错误信息
     * @param sdkErrorCode 广告 SDK 的原始错误码
     */
    void onRewardFail(int errorCode, String errorMsg, int sdkErrorCode);
}
