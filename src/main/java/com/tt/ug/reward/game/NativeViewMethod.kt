/*
 * Handles the luckycatNativeView bridge call, which asks a host RenderPage to render or act on a
 * native view described by the call's parameters. validateParams converts the params to JSON with
 * Gson, parses it back into a RenderObject and stores it in the renderObject field. handle then
 * passes that field to RenderPage.render, so validation must set the field before render reads it.
 * RenderResultCallback maps the render result to a success or failure reply whose data map holds
 * view_id, action and status.
 */
package com.tt.ug.reward.game

import android.text.TextUtils
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.google.gson.Gson
import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BridgeMethod.BridgeCallback

class NativeViewMethod : AbstractBridgeMethod() {
    private val logTag: String = "NativeRenderingMethod"
    private val renderCache: Gson = Gson()

    private var renderObject: RenderObject? = null
    /**
     * Status 1 is the only success value. Any other status replies with code 0 and adds the SDK
     * code and message next to hit_cache.
     */
    inner class RenderResultCallback(callback: BridgeCallback) : RenderObject.RenderResultListener {
        private var callback: BridgeCallback? = null
        override fun result(viewId: String, action: String, status: Int, hitCache: Boolean, code: Int, msg: String) {
            if (status == 1) {
                val r = buildResult(viewId, action, status)
                r["hit_cache"] = hitCache
                onSuccess(callback!!, r)
            } else {
                val r = buildResult(viewId, action, status)
                r["sdk_error_code"] = code
                r["error_msg"] = msg
                r["hit_cache"] = hitCache
                onFailure(callback!!, 0, "Render view failed.", r)
            }
        }

        init {
            this.callback = ZeusTransformUtils.wrapperContextForParams(
                    callback,
                    BridgeCallback::class.java,
                    "com.byted.rewardx"
            ) as BridgeCallback
        }
    }

    override fun handle(params: GameObject, callback: BridgeCallback, type: PlatformType) {
        @Suppress("UNCHECKED_CAST")
        val params: GameObject =
                ZeusTransformUtils.wrapperContextForParams(
                        params,
                        GameObject::class.java,
                        "com.byted.rewardx"
                ) as GameObject
        @Suppress("UNCHECKED_CAST")
        val callback: BridgeCallback =
                ZeusTransformUtils.wrapperContextForParams(
                        callback,
                        BridgeCallback::class.java,
                        "com.byted.rewardx"
                ) as BridgeCallback

        // Validation runs before the host lookup, so invalid parameters fail with "Absent
        // necessary data." even when no RenderPage is provided.
        if (!validateParams(params)) {
            onFailure(callback, 0, "Absent necessary data.")
            return
        }
        val worker = contextProvider()?.run {
            @Suppress("UNCHECKED_CAST")
            ZeusTransformUtils.preCheckCast(
                    provide(RenderPage::class.java),
                    RenderPage::class.java,
                    "com.byted.rewardx"
            ) as RenderPage?
        }
                ?: run {
                    onFailure(callback, 0, "page not provided in host")
                    return
                }
        // renderObject!! relies on validateParams having just returned true, which only happens
        // with a non-null object.
        worker.render(renderObject!!, ZeusTransformUtils.preCheckCast(
                RenderResultCallback(callback),
                RenderObject.RenderResultListener::class.java,
                "com.byted.rewardx"
        ) as RenderObject.RenderResultListener)    }

    override fun getName(): String {
        return "luckycatNativeView"
    }

    /**
     * Nests the view fields under "data". For example, ("v1", "show", 1) gives {data: {view_id:
     * v1, action: show, status: 1}}, to which the callback then adds top-level keys.
     */
    private fun buildResult(id: String, action: String, type: Int): MutableMap<String, Any> {
        val r = mutableMapOf<String, Any>()
        val data = mutableMapOf<String, Any>()
        data["view_id"] = id
        data["action"] = action
        data["status"] = type
        r["data"] = data
        return r
    }

    private fun validateParams(params: GameObject): Boolean {
        val checkEmpty = EmptyStringPredicate
        // The map-to-JSON-to-RenderObject round trip lets Gson fill RenderObject's fields, by
        // default matching JSON keys to field names.
        val key: String? = renderCache.toJson(params.toMap())
        if (key == null) {
            renderObject = null
        } else {
            renderObject = ZeusTransformUtils.preCheckCast(
                    renderCache.fromJson(key, RenderObject::class.java),
                    RenderObject::class.java,
                    "com.byted.rewardx"
            ) as RenderObject?
        }
        if (renderObject == null) {
            Logger.e(logTag, "Render object is null.")
            return false
        }
        if (checkEmpty(renderObject!!.action) || checkEmpty(renderObject!!.view_id)) {
            Logger.e(logTag, "Render action or view id is null.")
            return false
        }
        // Only "show" needs an ad_rit and a positive bounds width. Any other non-empty action with
        // no ad_rit passes, while a "show" with width 0 fails.
        if ("show" == renderObject!!.action) {
            if (checkEmpty(renderObject!!.ad_rit) || renderObject!!.bounds.width <= 0) {
                Logger.e(logTag, "Render rit or bounds is null.")
                return false
            }
        }
        return true
    }

    /**
     * Wraps TextUtils.isEmpty as a function so it can be called as checkEmpty(x); null and "" both
     * count as empty.
     */
    private object EmptyStringPredicate : (String?) -> Boolean {
        fun isEmpty(string: String?): Boolean {
            return TextUtils.isEmpty(string)
        }

        override fun invoke(string: String?): Boolean {
            return isEmpty(string)
        }
    }
}
