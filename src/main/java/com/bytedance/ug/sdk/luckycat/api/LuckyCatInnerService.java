/*
 * Adds isTaskDone, which only forwards to the inherited isPendantTaskDone and adds no logic of its
 * own.
 */
package com.bytedance.ug.sdk.luckycat.api;

/**
 * 插件内部服务，给 RedPackageSDK 使用。
 */
public interface LuckyCatInnerService extends ILuckyCatService {

    /** 挂件任务是否完成（宿主侧的名字） */
    default boolean isTaskDone() {
        return isPendantTaskDone();
    }
}
