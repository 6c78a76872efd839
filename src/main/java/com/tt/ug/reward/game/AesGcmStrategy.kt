/*
 * Encrypts POST bodies with a fresh AES-GCM key and nonce for each request, and decrypts responses
 * that use the same envelope. transformRequest seals the raw bytes, and packMessage wraps the
 * nonce, key and ciphertext as hex inside a one-field JSON object. transformResponse reverses that
 * layout and decryptAes opens the result. Because the key travels inside the message, the two
 * methods must agree on the segment offsets.
 */
package com.tt.ug.reward.game

import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesGcmStrategy : PayloadStrategy {
    companion object {
        /**
         * Bits, giving a 16-byte key that hexes to the 32 characters packMessage splits in half.
         */
        val keyLength = 128
        /**
         * Bytes; hexes to the 16 characters found at offsets 1 to 17 of the message.
         */
        val nonceLength = 8
        /**
         * Bytes; multiplied by 8 for GCMParameterSpec, which takes the tag length in bits (128).
         */
        val tagLength = 16
    }

    override fun transformRequest(request: Request): Request {
        if (request.method().lowercase(Locale.getDefault()) == "post") {
            val body = request.body()
            if (body is ByteArrayRequestBody) {
                val payload = body.content
                if (payload != null) {
                    // An empty body is sent unchanged rather than wrapped.
                    if (payload.isEmpty()) {
                        return request
                    }
                    val keyGen = KeyGenerator.getInstance("AES")
                    keyGen.init(keyLength)
                    val key = keyGen.generateKey()
                    val random = SecureRandom()
                    val nonceBytes = ByteArray(nonceLength)
                    random.nextBytes(nonceBytes)
                    // GCM output is the ciphertext followed by the 16-byte tag, so a 10-byte
                    // payload yields 26 bytes.
                    val encr = encryptAes(payload, key.encoded, nonceBytes)
                    val message = packMessage(encr, key.encoded, nonceBytes)
                    return request.newBuilder()
                        .post(HttpRequestBody.create(body.contentType, message))
                        .build()
                }
            }
        }
        return request
    }

    private fun encryptAes(payload: ByteArray, keyData: ByteArray, nonce: ByteArray): ByteArray {
        val resConfig = SecretKeySpec(keyData, "AES")
        val gcmPmsSpec = GCMParameterSpec(tagLength * 8, nonce)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, resConfig, gcmPmsSpec)
        return cipher.doFinal(payload)
    }

    override fun transformResponse(response: Response): Response {
        // The body can be read only once, so it is copied into a new response before anything else
        // inspects it.
        val result = response.body().string()
        val processedResponse = response.newBuilder()
            .body(HttpResponseBody.create(response.body().contentType(), result))
            .build()
        if (result.isNullOrBlank()) {
            return processedResponse
        }
        val jsonObject = JSONObject(result)
        // optString returns an empty string when the field is absent, which sends the plain copy
        // back.
        val message = jsonObject.optString("luckycat_message")
        if (message.isNotBlank()) {
            // Layout: prefix char, hex nonce, hex key with its halves swapped, hex ciphertext
            val iv = message.substring(1, 17)
            // Undoes the swap in packMessage: offsets 33 to 49 hold the key's first 16 hex
            // characters and 17 to 33 hold its last 16, so joining them in this order restores the
            // key.
            val key1 = message.substring(33, 49) + message.substring(17, 33)
            val encData = message.substring(49, message.length)
            val plnData = decryptAes(encData.hexToBytes(), key1.hexToBytes(), iv.hexToBytes())
            val plnResult = String(plnData, Charsets.UTF_8)
            val responseResult = response.newBuilder()
                .body(HttpResponseBody.create(response.body().contentType(), plnResult))
                .build()
            return responseResult
        }
        return processedResponse
    }

    private fun decryptAes(encData: ByteArray, key1: ByteArray, iv: ByteArray): ByteArray {
        val resConfig = SecretKeySpec(key1, "AES")
        val gcmPmsSpec = GCMParameterSpec(tagLength * 8, iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, resConfig, gcmPmsSpec)
        // doFinal checks the tag and throws AEADBadTagException if the key, nonce or ciphertext do
        // not match.
        return cipher.doFinal(encData)
    }

    private fun packMessage(encr: ByteArray, keyData: ByteArray, nonce: ByteArray): String {
        val key0Hex = keyData.toHex()

        val message = JSONObject()
        message.put(
            "luckycat_message",
            "1${nonce.toHex()}${key0Hex.substring(16, 32)}${key0Hex.substring(0, 16)}${encr.toHex()}",
        )

        return message.toString()
    }
}
