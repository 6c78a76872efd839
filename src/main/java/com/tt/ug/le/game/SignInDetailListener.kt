package com.tt.ug.le.game

/**
 * Same methods as SignInDetailCallback; fetchSignInDetail accepts only that callback type.
 */
interface SignInDetailListener {

    /**
     * 成功时的回调
     * @param detail 签到详情数据
     */
    fun onSuccess(detail: SignInDetail)

    /**
     * 失败时的回调
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    fun onError(errorCode: Int, errorMsg: String)
}
