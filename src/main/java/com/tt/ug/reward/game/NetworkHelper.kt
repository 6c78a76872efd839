package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * 网络请求执行：the SDK's HTTP calls to the reward server, sent through RequestHelper on
 * NetworkClient's client (time sync, device id wait, encryption, signing, cookies). The server's
 * base URL is set from the host's config (ModuleConfigurer.configure). A request that cannot be
 * made or read answers a failed NetResponse with empty content instead of throwing.
 */
object NetworkHelper {

    private const val TAG = "NetworkHelper"

    /** Used while the host sets no reward_host. */
    const val DEFAULT_HOST = "https://reward-api.example"

    private const val HEADER_LOG_ID = "x-tt-logid"

    @Volatile
    private var host = DEFAULT_HOST

    /**
     * Blank or null restores the default; a trailing "/" is dropped, as paths start with one.
     */
    fun setHost(host: String?) {
        this.host = if (host.isNullOrBlank()) DEFAULT_HOST else host.trim().trimEnd('/')
        Logger.d(TAG, "host = " + this.host)
    }

    fun getHost(): String = host

    fun executeGet(maxLength: Int, url: String, headers: Map<String, String>?): NetResponse {
        return execute(maxLength, url) { RequestHelper.get(url, headers, true) }
    }

    /**
     * The body is sent as JSON, encrypted for the reward server; null or empty sends no body.
     */
    fun executePost(maxLength: Int, url: String, body: JSONObject?, headers: Map<String, String>?): NetResponse {
        val fields = LinkedHashMap<String, Any?>()
        body?.keys()?.forEach { fields[it] = body.opt(it) }
        return execute(maxLength, url) { RequestHelper.post(url, fields, headers, true) }
    }

    /**
     * The url with the network config's common params (device id, app id, versions …) added.
     */
    fun addCommonParams(url: String, post: Boolean): String {
        val networkConfig = LuckyCatConfigManager.getInstance().config?.networkConfig ?: return url
        val params = LinkedHashMap<String, String>()
        networkConfig.putCommonParams(params, post)
        return UrlUtils.appendParams(url, params)
    }

    fun getCommonHeaders(): MutableMap<String, String> = HeaderProvider.getHeaders()

    /**
     * Sensitive paths wait for the server's block status first (RSManager); a blocked device gets
     * RSManager's answer and sends nothing. maxLength limits the body read (0 or less: no limit);
     * a longer body counts as a failure.
     */
    private fun execute(maxLength: Int, url: String, send: () -> NetResponse2<String>?): NetResponse {
        if (RSManager.shouldBlock(url)) {
            Logger.d(TAG, "blocked: $url")
            return RSManager.createMockResponse()
        }
        return try {
            val response = send() ?: return NetResponse(false, -1, "bad url: $url", "", "")
            val data = response.data ?: ""
            val tooLong = maxLength > 0 && data.length > maxLength
            val content = if (tooLong) "" else data
            val success = response.success && !tooLong
            AbManager.updateFromResponse(response)
            val message = if (tooLong) "response longer than $maxLength" else if (success) "OK" else "request failed"
            NetResponse(success, response.code, message, content, response.headers?.get(HEADER_LOG_ID) ?: "")
        } catch (e: Exception) {
            Logger.e(TAG, "request failed: $url", e)
            NetResponse(false, -1, e.message ?: e.javaClass.name, "", "")
        }
    }
}
