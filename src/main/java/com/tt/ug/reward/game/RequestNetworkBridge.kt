/*
 * Runs an HTTP request for the game. Method, url, params, content type and header are read from
 * the "data" JSON, and an HttpRequest is handed to TaskExecutor2. execute returns before any
 * answer; the inner RequestCallback later calls respond or fail on the same bridge callback.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

class RequestNetworkBridge : BridgeMethod() {

    /**
     * Among these bridges, only this one overrides the access level, returning PUBLIC.
     */
    override fun getAccessLevel(): GameBridge.AccessLevel {
        return GameBridge.AccessLevel.PUBLIC
    }

    override fun execute(
            params: GameObject,
            callback: GameBridge.ResultCallback,
            platformType: PlatformType
    ) {
        val data: GameObject? = params.getObject("data")
        val jsonObject: JSONObject? = if (data != null) JsonConverter.convert(data) else null
        if (jsonObject == null) {
            fail(callback, 0, "data empty")
            return
        }

        // Absent keys become empty strings through optString and are passed to HttpRequest as they
        // are.
        val method = jsonObject.optString("method")
        val url = jsonObject.optString("url")
        val args = jsonObject.optString("params")
        val contentType = jsonObject.optString("body_content_type")
        val header = jsonObject.optString("header")
        Logger.d("js-bridge", "${getName()} called with params url=${url}, method=${method}, params=${args}, content_type=${contentType}, header=${header}")

        TaskExecutor2.execute(HttpRequest(url, method, args, contentType, header, RequestCallback(callback)))
    }

    /**
     * It is declared inner so it can call the outer bridge's respond, fail and getName.
     */
    inner class RequestCallback(private val callback: GameBridge.ResultCallback) : HttpRequest.ResponseCallback {
        override fun onSuccess(response: String, respHeader: String) {
            try {
                // The response body must be JSON object text. An array or plain-text body makes
                // the JSONObject constructor throw, and the catch reports the exception text
                // through fail with code 0. A non-empty header that is not an object fails the
                // same way.
                val map = linkedMapOf<String, Any>(
                        "error_code" to 200,
                        "error_message" to "success",
                        "res_data" to JSONObject(response)
                )
                // An empty header string leaves out res_header instead of failing the parse.
                if (respHeader.isNotEmpty()) {
                    map["res_header"] = JSONObject(respHeader)
                }
                respond(callback, map)
                Logger.d("js-bridge", "${getName()} onsuccess $response $respHeader")
            } catch (t: Throwable) {
                fail(callback, 0, t.toString())
            }
        }

        override fun onFail(i: Int, msg: String) {
            Logger.d("js-bridge", "${getName()} onFail $i $msg")
            // The request's own failure code goes in the map as error_code, while the fail code
            // itself stays 0.
            val map = linkedMapOf<String, Any>(
                    "error_code" to i,
                    "error_message" to msg
            )
            fail(callback, 0, "request failed", map)
        }
    }

    override fun getName(): String {
        return "luckycatRequestNetwork"
    }
}
