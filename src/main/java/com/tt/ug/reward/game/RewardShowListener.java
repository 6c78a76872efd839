package com.tt.ug.reward.game;

import java.util.Map;

/**
 * Every callback carries isCache, which tells whether the shown ad came from the cache. One
 * listener can therefore serve both cached and fresh shows.
 */
public interface RewardShowListener {
    /**
     * 展示结果回调
     * @param isCache   是否拿缓存
     */
    void onShowResult(Map<String, Object> extra, boolean isCache);

    /**
     * 展示错误回调
     * @param errCode  错误码
     * @param errMsg   错误信息
     * @param isCache  是否拿缓存
     */
    void onShowError(int errCode, String errMsg, boolean isCache);

    /**
     * 视频广告展示
     * @param isCache  是否拿缓存
     */
    void onAdShow(boolean isCache);

    /**
     * 素材点击
     * @param isCache  是否拿缓存
     */
    void onAdClick(boolean isCache);

    /**
     * 视频广告关闭
     * @param isCache  是否拿缓存
     */
    void onAdClose(boolean isCache);

    /**
     * 奖励回调
     * @param isCache  是否拿缓存
     */
    void onReward(boolean isCache);

    /**
     * 视频广告跳过
     * @param isCache  是否拿缓存
     */
    void onAdSkip(boolean isCache);
}
