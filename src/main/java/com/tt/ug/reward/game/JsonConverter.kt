/*
 * Converts bridge GameObject and GameArray parameters to org.json values through their plain toMap
 * and toList forms. Every entry point delegates to convert or the array variant, and null input
 * gives null.
 */
package com.tt.ug.reward.game

import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns bridge parameters into org.json values.
 */
object JsonConverter {
    @JvmStatic
    fun convert(params: GameObject?): JSONObject? = params?.let { JSONObject(it.toMap()) }

    @JvmStatic
    fun toJsonObject(params: GameObject?): JSONObject? = convert(params)

    @JvmStatic
    fun toJson(params: GameObject?): JSONObject? = convert(params)

    object JsonParamsConverter {
        @JvmStatic
        fun toJsonObject(params: GameObject?): JSONObject? = convert(params)

        @JvmStatic
        fun toJsonArray(array: GameArray?): JSONArray? = array?.let { JSONArray(it.toList()) }
    }
}

/**
 * Offers the same converter under a second object name, with convert delegating straight to it.
 */
object BridgeJsonUtils {
    @JvmField
    val JsonConverter = com.tt.ug.reward.game.JsonConverter

    @JvmStatic
    fun convert(params: GameObject?): JSONObject? = JsonConverter.convert(params)
}
