package com.tt.ug.reward.game

/** Result of SignInDetailFetcher.fetchSignInDetail, on the main thread. */
interface SignInDetailCallback {
    fun onSuccess(detail: SignInDetail)
    fun onFail(code: Int, msg: String)
}
