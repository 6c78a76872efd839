/*
 * Chooses which PayloadStrategy handles traffic: requests by their registered URL path, and
 * responses by the first character of the luckycat_message field. The paths are held in a mutable
 * list that callers edit through addPath and removePath.
 */
package com.tt.ug.reward.game

import android.net.Uri
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

object StrategyRouter : PayloadStrategy {

    private val strategies = HashMap<String, PayloadStrategy>().apply {
        // Prefix "1" matches the first character that packMessage writes.
        put("1", AesGcmStrategy())
    }
    private val paths = mutableListOf<String>()

    fun addPath(path: String) {
        // Duplicates are kept, and removePath drops only one occurrence, so a path added twice
        // stays active until it is removed twice.
        paths.add(path)
    }

    fun removePath(path: String) {
        paths.remove(path)
    }

    override fun transformRequest(request: Request): Request {
        val uri = Uri.parse(request.url().toString())
        val path = uri.path
        // Matching is exact, so "/a/b/" does not match a registered "/a/b".
        if (path != null && paths.contains(path)) {
            // With one registered strategy, random always picks AesGcmStrategy.
            return strategies.values.random().transformRequest(request)
        }

        return request
    }

    override fun transformResponse(response: Response): Response {
        val result = response.body().string()
        val processedResponse = response.newBuilder()
            .body(HttpResponseBody.create(response.body().contentType(), result))
            .build()
        if (result.isNullOrBlank()) {
            return processedResponse
        }

        // A body that is not JSON (a page, a file) carries no payload
        val jsonObject = try { JSONObject(result) } catch (e: JSONException) { return processedResponse }
        // Only a single-field envelope carries an encoded payload
        if (jsonObject.length() == 1) {
            val message = jsonObject.optString("luckycat_message")
            if (message.isNotBlank()) {
                // The first character selects the strategy
                val prefix = message.substring(0, 1)
                // An unknown prefix gives null, which falls through to the plain copy.
                strategies[prefix]?.transformResponse(processedResponse)?.let {
                    return it
                }
            }
        }

        return processedResponse
    }
}
