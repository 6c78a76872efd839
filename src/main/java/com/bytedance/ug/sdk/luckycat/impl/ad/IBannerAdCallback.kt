package com.bytedance.ug.sdk.luckycat.impl.ad

/**
 * Banner ad outcome: a failed load or render, or a dislike chosen by the user.
 */
interface IBannerAdCallback {
    fun onFail(code: Int, msg: String)
    fun onDislikeSelect()
}
