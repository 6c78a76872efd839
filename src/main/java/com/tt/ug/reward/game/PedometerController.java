package com.tt.ug.reward.game;

import android.content.Context;

/**
 * 计步器控制器接口
 * 定义计步功能的标准操作接口
 * 
 */
public interface PedometerController {

    /**
     *初始化计步器
     */
    void init(Context context);

    /**
     * 设置步数监听器
     *
     * @param listener 步数监听器
     */
    void setStepListener(IntCallback listener);

    /**
     * 判断是否支持计步功能
     * @return true表示支持，false表示不支持
     */
    boolean isAvailable();

    /**
     * 获取当前步数
     * @return 步数
     */
    int getStepCount();

    /**
     * 释放资源
     */
    void release();

    /**
     * 获取当前状态
     */
    int getStatus();
}
