/*
 * ShortPlayTimerTask implements this by reading each value from its TimerTaskModel.
 */
package com.tt.ug.le.game;

/**
 * 计时挂件显示的数据：单次观看时长（秒）、剩余任务数、气泡文案、红包金额（分）。
 */
public interface TimerPendantModel {

    int getResidualTaskCount();

    int getViewingDuration();

    String getBubbleText();

    float getAmount();
}
