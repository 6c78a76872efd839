/*
 * Handles a WeChat authorization that requestAuthWithMethod starts for a bridge call. On success
 * it trades the auth code for tokens, answers the bridge with accessToken and openId, saves all
 * three tokens in the shared WxTokenStore and informs any developer token listener. The bridge
 * method and result callback are read through SoftReferences, so if either has been cleared the
 * reply is skipped and only logged, while the tokens are still stored. A refused authorization is
 * answered with -999 and a failed exchange with -9991.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.GameBridge.ResultCallback
import com.tt.ug.reward.game.WxAuthHolder.TAG
import com.tt.ug.reward.game.WxAuthHolder.TokenCallback
import java.lang.ref.SoftReference

internal class WeakAuthCallback(
    private val callbackRef: SoftReference<ResultCallback>,
    private val methodRef: SoftReference<BridgeMethod>,
    private val callback: ResultCallback,
) : WXAuth.ICallback {

    override fun onSuccess(resultMap: Map<String, *>) {
        val map = resultMap as? Map<*, *>
        val authCode = map?.get("authCode")
        val openId = map?.get("authOpenId")
        Logger.i(TAG, "requestAuth: onSuccess, hasAuthCode = ${authCode != null}, openId = $openId")
        // A null authCode becomes the string "null" here through toString().
        WxAuthHolder.getToken(authCode.toString(), object : TokenCallback {
            override fun onOpen() = Unit
            override fun onSuccess2(data: WXTokenData) {
                Logger.i(TAG, "getToken onSuccess, $data")
                val localCallback = callbackRef.get()
                val localMethod = methodRef.get()
                if (localCallback != null && localMethod != null) {
                    // LinkedHashMap keeps accessToken before openId in the payload given to
                    // notifySuccess.
                    val content = LinkedHashMap<String, String?>()
                    content["accessToken"] = data.accessToken
                    content["openId"] = data.openId
                    localMethod.notifySuccess(localCallback, content, "success")
                } else {
                    Logger.i(
                        TAG,
                        "getToken onSuccess, callbackRef.get() is ${callbackRef.get()}, " +
                                "methodRef.get() is ${methodRef.get()}"
                    )
                }
                // Saving runs whether or not the bridge was answered, so the tokens are kept even
                // when the caller is gone.
                WxAuthHolder.apiManager.saveTokens(
                    data.accessToken,
                    data.refreshToken,
                    data.openId
                )
                WxAuthHolder.wxAuth.getDeveloperTokenListener()?.onTokensUpdated(
                    data.accessToken,
                    data.refreshToken,
                    data.openId
                )
            }

            override fun onError(code: Int, msg: String) {
                Logger.i(TAG, "getToken onFailure: msg = $msg, errCode = $code")
                val localMethod = methodRef.get()
                // Only the method reference is checked here; the failure goes to the strongly held
                // callback, not the soft one.
                if (localMethod != null) {
                    localMethod.fail(callback, -9991, "Get token from server failed")
                } else {
                    Logger.i(
                        TAG,
                        "getToken onFailure, callbackRef.get() is ${callbackRef.get()}, " +
                                "methodRef.get() is ${methodRef.get()}"
                    )
                }
            }
        })
    }

    override fun onFailure() {
        Logger.i(TAG, "requestAuth onFailure")
        val localCallback = callbackRef.get()
        if (localCallback != null) {
            val localMethod = methodRef.get()
            if (localMethod != null) {
                localMethod.fail(localCallback, -999, "Wechat auth failed")
                return
            }
        }
        Logger.i(
            TAG,
            "requestAuth onFailure, callbackRef.get() is ${callbackRef.get()}, " +
                    "methodRef.get() is ${methodRef.get()}"
        )
    }

    /**
     * The open-WeChat event is only logged; nothing is sent to the bridge.
     */
    override fun onOpenWx() {
        Logger.i(TAG, "requestAuth onOpenWX")
    }

    override fun getAutomaticRemove(): Boolean {
        return true
    }
}
