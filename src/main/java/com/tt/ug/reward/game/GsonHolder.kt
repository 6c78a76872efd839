/*
 * Shares one Gson instance and offers shortcuts for converting objects to and from JSON text.
 */
package com.tt.ug.reward.game

import com.google.gson.Gson

object GsonHolder {

    private val gson: Gson = Gson()

    fun getGson(): Gson = gson

    fun toJson(obj: Any): String = gson.toJson(obj)

    fun <T> fromJson(json: String, typeClass: Class<T>): T = gson.fromJson(json, typeClass)
}
