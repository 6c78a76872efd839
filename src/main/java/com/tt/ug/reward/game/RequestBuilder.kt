/*
 * Collects the settings of one HTTP request, such as timeouts, headers, params, body, content
 * type, file parts and retry count, and hands itself to a host network service to run it. Setters
 * return the builder for chaining, while each property stays publicly readable and privately
 * writable. The verb methods pass a method constant and this builder to the service. They return
 * null when no service is given.
 */
package com.tt.ug.reward.game

import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import java.io.File

class RequestBuilder(val url: String) {
    /**
     * Timeouts and retryCount start at 0, and the other fields at null or false, until a setter
     * runs.
     */
    var connectTimeout: Long = 0
        private set
    var readTimeout: Long = 0
        private set
    var writeTimeout: Long = 0
        private set
    var headers: LinkedHashMap<String, String>? = null
        private set
    var params: Map<String, String>? = null
        private set
    var body: ByteArray? = null
        private set
    var contentType: String? = null
        private set
    var postFileParts: LinkedHashMap<String, File>? = null
        private set
    var async: Boolean = false
        private set
    var retryCount: Int = 0
        private set
    var contentEncoding: String? = null
        private set
    fun setRetryCount(retryCount: Int): RequestBuilder {
        this.retryCount = retryCount;
        return this;
    }
    fun setHeaders(headers: LinkedHashMap<String, String>) = apply { this.headers = headers }
    fun setParams(params: Map<String, String>) = apply { this.params = params }
    fun setContentEncoding(contentEncoding: String) = apply { this.contentEncoding = contentEncoding }
    fun setAsync(async: Boolean) = apply { this.async = async }
    fun setBody(body: ByteArray?) = apply { this.body = body }
    fun setConnectTimeout(connectTimeout: Long) = apply { this.connectTimeout = connectTimeout }
    fun setPostFileParts(postFilePart: LinkedHashMap<String, File>) = apply { this.postFileParts = postFilePart }
    fun setContentType(contentType: String) = apply { this.contentType = contentType }
    fun setReadTimeout(readTimeout: Long) = apply { this.readTimeout = readTimeout }
    fun setWriteTimeout(writeTimeout: Long) = apply { this.writeTimeout = writeTimeout }

    /**
     * get, post, put and delete use the service's string request; download uses its stream
     * request. A null depend gives null without sending anything.
     */
    fun get(depend: IHostNetworkDepend?): RequestConfig? = depend?.requestForString(HttpMethod.GET, this)

    fun post( depend: IHostNetworkDepend?): RequestConfig? = depend?.requestForString(HttpMethod.POST, this)

    fun put( depend: IHostNetworkDepend?): RequestConfig? = depend?.requestForString(HttpMethod.PUT, this)

    fun delete(depend: IHostNetworkDepend?): RequestConfig? = depend?.requestForString(HttpMethod.DELETE, this)

    fun download(depend: IHostNetworkDepend?): NetworkStream? = depend?.requestForStream(HttpMethod.DOWNLOAD, this)
}
