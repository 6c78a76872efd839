package com.tt.ug.le.game

/**
 * Results of fetchSignInDetail; both methods are always posted to the main thread.
 */
interface SignInDetailCallback {

    /**
     * 当签到详情请求成功时的回调，返回签到详情数据
     * @param detail 签到详情数据
     */
    fun onSuccess(detail: SignInDetail)

    /**
     * 当请求失败时的回调
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    fun onError(errorCode: Int, errorMsg: String)
}
