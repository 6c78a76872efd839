/*
 * Process-wide holder in which each field has its own setter, and only context, hostUrl and ready
 * can be read back here. Fields are plain vars with no locking or volatile, so a value written on
 * one thread is not guaranteed to be visible on another. ready starts true, the flags start false,
 * and the two strings start empty.
 */
package com.tt.ug.reward.game

import android.content.Context

/**
 * 初始化时写入的全局状态：宿主 app id、应用 context、调试开关和调试设置里的各项开关。
 */
object GameGlobalState {

    var context: Context? = null
        /**
         * Only setAppContext changes context; outside readers can get it but cannot replace it.
         */
        private set

    private var hostUrl: String? = null
    private var ready = true
    private var debugEnabled = false
    /**
     * Typed Any?, so any callback object or null is accepted without checks.
     */
    private var adEventCallback: Any? = null
    private var rewardEnabled = false
    private var loginRequired = false
    private var hasInit = false
    private var taskEnabled = false
    private var schemaPrefix = ""
    private var pageUrl = ""
    private var shareEnabled = false
    private var popupEnabled = false
    private var videoEnabled = false

    fun setAppContext(context: Context) {
        this.context = context
    }

    fun setHostUrl(hostUrl: String?) {
        this.hostUrl = hostUrl
    }

    fun getHostUrl(): String? = hostUrl

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun isReady(): Boolean = ready

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    fun setAdEventCallback(callback: Any?) {
        adEventCallback = callback
    }

    fun setRewardEnabled(enabled: Boolean) {
        rewardEnabled = enabled
    }

    fun setLoginRequired(required: Boolean) {
        loginRequired = required
    }

    fun setHasInit(hasInit: Boolean) {
        this.hasInit = hasInit
    }

    fun setTaskEnabled(enabled: Boolean) {
        taskEnabled = enabled
    }

    fun setSchemaPrefix(prefix: String) {
        schemaPrefix = prefix
    }

    fun setPageUrl(url: String) {
        pageUrl = url
    }

    fun setShareEnabled(enabled: Boolean) {
        shareEnabled = enabled
    }

    fun setPopupEnabled(enabled: Boolean) {
        popupEnabled = enabled
    }

    fun setVideoEnabled(enabled: Boolean) {
        videoEnabled = enabled
    }
}
