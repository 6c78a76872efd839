/*
 * Gives bridge methods many named reply helpers that all funnel into two protected methods,
 * success and failure, each calling the callback's onResult exactly once with a map built by
 * result.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

/**
 * The reply forms of the bridge methods. Each sends {code, msg, data} to the page: code 1 with
 * the data on success, the given code with the extra data on failure.
 */
abstract class BridgeReplies {

    /**
     * Uses GameBridge.STATUS_SUCCESS as the code, so success replies can never carry a
     * caller-chosen code.
     */
    protected fun success(callback: GameBridge.ResultCallback, data: Map<String, Any?>?, msg: String?) {
        callback.onResult(result(GameBridge.STATUS_SUCCESS, msg, data))
    }

    protected fun failure(callback: GameBridge.ResultCallback, code: Int, msg: String?, extra: Map<String, Any?>?) {
        callback.onResult(result(code, msg, extra))
    }

    /**
     * A linked map keeps the keys in code, msg, data order. A null msg becomes an empty string and
     * null data an empty JSONObject, so the page always finds all three keys; for example
     * failure(cb, 3, null, null) yields code 3, msg "" and data {}.
     */
    private fun result(code: Int, msg: String?, data: Map<String, Any?>?): Map<String, Any> = linkedMapOf(
        GameBridge.KEY_CODE to code,
        GameBridge.KEY_MSG to (msg ?: ""),
        GameBridge.KEY_DATA to (if (data == null) JSONObject() else JSONObject(data))
    )

    /**
     * The public helpers differ only in name and defaults; success forms require a non-null data
     * map, while failure forms take an optional extra map.
     */
    fun onSuccess(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    fun onFailure(callback: GameBridge.ResultCallback, code: Int, msg: String, extra: Map<String, Any?>? = null) = failure(callback, code, msg, extra)

    fun respond(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    fun respond(callback: GameBridge.ResultCallback, code: Int, msg: String, extra: Map<String, Any?>? = null) = failure(callback, code, msg, extra)
    fun respondWithData(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    fun respondSuccess(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    fun respondError(callback: GameBridge.ResultCallback, code: Int, msg: String, extra: Map<String, Any?>? = null) = failure(callback, code, msg, extra)

    fun fail(callback: GameBridge.ResultCallback, code: Int, msg: String, extra: Map<String, Any?>? = null) = failure(callback, code, msg, extra)

    fun reply(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    fun reply(callback: GameBridge.ResultCallback, code: Int, msg: String, extra: Map<String, Any?>? = null) = failure(callback, code, msg, extra)

    fun sendResult(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    /**
     * This code form takes no extra map, so its reply always carries empty data.
     */
    fun sendResult(callback: GameBridge.ResultCallback, code: Int, msg: String = "") = failure(callback, code, msg, null)
    fun sendSuccess(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    fun sendFailure(callback: GameBridge.ResultCallback, code: Int, msg: String, extra: Map<String, Any?>? = null) = failure(callback, code, msg, extra)
    /**
     * The msg is required here and the data is always empty.
     */
    fun sendError(callback: GameBridge.ResultCallback, code: Int, msg: String) = failure(callback, code, msg, null)

    fun reportResult(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    fun reportResult(callback: GameBridge.ResultCallback, code: Int, msg: String, extra: Map<String, Any?>? = null) = failure(callback, code, msg, extra)
    fun reportError(callback: GameBridge.ResultCallback, code: Int, msg: String) = failure(callback, code, msg, null)
    fun reportFailure(callback: GameBridge.ResultCallback, code: Int, msg: String, extra: Map<String, Any?>? = null) = failure(callback, code, msg, extra)

    fun notifySuccess(callback: GameBridge.ResultCallback, data: Map<String, Any?>, msg: String = "") = success(callback, data, msg)
    /**
     * msg defaults to the empty string, and data is always empty.
     */
    fun notifyFailure(callback: GameBridge.ResultCallback, code: Int, msg: String = "") = failure(callback, code, msg, null)
}
