/*
 * Sends GET, DELETE, PUT, multipart upload and POST requests through RequestBuilder and the host
 * network dependency, then passes every connection result down one response path to a
 * JsonResponseCallback on the main thread. Errors win over bodies: a throwable or a non-empty
 * message from the connection leads to onFailure. Otherwise the body is parsed as JSON, falling
 * back to an empty object, and tagged with the server log id before onSuccess. Helpers also
 * flatten bridge parameters held in a GameObject into string maps or URL query parameters.
 */
package com.tt.ug.reward.game

import android.text.TextUtils
import android.util.Log
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import org.json.JSONObject
import java.io.File
import java.nio.charset.Charset
import java.util.LinkedHashMap

object HttpRequests {
    @JvmField
    var TAG: String = HttpRequests::class.java.simpleName

    /**
     * Reads a key from result.message while result.isSuccess() holds and looks it up through
     * DataOptUtils.optString; null or empty values are left out, so the map holds only non-empty
     * strings, in insertion order.
     */
    fun collectStringParams(bridgeParams: GameObject?): LinkedHashMap<String, String> {
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        if (bridgeParams != null) {
            val result = bridgeParams.result
            while (result.isSuccess()) {
               val key: String = result.message
                val value: String? = DataOptUtils.optString(bridgeParams, key)
               if (value != null && value.isNotEmpty()) {
                  params[key] = value
               }
            }
        }
        return params
    }

    /**
     * Lookup is by the exact key x-tt-logid; an absent header yields an empty string, never null.
     */
    private fun extractLogId(headers: LinkedHashMap<String, String>): String {
        return if (headers.containsKey(LOG_ID_HEADER)) headers[LOG_ID_HEADER].orEmpty() else ""
    }

    /**
     * Converts each value to text by its JsonValueType: Number goes through Double, so 2 becomes
     * "2.0", while Int 2 becomes "2" and Boolean true becomes "true"; any other type is skipped,
     * and a missing value throws at the !!.
     */
    fun collectTypedParams(bridgeParams: GameObject?): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap()
        if (bridgeParams != null) {
            val result = bridgeParams.result
            while (result.isSuccess()) {
                val key: String = result.message
                val value = bridgeParams.getValue(key)!!
                when (value.type) {
                    JsonValueType.Number -> {
                        params[key] = value.asDouble().toString()
                    }

                    JsonValueType.String -> {
                        params[key] = value.asString()
                    }

                    JsonValueType.Int -> {
                        params[key] = value.asInt().toString()
                    }

                    JsonValueType.Boolean -> {
                        params[key] = value.asBoolean().toString()
                    }
                    else -> {
                    }
                }
            }
        }
        return params
    }

    /**
     * Runs on the main thread: a body that is null or not a JSON object becomes an empty
     * JSONObject, and the log id is added under REQUEST_ID_HEADER before onSuccess. runCatching
     * swallows anything the parsing or the callback throws.
     */
    private fun dispatchResponse(body: String?, headers: LinkedHashMap<String, String>, code: Int?, callback: JsonResponseCallback) {
        MainHandler.getMainHandler().post(object: Runnable {
            override fun run() {
                kotlin.runCatching {
                    val response: JSONObject? = body?.let { kotlin.runCatching { JSONObject(it) }.getOrNull() }
                    val json: JSONObject = response ?: JSONObject()
                    callback.onSuccess(json.put(REQUEST_ID_HEADER, extractLogId(headers)), headers, code)
                }
            }
        })
    }

    /**
     * A null connector reports ERROR_CODE_FAILED. Otherwise handleError runs first, and the
     * response is dispatched only when it reports nothing, with a null body when the body is
     * missing or empty.
     */
    private fun handleResponse(connector: RequestConfig?, callback: JsonResponseCallback) {
        if (connector == null) {
            Log.d(TAG, "connection is null")
            handleError(ERROR_CODE_FAILED, "connection failed", null, callback)
            return
        }
        val body: String? = connector.getBody()?.takeIf { it.isNotEmpty() }
        if (body == null) {
            Log.d(TAG, "response body is null")
            if (!handleError(connector.getCode(), connector.getMessage(), connector.getError(), callback)) {
                dispatchResponse(body, connector.getHeaders(), connector.getCode(), callback)
            }
            return
        }
        if (!handleError(connector.getCode(), connector.getMessage(), connector.getError(), callback)) {
            Log.d(TAG, "handle response body")
            dispatchResponse(body, connector.getHeaders(), connector.getCode(), callback)
        }
    }

    /**
     * Returns true and posts onFailure to the main thread when a throwable or a non-empty message
     * is present. A given throwable is passed as is; otherwise one is built from the message, so
     * message "timeout" with no throwable gives Throwable("timeout"). With neither, it returns
     * false and the caller dispatches success.
     */
    private fun handleError(code: Int?, msg: String?, t: Throwable?, callback: JsonResponseCallback): Boolean {
        if (t != null || !TextUtils.isEmpty(msg)) {
            val errorMessage: String = (if (!msg.isNullOrEmpty()) msg else t?.message).orEmpty()
            MainHandler.getMainHandler().post(object : Runnable {
                override fun run() {
                    kotlin.runCatching {
                        callback.onFailure(code, t ?: Throwable(errorMessage))
                    }
                }
            })
            Log.d(TAG, "handle error finish")
            return true
        }
        return false
    }

    /**
     * The given map is copied into the request headers; nothing is added to the URL here.
     */
    fun get(url: String, params: Map<String, String>, resp: JsonResponseCallback, networkDepend: IHostNetworkDepend?) {
        handleResponse(
            RequestBuilder(url)
                .setHeaders(LinkedHashMap(params))
                .setAsync(true)
                .get(networkDepend)
            ,  resp
        )
    }

    fun delete(url: String, params: Map<String, String>, resp: JsonResponseCallback, networkDepend: IHostNetworkDepend?) {
        handleResponse(
            RequestBuilder(url)
                .setHeaders(LinkedHashMap(params))
                .setAsync(true)
                .delete(networkDepend)
            ,  resp
        )
    }

    /**
     * The JSON object is sent as a UTF-8 body with the given content type.
     */
    fun putJson(urlRaw: String, headers: Map<String, String>, contentType: String, postData: JSONObject, resp: JsonResponseCallback, networkDepend: IHostNetworkDepend?) {
        handleResponse(
            RequestBuilder(urlRaw)
                .setHeaders(LinkedHashMap(headers))
                .setContentType(contentType)
                .setAsync(true)
                .setBody(postData.toString().toByteArray(Charset.forName("UTF-8")))
                .put(networkDepend)
            ,  resp
        )
    }

    /**
     * Adds each GameObject value as a query parameter with the same type conversions as
     * collectTypedParams, then always adds request_tag_from as h5, lynx or an empty string for
     * other platforms. Because UrlBuilder keeps parameters in a map, this tag replaces any caller
     * parameter of the same name.
     */
    fun buildUrl(
        url: String, params: GameObject?, env: PlatformType,
    ): String {
        val builder: UrlBuilder = UrlBuilder(url)
        if (params != null) {
            val result = params.result
            while (result.isSuccess()) {
                val key: String = result.message
                val value = params.getValue(key)!!
                when (value.type) {
                    JsonValueType.Number -> {
                        builder.addParam(
                            key,
                            value.asDouble().toString(),
                        )
                    }

                    JsonValueType.String -> {
                        builder.addParam(
                            key,
                            value.asString(),
                        )
                    }

                    JsonValueType.Int -> {
                        builder.addParam(
                            key,
                            value.asInt().toString(),
                        )
                    }

                    JsonValueType.Boolean -> {
                        builder.addParam(
                            key,
                            value.asBoolean().toString(),
                        )
                    }

                    else -> {
                    }
                }
            }
        }
        builder.addParam(
            TAG_FROM_KEY,
            if (env == PlatformType.WEB) "h5" else if (env == PlatformType.LYNX) "lynx" else "",
        )
        Log.d(TAG, "build url is ${builder.buildUrl()}")
        return builder.buildUrl()
    }

    /**
     * The file goes in a multipart part named "file", and formParams travel as ordinary form
     * fields in the same POST.
     */
    fun upload(url: String, headers: LinkedHashMap<String, String>, fileParams: File, formParams: Map<String, String>, cb: JsonResponseCallback, networkDepend: IHostNetworkDepend?) {
        handleResponse(
            RequestBuilder(url)
                .setHeaders(headers)
                .setPostFileParts(linkedMapOf("file" to fileParams))
                .setParams(formParams)
                .setAsync(true)
                .post(networkDepend)
            ,  cb
        )
    }

    /**
     * Only a content type exactly equal to application/json sends a JSON body; anything else,
     * including "application/json; charset=utf-8", posts the top-level keys as form fields, with
     * optString turning non-string values into text. A throwable here is only logged, so the
     * callback may never be called.
     */
    fun post2(urlRaw: String, headers: Map<String, String>, contentType: String, postData: JSONObject, resp: JsonResponseCallback, networkDepend: IHostNetworkDepend?) {
        try {
            val requestHeaders: LinkedHashMap<String, String> = LinkedHashMap()
            // The headers are copied, so any Map works here.
            requestHeaders.putAll(headers)
            handleResponse(
                when (contentType) {
                    JSON_CONTENT_TYPE ->
                        RequestBuilder(urlRaw)
                            .setHeaders(requestHeaders)
                            .setContentType(contentType)
                            .setAsync(true)
                            .setBody(postData.toString().toByteArray(Charset.forName("UTF-8")))
                            .post(networkDepend)
                    else -> {
                        val data: MutableMap<String, String> = LinkedHashMap()
                        val keys: Iterator<String> = postData.keys()
                        while (keys.hasNext()) {
                            val key: String = keys.next()
                            data.put(key, postData.optString(key, ""))
                        }
                        RequestBuilder(urlRaw)
                            .setHeaders(requestHeaders)
                            .setParams(data)
                            .setAsync(true)
                            .post(networkDepend)
                    }
                },  resp
            )
        } catch (t: Throwable) {
            Log.e(TAG, "get failed", t)
        }
    }

    /**
     * The download result goes straight to onResult on the calling thread, with no main-thread
     * posting or error handling.
     */
    fun getAsync(url: String, headers: LinkedHashMap<String, String>, callback: ResponseCallback, networkDepend: IHostNetworkDepend?) {
        callback.onResult(RequestBuilder(url).setHeaders(headers).setAsync(true).download(networkDepend))
    }

    /**
     * Key added to each successful JSON response, holding the value of the log id header.
     */
    const val REQUEST_ID_HEADER: String = "_Header_RequestID"

    const val LOG_ID_HEADER: String = "x-tt-logid"

    const val CONTENT_TYPE_HEADER: String = "Content-Type"

    const val JSON_CONTENT_TYPE: String = "application/json"

    const val TAG_FROM_KEY: String = "request_tag_from"

    /**
     * Code reported to onFailure when the request builder returns no connection.
     */
    const val ERROR_CODE_FAILED: Int = -408
}
