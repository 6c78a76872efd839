package com.bytedance.ug.sdk.luckycat.api.new_pendant

/**
 * 挂件创建结果回调。The type argument names the pendant kind to create (for example
 * `IPendantViewCreatedCallback<ITimerPendantView>`); createPendantView reads it from the class
 * that implements this interface.
 *
 * Written in Kotlin for the `in` variance: a callback for any pendant view may be handed where a
 * callback for one pendant kind is expected. Java sees a plain generic interface.
 */
interface IPendantViewCreatedCallback<in T : IPendantView> {

    fun onSuccess(view: T)

    fun onFailed(errorCode: Int, errorMsg: String?)
}
