/*
 * Lets the page tell the host it has finished loading. It passes a ready flag and the fcp time
 * from the request's data to the host's IViewListener.updatePageState, then replies success. If
 * the host context has no IViewListener, it replies with code 0 and nothing is forwarded.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.util.LinkedHashMap

/**
 * 告诉 APP 页面加载成功了
 */
public class WebPageReadyMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatWebPageReady"
    }

    override fun getAccessType(): GameBridge.AccessLevel {
        return GameBridge.AccessLevel.PUBLIC
    }

    override fun handle(params: GameObject, callback: BridgeMethod.BridgeCallback, type: PlatformType) {
        Logger.i(JsBridgeConstants.TAG, "luckycatWebPageReady")
        val viewListener =
            hostContext()?.get(IViewListener::class.java) as IViewListener?
        if (viewListener == null) {
            reply(
                callback,
                0,
                "viewListener not provided in host"
            )
            return
        }
        val isReady = params.isNullKey("is_ready")
        val extra = params.getObject("data")
        val extraJson = extra?.let { JsonConverter.convert(it) }
        // fcpTime stays 0 when the request has no data object or the data converts to null.
        var fcpTime: Long = 0
        if (extraJson != null) {
            fcpTime = extraJson.optLong("fcp")
        }
        // The host receives the state before the page gets its success reply.
        viewListener.updatePageState(isReady, fcpTime)
        val currentPageTimeMillis = System.currentTimeMillis()
        Logger.d(getName(), "page ready  = $isReady")
        reply(callback, LinkedHashMap(), "success")
    }
}
