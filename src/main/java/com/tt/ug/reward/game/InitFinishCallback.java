package com.tt.ug.reward.game;

/**
 * 初始化完成回调接口
 * 用于通知调用方初始化流程已结束
 * 
 */
public interface  InitFinishCallback {

    /**
     * 初始化完成回调
     * <p>
     * 用户拒绝权限时也会回调
     * </p>
     */
    void onFinish();

}
