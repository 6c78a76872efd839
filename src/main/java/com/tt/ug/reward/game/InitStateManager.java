/*
 * Tracks three startup tasks and fires a single host callback when initialization is over. Callers
 * report progress through onTaskFinished with one of the task name constants, which sets a
 * volatile flag. Once all three flags are true the stored callback runs. onSdkInitialized and
 * onPermissionDenied fire it at once without touching the flags. The callback is cleared after it
 * runs, so a callback must be set before the finishing event or that event is not delivered to it.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * 初始化状态管理器
 * 使用单例模式管理SDK的初始化流程，确保初始化完成后进行兜底回调
 * 
 */
public class InitStateManager {

    /** 日志标签 */
    public static final String TAG = "InitStateManager";

    // 初始化任务完成状态标识（volatile确保立即可见性）
    private volatile boolean systemPedometerReady = false;

    private volatile boolean brandPedometerReady = false;

    private volatile boolean mainProcessReady = false;
    // 初始化任务名称定义
    public static final String TASK_SYSTEM_PEDOMETER = "system_pedometer";

    public static final String TASK_BRAND_PEDOMETER = "brand_pedometer";

    public static final String TASK_MAIN_PROCESS = "main_process";

    /** 单例实例 */
    private static final InitStateManager INSTANCE = new InitStateManager();

    /** 初始化完成回调 */
    private InitFinishCallback finishCallback;

    /**
     * 私有构造函数，防止外部实例化
     */
    private InitStateManager() {

    }

    /**
     * 获取单例实例
     * @return InitStateManager单例对象
     */
    public static InitStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * 设置初始化完成回调
     * @param finishCallback 初始化完成回调
     */
    public void setFinishCallback(InitFinishCallback finishCallback) {
        // Replacing the callback re-arms notification; because the flags are never reset, any
        // later onTaskFinished call after all three tasks are done fires the new callback
        // immediately.
        finishCallback = (InitFinishCallback) ZeusTransformUtils.wrapperContextForParams(finishCallback,InitFinishCallback.class,"com.byted.rewardx");
        this.finishCallback = finishCallback;
    }

    /**
     * 初始化任务完成回调
     * 根据任务名称更新对应的完成状态
     * 
     * @param taskName 完成的初始化任务名称
     */
    public void onTaskFinished(String taskName) {
        // A null or empty name returns before logging and before the completion check.
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        switch (taskName) {
            case TASK_BRAND_PEDOMETER:
                brandPedometerReady = true;
                break;
            case TASK_SYSTEM_PEDOMETER:
                //系统计步器初始化完成
                systemPedometerReady = true;
                break;
            case TASK_MAIN_PROCESS:
                //主进程初始化完成
                mainProcessReady = true;
                break;
            // Unknown names change no flag but still reach the completion check below, so they can
            // trigger the callback once all flags are set.
            default:
                break;
        }
        // 输出调试日志
        Logger.d(TAG, "onInitTaskFinish: " + taskName);
        // 检查是否所有任务都已完成，如果是则通知外部
        if (isAllTasksFinished()) {
            notifyFinishCallback();
        }

    }

    /**
     * 检查所有初始化任务是否完成
     * @return true表示所有任务完成，false表示仍有任务未完成
     */
    private boolean isAllTasksFinished() {
        boolean allFinished = systemPedometerReady && brandPedometerReady && mainProcessReady;
        Logger.d(TAG, "allInitTaskFinish: " + allFinished);
        return allFinished;
    }

    /**
     * 判断初始化是否完成
     * @return true表示初始化完成，false表示未完成
     */
    public boolean isInitFinished() {
        // Reads only the flags, so it can stay false after onSdkInitialized or onPermissionDenied
        // has already fired the callback.
        return isAllTasksFinished();
    }

    /**
     * SDK已初始化回调
     * 直接通知外部初始化已结束
     */
    public void onSdkInitialized() {
        Logger.d(TAG, "onSDKHasInit");
        notifyFinishCallback();
    }

    /**
     * 权限拒绝回调
     * 当用户拒绝相关权限时调用，通知外部初始化已结束
     */
    public void onPermissionDenied() {
        Logger.d(TAG, "onPermissionDenied");
        notifyFinishCallback();
    }

    /**
     * 通知外部初始化完成
     * 并清空回调，确保只会调用一次
     */
    private void notifyFinishCallback() {
        Logger.d(TAG, "notifyInitFinish");
        if (finishCallback != null) {
            finishCallback.onFinish();
            // Clearing makes every later notify a no-op until setFinishCallback stores a new
            // callback.
            finishCallback = null;
            Logger.d(TAG, "notifyInitFinish success");
        }
    }
}
