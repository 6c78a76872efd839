package com.tt.ug.reward.game;

/**
 * 计步器回调接口
 * 用于通知计步器初始化结果
 * 
 */
public interface PedometerCallback {

    /**
     * 初始化成功回调
     */
    void onSuccess();


    /**
     * 初始化失败回调
     */
    void onFailure();

}
