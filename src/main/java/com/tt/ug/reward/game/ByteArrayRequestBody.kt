package com.tt.ug.reward.game

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * A request body that keeps its bytes, so the signing and encryption interceptors can read them.
 */
class ByteArrayRequestBody(val contentType: MediaType?, val content: ByteArray) : RequestBody() {

    val bytes: ByteArray
        get() = content

    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = content.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(content)
    }

    companion object {
        fun create(contentType: MediaType?, content: String): ByteArrayRequestBody =
            ByteArrayRequestBody(contentType, content.toByteArray(Charsets.UTF_8))
    }
}
