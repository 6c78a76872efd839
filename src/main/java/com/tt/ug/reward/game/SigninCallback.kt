/*
 * Receives a sign-in outcome: a result with reward info, or an error code and message.
 */
package com.tt.ug.reward.game

interface SigninCallback {
    fun onSuccess(result: SignInResult, info: RewardInfo)
    fun onFail(errorCode: Int, errMsg: String)
}
