package com.tt.ug.reward.game

/** Result of SignInRequester.requestSignIn, on the main thread. */
interface SignInCallback2 {
    fun onSuccess(detail: SignInDetail)
    fun onError(code: Int, msg: String)
}
