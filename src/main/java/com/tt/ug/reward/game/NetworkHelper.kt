package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * 网络请求执行：the SDK's HTTP calls to the reward server. The server's base URL is set from the
 * host's config (ModuleConfigurer.configure). A request that cannot be made or read answers a
 * failed NetResponse with empty content instead of throwing.
 */
object NetworkHelper {

    private const val TAG = "NetworkHelper"

    /** Used while the host sets no reward_host. */
    const val DEFAULT_HOST = "https://reward-api.example"

    private const val HEADER_LOG_ID = "x-tt-logid"

    private val JSON = MediaType.parse("application/json; charset=utf-8")

    @Volatile
    private var host = DEFAULT_HOST

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Blank or null restores the default; a trailing "/" is dropped, as paths start with one.
     */
    fun setHost(host: String?) {
        this.host = if (host.isNullOrBlank()) DEFAULT_HOST else host.trim().trimEnd('/')
        Logger.d(TAG, "host = " + this.host)
    }

    fun getHost(): String = host

    fun executeGet(maxLength: Int, url: String, headers: Map<String, String>?): NetResponse {
        return execute(maxLength, url, headers) { it.get() }
    }

    /**
     * The body is sent as JSON; null sends "{}".
     */
    fun executePost(maxLength: Int, url: String, body: JSONObject?, headers: Map<String, String>?): NetResponse {
        val json = (body ?: JSONObject()).toString()
        return execute(maxLength, url, headers) { it.post(RequestBody.create(JSON, json)) }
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
    private fun execute(
        maxLength: Int,
        url: String,
        headers: Map<String, String>?,
        method: (Request.Builder) -> Request.Builder
    ): NetResponse {
        if (RSManager.shouldBlock(url)) {
            Logger.d(TAG, "blocked: $url")
            return RSManager.createMockResponse()
        }
        return try {
            val builder = Request.Builder().url(url)
            headers?.forEach { (name, value) -> builder.header(name, value) }
            client.newCall(method(builder).build()).execute().use { response ->
                val source = response.body()?.source()
                val tooLong = source != null && maxLength > 0 && source.request(maxLength + 1L)
                val content = if (source == null || tooLong) "" else source.readUtf8()
                val success = response.isSuccessful && !tooLong
                val responseHeaders = LinkedHashMap<String, String?>()
                for (name in response.headers().names()) {
                    responseHeaders[name] = response.header(name)
                }
                AbManager.updateFromResponse(NetResponse2(success, response.code(), content, responseHeaders))
                val message = if (tooLong) "response longer than $maxLength" else response.message()
                NetResponse(success, response.code(), message, content, response.header(HEADER_LOG_ID) ?: "")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "request failed: $url", e)
            NetResponse(false, -1, e.message ?: e.javaClass.name, "", "")
        }
    }
}
