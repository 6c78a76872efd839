/*
 * Receives SigninRequester.requestStatus's result: today's state as a SigninModel, or a failure.
 */
package com.tt.ug.reward.game

interface SigninStatusListener {
    fun onResult(model: SigninModel)
    fun onFail(code: Int, msg: String)
}
