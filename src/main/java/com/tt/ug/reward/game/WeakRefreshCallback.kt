/*
 * Handles the result of refreshTokenWithMethod for a WxAuthPayMethod bridge call. On success it
 * answers the bridge with accessToken and openId if both soft references are still set, then
 * stores the tokens and informs any developer token listener either way. On error it uses the
 * strongly held method and callback to start WxAuthPayMethod.requestToken and then a fresh WeChat
 * authorization through requestAuthWithMethod.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.GameBridge.ResultCallback
import com.tt.ug.reward.game.WxAuthHolder.TAG
import com.tt.ug.reward.game.WxAuthHolder.TokenCallback
import java.lang.ref.SoftReference
import java.util.LinkedHashMap

internal class WeakRefreshCallback(
    private val callbackRef: SoftReference<ResultCallback>,
    private val methodRef: SoftReference<WxAuthPayMethod>,
    private val method: WxAuthPayMethod,
    private val callback: ResultCallback,
) : TokenCallback {

    override fun onSuccess2(data: WXTokenData) {
        Logger.i(TAG, "refreshToken onSuccess, data = $data")
        val callbackObj = callbackRef.get()
        val methodObj = methodRef.get()
        if (callbackObj != null && methodObj != null) {
            val content = LinkedHashMap<String, String?>()
            content["accessToken"] = data.accessToken
            content["openId"] = data.openId
            methodObj.notifySuccess(callbackObj, content, "success")
        } else {
            Logger.i(
                TAG,
                "refreshToken onSuccess, callbackRef.get() is ${callbackRef.get()}, " +
                        "methodRef.get() is ${methodRef.get()}"
            )
        }
        // Tokens are stored even when the reply was skipped because the bridge objects had been
        // cleared.
        WxAuthHolder.apiManager.saveTokens(data.accessToken, data.refreshToken, data.openId)
        WxAuthHolder.wxAuth.getDeveloperTokenListener()?.onTokensUpdated(
            data.accessToken, data.refreshToken, data.openId
        )
    }

    override fun onError(code: Int, msg: String) {
        Logger.i(TAG, "refreshToken onFailure: msg = $msg, errCode = $code")
        // Both calls run one after the other with the same method and callback; the refresh error
        // itself is only logged.
        WxAuthPayMethod.requestToken(method, callback)
        WxAuthHolder.requestAuthWithMethod(method, callback)
    }

    override fun onOpen() = Unit
}
