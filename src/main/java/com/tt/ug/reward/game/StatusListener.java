package com.tt.ug.reward.game;

/**
 * 状态监听器接口
 */
public interface StatusListener {
    /**
     * 状态变化回调
     * @param status 状态值
     */
    void onStatusChanged(int status);
}
