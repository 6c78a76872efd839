/*
 * Handles the luckycatLogin bridge call by fetching the host Activity and an optional
 * LuckycatJsBridgeHelper from contextProvider, then starting ConfigManager login with the call's
 * platform and enter_from values. When the helper exists, this call's callback and method are
 * parked in its pending-login fields before login starts. The ILoginCallback then replies through
 * whatever callback is pending there when login finishes, and clears both fields. Without the
 * helper, the result goes straight to this call's callback. Success replies with an empty map and
 * the message "success"; failure replies with code 0 and error details.
 */
package com.tt.ug.reward.game

import android.app.Activity
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BridgeMethod.BridgeCallback
import org.json.JSONException
import org.json.JSONObject

class LoginMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatLogin"
    }

    override fun handle(params: GameObject, callback: BridgeCallback, type: PlatformType) {
        //前置：Zeus跨界上下文
        @Suppress("UNCHECKED_CAST")
        val params: GameObject =
                ZeusTransformUtils.wrapperContextForParams(
                        params,
                        GameObject::class.java,
                        "com.byted.rewardx"
                ) as GameObject
        @Suppress("UNCHECKED_CAST")
        val callback: BridgeCallback =
                ZeusTransformUtils.wrapperContextForParams(
                        callback,
                        BridgeCallback::class.java,
                        "com.byted.rewardx"
                ) as BridgeCallback

        Logger.d("js-bridge", "${getName()} called with params $params")

        // Without a host Activity the call ends with code 0 and login never starts.
        var currentActivity = contextProvider()?.run {
            @Suppress("UNCHECKED_CAST")
            ZeusTransformUtils.preCheckCast(
                    provide(Activity::class.java),
                    Activity::class.java,
                    "com.byted.rewardx"
            ) as Activity?
        }
                ?: run {
                    onFailure(callback, 0, "activity not provided in host")
                    return
                }
        // The helper is optional. If it is absent, login still runs and both result handlers
        // reply directly to this call's callback.
        var jsBridgeHelper = contextProvider()?.run {
            @Suppress("UNCHECKED_CAST")
            ZeusTransformUtils.preCheckCast(
                    provide(LuckycatJsBridgeHelper::class.java),
                    LuckycatJsBridgeHelper::class.java,
                    "com.byted.rewardx"
            ) as LuckycatJsBridgeHelper?
        }
        // Both fields are written before login starts, so a login that completes during the login
        // call already finds them set.
        jsBridgeHelper?.apply{
            mPendingLoginBridgeContext = callback
        }
        jsBridgeHelper?.apply{
            mPendingLoginMethod = ZeusTransformUtils.preCheckCast(
                    this@LoginMethod,
                AbstractBridgeMethod::class.java,
                "com.byted.rewardx"
            ) as AbstractBridgeMethod?
        }
        val platform = params.getString("platform")
        val source = params.getString("enter_from")
        ConfigManager.getInstance()
            .login(currentActivity, platform, source, ZeusTransformUtils.preCheckCast(object : ILoginCallback {
            // The reply goes to the helper's pending callback as read at completion, not to the
            // callback captured by this call. A later login call that replaced it therefore
            // receives this result. If the helper exists but its pending callback is null, no
            // reply is sent. Only when the helper is absent does the elvis branch reply to this
            // call's own callback.
            override fun loginSuccess() {
                val data: JSONObject = JSONObject()
                try {
                    data.put("status", 1)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                jsBridgeHelper?.apply{
                    mPendingLoginBridgeContext?.run{
                        // 成功时回传空数据
                        this@LoginMethod.onSuccess(this, mutableMapOf<String, Any>(), "success")
                    }
                } ?: this@LoginMethod.onSuccess(callback, mutableMapOf<String, Any>(), "success")
                // Clearing both fields after replying means a second completion finds no pending
                // callback and sends nothing.
                jsBridgeHelper?.apply{
                    mPendingLoginBridgeContext = ZeusTransformUtils.preCheckCast(
                            null,
                        BridgeCallback::class.java,
                        "com.byted.rewardx"
                    ) as BridgeCallback?
                }
                jsBridgeHelper?.apply{
                    mPendingLoginMethod = ZeusTransformUtils.preCheckCast(
                            null,
                        AbstractBridgeMethod::class.java,
                        "com.byted.rewardx"
                    ) as AbstractBridgeMethod?
                }
            }

            // Failures reply with code 0 and carry the login error code, its message and status 0.
            // For example, errCode 5 with errMsg null gives detail_err_code 5, detail_err_msg ""
            // and status 0.
            override fun loginFailed(errCode: Int, errMsg: String?) {
                val data = mutableMapOf<String, Any>()
                try {
                    data["detail_err_code"] = errCode
                    data["detail_err_msg"] = errMsg ?: ""
                    data["status"] = 0
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                jsBridgeHelper?.apply{
                    mPendingLoginBridgeContext?.run{
                        this@LoginMethod.onFailure(this, 0, "login failed", data)
                    }
                } ?: this@LoginMethod.onFailure(callback, 0, "login failed", data)
                // Cleared the same way as on success, so each login attempt resolves its pending
                // state once.
                jsBridgeHelper?.apply{
                    mPendingLoginBridgeContext = ZeusTransformUtils.preCheckCast(
                            null,
                        BridgeCallback::class.java,
                        "com.byted.rewardx"
                    ) as BridgeCallback?
                }
                jsBridgeHelper?.apply{
                    mPendingLoginMethod = ZeusTransformUtils.preCheckCast(
                            null,
                        AbstractBridgeMethod::class.java,
                        "com.byted.rewardx"
                    ) as AbstractBridgeMethod?
                }
            }
        }, ILoginCallback::class.java, "com.byted.rewardx") as ILoginCallback)
    }
}
