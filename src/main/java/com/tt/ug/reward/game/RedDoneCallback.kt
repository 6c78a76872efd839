/*
 * Success hands over the result; failure gives an error code and optional tips.
 */
package com.tt.ug.reward.game

/**
 * 红包任务完成接口（RedDoneApi）的回调，在主线程回调。
 */
interface RedDoneCallback<T> {

    fun onSuccess(result: T)

    fun onFailure(errorCode: Int, errorTips: String?)
}
