/*
 * Defines a named bridge method that receives its params as a parsed GameObject and reports its
 * outcome as a map through ResultCallback. Implementations may override the request and response
 * classes, which default to null. They may also override the access level, which defaults to
 * PRIVATE, and release, which does nothing by default. The constants list numeric status codes,
 * where success is 1 and failures are negative, plus three string keys.
 */
package com.tt.ug.reward.game

interface GameBridge {
    fun invoke(hostContext: HostContext)
    fun getName(): String
    val requestClass: Class<out ParamsBase>?
        get() = null
    val responseClass: Class<out BaseStringList>?
        get() = null
    fun execute(params: GameObject, callback: ResultCallback, platformType: PlatformType)
    fun getAccessLevel(): AccessLevel = AccessLevel.PRIVATE

    enum class AccessLevel(val value: String) {
        PUBLIC("public"),
        PRIVATE("private"),
        PROTECT("protect"),
        SECURE("secure")
    }
    interface ResultCallback {
        fun onResult(result: Map<String, Any>)
    }

    interface BridgeCallback : ResultCallback

    interface EventListener {
        fun onEvent(name: String, params: GameObject)
    }

    fun release() {}

    companion object Constants {
        const val STATUS_SUCCESS = 1
        const val STATUS_NONE = 0
        const val STATUS_ERROR = -1
        const val STATUS_FAILED = -2
        const val STATUS_TIMEOUT = -3
        const val STATUS_DENIED = -5
        const val STATUS_INVALID = -6
        const val STATUS_NOT_FOUND = -7
        const val STATUS_UNSUPPORTED = -8

        const val STATUS_FATAL = -1000
        const val KEY_CODE = "code"
        const val KEY_MSG = "msg"
        const val KEY_DATA = "data"

    }
}
