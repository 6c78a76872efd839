package com.tt.ug.reward.game

import okhttp3.MediaType
import okhttp3.Request

/** A POST sent on NetworkClient's client; the body's type is the Content-Type field (JSON if none). */
class PostRequestBuilder : RequestBuilder2() {
    private var body = ""

    fun setBody(body: String): PostRequestBuilder = apply { this.body = body }

    override fun execute(): NetResponse2<String> {
        val type = MediaType.parse(fields["Content-Type"] ?: RequestHelper.CONTENT_TYPE_JSON)
        return send(Request.Builder().post(ByteArrayRequestBody.create(type, body)))
    }
}
