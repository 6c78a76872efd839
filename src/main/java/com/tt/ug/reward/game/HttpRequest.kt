/*
 * Runs one page HTTP request on whatever thread calls run and reports through one ResponseCallback
 * call. POST goes through LuckyCatConfigManager.executePost with params as the JSON body and a 1
 * MiB read limit. Any other method becomes a GET whose query comes from params and whose headers
 * come from header plus contentType. Thrown errors and null or unsuccessful responses all end in
 * onFail.
 */
package com.tt.ug.reward.game

import android.net.Uri
import org.json.JSONObject

/**
 * A page's HTTP request, made through the host's network config: POST sends "params" as the JSON
 * body, any other method is a GET with "params" in the query and "header" as extra headers.
 */
class HttpRequest(
    private val url: String,
    private val method: String,
    private val params: String,
    private val contentType: String,
    private val header: String,
    private val callback: ResponseCallback
) : Runnable {

    interface ResponseCallback {
        fun onSuccess(response: String, respHeader: String)
        fun onFail(i: Int, msg: String)
    }

    override fun run() {
        val response = try {
            val config = LuckyCatConfigManager.getInstance()
            // The comparison ignores case, so "post" also takes this branch; anything else,
            // including an empty method, is sent as a GET.
            if (method.equals("POST", ignoreCase = true)) {
                config.executePost(MAX_LENGTH, url, toJson(params))
            } else {
                val builder = Uri.parse(url).buildUpon()
                toJson(params).let { query -> query.keys().forEach { builder.appendQueryParameter(it, query.optString(it)) } }
                val headers = LinkedHashMap<String, String>()
                toJson(header).let { extra -> extra.keys().forEach { headers[it] = extra.optString(it) } }
                // Put last, so a non-empty contentType replaces any Content-Type that came in
                // header.
                if (contentType.isNotEmpty()) {
                    headers["Content-Type"] = contentType
                }
                config.executeGet(builder.build().toString(), headers)
            }
        } catch (e: Exception) {
            callback.onFail(-1, e.toString())
            return
        }
        when {
            response == null -> callback.onFail(-1, "no response")
            !response.isSuccess -> callback.onFail(response.code, response.message ?: "")
            else -> callback.onSuccess(response.content ?: "", "")
        }
    }

    /**
     * Empty text means no fields; other text must be a JSON object, or the exception lands in
     * run's catch.
     */
    private fun toJson(text: String): JSONObject = if (text.isEmpty()) JSONObject() else JSONObject(text)

    companion object {
        // 1,048,576 bytes, the longest body read for POST; the GET path uses the config manager's
        // own default.
        private const val MAX_LENGTH = 1024 * 1024
    }
}
