package com.tt.ug.reward.game;

/**
 * hasLoadAd tells whether an ad was loaded. Failures go to onError with a code and a message.
 */
public interface RewardLoadListener {
    /**
     * 激励视频加载结果回调
     */
    void onLoadResult(boolean hasLoadAd);

    /**
     * 激励视频加载错误回调
     * @param errorCode         错误码
     * @param errorMsg          错误信息
     */
    void onError(int errorCode, String errorMsg);
}
