/*
 * Signs each request: hashes its luckycat headers, query and body, mixes in a fresh random AES
 * key, and writes the key halves around that hash into x-tt-luckycat-sign, also keeping one value
 * per query name.
 */
package com.tt.ug.reward.game

import okhttp3.Request
import java.nio.charset.StandardCharsets
import javax.crypto.KeyGenerator

class AesSignStrategy: RequestProcessor {

    override fun process(request: Request): Request {

        // 1. 准备数据
        // 网址
        val queryList = request.url().queryParameterNames()
        val urlBuilder = request.url().newBuilder()
        // setQueryParameter drops other values for the name, so a=1&a=2 becomes a=1; a valueless
        // name gets an empty value.
        queryList.forEach {
            var temp: String = ""
            temp = request.url().queryParameterValues(it).firstOrNull() ?: ""
            urlBuilder.setQueryParameter(it, temp)
        }
        val dstUrl = urlBuilder.build()
        // 参数
        val aesKey = KeyGenerator.getInstance("AES").apply {
            init(256)
        }.generateKey().run { encoded.toHex() }
        // Hash
        val h = request.headers().names()
                .filter { it.startsWith("x-tt-luckycat") }
                .sorted()
                .map { "$it=${request.header(it)}" }
                .joinToString("&")
                .sha256().toHex()

        val q = dstUrl.queryParameterNames()
                .sorted()
                .map { "$it=${request.url().queryParameter(it)}" }
                .joinToString("&")
                .sha256().toHex()

        var b = ""
        // Only a ByteArrayRequestBody contributes; any other or missing body is hashed as an empty
        // string.
        b = (request.body() as? ByteArrayRequestBody)?.bytes?.run { String(this, StandardCharsets.UTF_8) } ?: ""
        b = b.sha256().toHex()

        val hashMap = mutableMapOf<String, String>().apply {
            put("h", h)
            put("q", q)
            put("b", b)
        }
        // Keys sort to b, h, q, giving "b=…&h=…&q=…" followed by the key hex.
        val hashValue = hashMap.keys.sorted()
                .joinToString(separator = "&") { "$it=${hashMap[it]}" }.run {
                    "$this$aesKey"
                }.sha256().toHex()

        // 密钥参与签名计算，拆分成两段后置入签名
        val key =aesKey.run {
            // Layout is "1", the key's second half, the combined hash, then its first half.
            val middle = substring(32, 64)
            val head = substring(0, 32)
            "1" +
                    middle +
                    hashValue +
                    head
        }

        return request.newBuilder()
                .addHeader("x-tt-luckycat-sign", key)
                .url(dstUrl)
                .build()
    }

}
