package com.tt.ug.reward.game

object GsonHolder {

    /**
     * One shared instance serves every caller of this object.
     */
    private val gson: HeaderTokenizer = HeaderTokenizer()

    fun getGson(): HeaderTokenizer = gson

    fun toJson(obj: Any): String = gson.toJson(obj)

    fun <T> fromJson(json: String, typeClass: Class<T>): T = gson.fromJson(json, typeClass)
}
