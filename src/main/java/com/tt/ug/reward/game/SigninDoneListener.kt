/*
 * Receives the outcome of SigninRequester2.requestSignIn: the done state as a SigninModel, or a
 * failure.
 */
package com.tt.ug.reward.game

interface SigninDoneListener {
    fun onDone(doneModel: SigninModel)
    fun onFail(code: Int, msg: String)
}
