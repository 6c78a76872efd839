package com.tt.ug.reward.game

import org.json.JSONObject

/** Signs in today (with the reward video's extra, if one was watched); the done state comes as a SigninModel on the main thread. */
object SigninRequester2 {

    fun requestSignIn(extra: JSONObject?, listener: SigninDoneListener) {
        SignInRequester.requestSignIn(object : SignInCallback2 {
            override fun onSuccess(detail: SignInDetail) {
                listener.onDone(SigninModel.from(detail, true))
            }

            override fun onError(code: Int, msg: String) {
                listener.onFail(code, msg)
            }
        }, extra)
    }
}
