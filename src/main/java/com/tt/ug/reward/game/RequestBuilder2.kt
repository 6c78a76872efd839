package com.tt.ug.reward.game

import okhttp3.Request
import java.io.IOException

/**
 * A GET sent on NetworkClient's client, so it passes the client's interceptors. Fields are
 * request header fields.
 */
open class RequestBuilder2 {
    protected var url: String? = null
    protected val fields = LinkedHashMap<String, String>()

    fun url(url: String): RequestBuilder2 = apply { this.url = url }

    fun addField(name: String, value: String): RequestBuilder2 = apply { fields[name] = value }

    open fun execute(): NetResponse2<String> = send(Request.Builder().get())

    /**
     * A request that fails before an answer comes back gives an unsuccessful response with code -1.
     */
    protected fun send(builder: Request.Builder): NetResponse2<String> {
        fields.forEach { (name, value) -> builder.header(name, value) }
        return try {
            NetworkClient.httpClient!!.newCall(builder.url(url!!).build()).execute().use { response ->
                val headers = LinkedHashMap<String, String?>()
                for (name in response.headers().names()) {
                    headers[name] = response.header(name)
                }
                NetResponse2(response.isSuccessful, response.code(), response.body()?.string(), headers)
            }
        } catch (e: IOException) {
            NetResponse2(false, -1, null, null)
        }
    }
}
