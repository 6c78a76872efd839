package com.tt.ug.reward.game

/** Today's sign-in state (the sign-in detail) as a SigninModel, on the main thread. */
object SigninRequester {

    fun requestStatus(listener: SigninStatusListener) {
        SignInDetailFetcher.fetchSignInDetail(object : SignInDetailCallback {
            override fun onSuccess(detail: SignInDetail) {
                listener.onResult(SigninModel.from(detail, detail.errNo == SigninModel.ERR_SIGNED_TODAY))
            }

            override fun onFail(code: Int, msg: String) {
                listener.onFail(code, msg)
            }
        })
    }
}
