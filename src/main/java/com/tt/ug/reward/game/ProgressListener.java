package com.tt.ug.reward.game;

/**
 * 进度监听器接口
 */
public interface ProgressListener {
    /**
     * 进度更新回调
     * @param progress 当前进度值
     */
    void onProgress(int progress);
}
