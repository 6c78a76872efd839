/*
 * Holds the timestamps and reported-flags for one page and sends three analytics events through
 * LuckyCatConfigManager: open start, open finish and stay duration. Callers set isVisible,
 * enterTime and resumeTime directly and call markStarted. The finish event waits until all three
 * timestamps are positive and is sent at most once unless a caller resets isFinishReported. The
 * stay event is sent once per markStarted.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

/**
 * 页面停留时长上报工具类
 * 提供页面开启、停留时长等打点事件上报功能
 */
class PageStayTracker {

    // 页面是否可见
    var isVisible = false
    // 页面显示时间戳
    var enterTime = 0L
    // resume 的时间
    var resumeTime = 0L
    // 开启网页时间戳
    var startTime = 0L
    // 页面开启打点是否已上报
    var isFinishReported = false
    // 停留时长打点是否已上报
    var isDurationReported = false

    companion object {
        // 事件名称
        private const val OPEN_PAGE_START_EVENT = "luckycat_open_page_start"
        private const val OPEN_PAGE_FINISH_EVENT = "luckycat_open_page_finish"
        private const val STAY_DURATION_EVENT = "pangrowth_luckycat_stay_duration"

        /**
         * 浏览器页面事件
         */
        const val BROWSER_PAGE_EVENT = "BrowserPageEvent"
    }

    /**
     * 标记页面已开始加载
     */
    fun markStarted() {
        startTime = System.currentTimeMillis()
        isDurationReported = false // 重置停留时长上报标记
    }

    /**
     * 上报打开页面开始事件
     *
     * @param commonParams 通用打点参数
     */
    fun reportOpenPageStart(commonParams: JSONObject) {
        val params = JSONObject().apply {
            put("page_status", if (isVisible) 1 else 0)
            // 合并通用参数
            commonParams.keys().forEach { key ->
                put(key, commonParams.get(key))
            }
        }
        LuckyCatConfigManager.getInstance().sendEvent(OPEN_PAGE_START_EVENT, params)
    }

    /**
     * 上报打开页面完成事件
     *
     * @param commonParams 通用打点参数
     */
    fun reportOpenPageFinish(commonParams: JSONObject) {
        // 信息不完整或已经上报了则跳过
        if (enterTime <= 0 || startTime <= 0 || resumeTime <= 0 || isFinishReported) return
        // 页面状态判断
        val pageStatus = when {
            !isVisible -> 0  // 未知
            // With isVisible true and enterTime=1000, resumeTime=900 gives 2, while
            // resumeTime=1200 gives 1.
            resumeTime <= enterTime -> 2  // 后台预加载
            else -> 1  // 前台加载
        }
        // 使用两个完整加载流程的 duration
        val duration = maxOf(startTime - enterTime, resumeTime - enterTime)

        val params = JSONObject().apply {
            put("page_status", pageStatus)
            put("duration", duration)
            // 合并通用参数
            commonParams.keys().forEach { key ->
                put(key, commonParams.get(key))
            }
        }
        LuckyCatConfigManager.getInstance().sendEvent(OPEN_PAGE_FINISH_EVENT, params)
        isFinishReported = true
    }

    /**
     * 上报页面停留时长事件
     *
     * @param commonParams 通用打点参数
     */
    fun reportStayDuration(commonParams: JSONObject) {
        if (isDurationReported) return // 避免重复上报
        // The flag is set before sending, so even a throwing sendEvent blocks a resend until
        // markStarted clears it.
        isDurationReported = true

        // Measured from the last markStarted, not from enterTime.
        val stayDuration = System.currentTimeMillis() - startTime
        val params = JSONObject().apply {
            put("duration", stayDuration)
            put("timestamp", System.currentTimeMillis())
            // 合并通用参数
            commonParams.keys().forEach { key ->
                put(key, commonParams.get(key))
            }
        }
        LuckyCatConfigManager.getInstance().sendEvent(STAY_DURATION_EVENT, params)
    }
}
