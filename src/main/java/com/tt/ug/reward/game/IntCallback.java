package com.tt.ug.reward.game;

/**
 * 整数回调接口
 * 用于回调返回整数结果
 * 
 */
public interface IntCallback {

    /**
     * 回调结果数据
     * @param value 结果值
     */
    void onResult(int value);
}
