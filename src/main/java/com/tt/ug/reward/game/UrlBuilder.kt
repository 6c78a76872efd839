/*
 * Builds a URL by appending URL-encoded query parameters to a base URL. The typed add methods
 * store every value as a string in one map, so a repeated name keeps only its last value, and
 * buildUrl encodes keys and values with the chosen charset each time it is called.
 */
package com.tt.ug.reward.game

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class UrlBuilder(url: String) {

    var encoding: String = CHARSET_UTF8
    var url: String = url
    /**
     * HashMap order is unspecified, so parameters may appear in any order in the built query.
     */
    private val params: HashMap<String, String> = HashMap()

    companion object ParamEncoder {
        const val PARAM_SEPARATOR = "&"
        const val KEY_VALUE_SEPARATOR = "="
        const val CHARSET_UTF8 = "UTF-8"

        // Joins encoded key=value pairs with &, returning an empty string for an empty map.
        private fun encodeMap(map: Map<String, String>, encoding: String?): String {
            val result = StringBuilder()
            val keys = map.keys
            if (keys.isNotEmpty()) {
                for (key: String in keys) {
                    val keyStr: String = encodeValue(key, encoding)
                    val value: String = map[key].orEmpty()
                    val valueStr: String = encodeValue(value, encoding)
                    if (result.isNotEmpty()) {
                        result.append(PARAM_SEPARATOR)
                    }
                    result.append(keyStr)
                    result.append(KEY_VALUE_SEPARATOR)
                    result.append(valueStr)
                }
            } else {
                return ""
            }
            return result.toString()
        }

        // A null encoding uses the ISO_8859_1 charset name and "null_encoding" skips encoding; an
        // unknown charset name surfaces as an IllegalArgumentException wrapping the
        // UnsupportedEncodingException.
        private fun encodeValue(content: String, encoding: String?): String {
            return try {
                when (encoding) {
                    null -> URLEncoder.encode(content, "ISO_8859_1")
                    // "null_encoding" leaves the content unencoded
                    "null_encoding" -> content
                    else -> URLEncoder.encode(content, encoding)
                }
            } catch (e: UnsupportedEncodingException) {
                throw IllegalArgumentException(e)
            }
        }
    }

    fun addIntParam(name: String, i: Int): UrlBuilder {
        params[name] = i.toString()
        return this
    }

    fun addLongParam(name: String, l: Long): UrlBuilder {
        params[name] = l.toString()
        return this
    }

    fun addDoubleParam(name: String, d: Double): UrlBuilder {
        params[name] = d.toString()
        return this
    }

    fun addParam(name: String, value: String): UrlBuilder {
        params[name] = value
        return this
    }

    fun buildUrl(): String {
        if (params.isEmpty()) {
            return url
        }
        var paramsStr: String = encodeMap(params, encoding)
        if (url.isNotEmpty()) {
            paramsStr = if (url.indexOf('?') >= 0) {
                url + PARAM_SEPARATOR + paramsStr
            }else{
                "$url?$paramsStr"
            }
        }
        return paramsStr
    }

    override fun toString(): String = buildUrl()
}
