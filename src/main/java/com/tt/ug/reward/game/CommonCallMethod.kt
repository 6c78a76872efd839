/*
 * Forwards a page's generic call to CommonManager.onCommonCall with the request's type and its
 * data converted to JSON, then replies success.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager
import java.util.LinkedHashMap
import org.json.JSONException

public class CommonCallMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatCommonCall"
    }

    override fun handle(params: GameObject, callback: BridgeMethod.BridgeCallback, type: PlatformType) {
        val data = params.getObject("data")
        val dataJson = data?.let { JsonConverter.convert(it) }
        // When data is absent or converts to null, nothing is forwarded and the reply uses code 2
        // with error_code 90031 and input_params_empty.
        if (dataJson == null) {
            val extra: MutableMap<String, Any> = LinkedHashMap()
            try {
                extra.put("error_code", 90031)
                extra.put("error_msg", "input_params_empty")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            reply(callback, 2, "data empty", extra)
            return
        }
        val type = params.getString("type")
        // An empty type skips forwarding but still gets a success reply.
        if (type.length > 0) {
            CommonManager.onCommonCall(type, dataJson)
        }
        reply(callback, LinkedHashMap(), "success")
    }
}
