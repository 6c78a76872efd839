/*
 * Immutable snapshot of one rewarded-video progress event: a stage code plus two flags, all fixed
 * at construction and exposed only through getters.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * 激励视频进度：resultCode 1 加载完成，2 奖励验证通过，3 展示，4 点击，5 播放完成，6 跳过，7 关闭。
 */
public class RewardData {

    /**
     * Nothing keeps resultCode within 1 to 7; any int passed in is stored and returned as is.
     */
    private final int resultCode;
    private final boolean awardAgain;
    private final boolean hitCache;

    public RewardData(int resultCode, boolean awardAgain, boolean hitCache) {
        this.resultCode = resultCode;
        this.awardAgain = awardAgain;
        this.hitCache = hitCache;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** 是否为再看一次（二次激励） */
    public boolean isAwardAgain() {
        return awardAgain;
    }

    /** 广告是否命中缓存 */
    public boolean getHitCache() {
        return hitCache;
    }

    @Override
    public String toString() {
        return "RewardData{resultCode=" + resultCode + ", awardAgain=" + awardAgain + ", hitCache=" + hitCache + "}";
    }
}
