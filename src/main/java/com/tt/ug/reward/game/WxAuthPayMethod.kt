/*
 * Gets a WeChat access token and openId for the authWechatPay bridge call. execute needs a Context
 * and an installed WeChat, then tries three sources in order: tokens cached in WxTokenStore,
 * tokens from the developer token provider, and finally a fresh authorization. A recent cached
 * token is returned at once; otherwise WxAuthHolder refreshes with the cached or developer refresh
 * token. For a fresh authorization, requestToken first registers a GetWxTokenCallback with
 * ShortcutTracker, which answers the callback when a RefreshTokenEvent arrives.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.SoftReference

class WxAuthPayMethod : BridgeMethod() {
    override fun getName(): String {
        return "authWechatPay"
    }

    override fun execute(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d(LOG_TAG, "${getName()} called with params $params")
        getContextProvider().also { publisher ->
            if (publisher != null) {
                val context = publisher.provideInstance(Context::class.java)
                if (context != null) {
                    val wxAuth = WXAuth.Instance.a(context)
                    // Without WeChat the user sees a toast built from the app's string resource,
                    // and the call fails with code 0 before any token is read.
                    if (!wxAuth.isWxInstalled()) {
                        LuckyCatConfigManager.getInstance().showToast(
                            context, context.getString(R.string.wx_not_installed_hint)
                        )
                        Logger.i(LOG_TAG, "Wechat has not been installed")
                        sendFailure(callback, 0, "Wechat has not been installed")
                        return
                    }
                    val wxTokenStore = WxTokenStore.getOrCreate(context)
                    var token = wxTokenStore.getAccessToken()
                    var openId = wxTokenStore.getOpenId()
                    var refreshToken = wxTokenStore.getRefreshToken()
                    // The cache counts only when the access token, openId and refresh token are
                    // all non-empty. With any one missing, the developer provider is tried instead
                    // and its values overwrite these variables.
                    if (!token.isNullOrEmpty() && !openId.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                        // Freshness is decided by WxAuthHolder, not by the stored values. A stale
                        // cache is not returned but refreshed with its own refresh token.
                        val isValid = WxAuthHolder.isTokenRecent()
                        if (isValid) {
                            Logger.i(LOG_TAG, "cached token valid, return to FE")
                            // Only the access token and openId go back to the caller; the refresh
                            // token stays in the store.
                            val data = mutableMapOf<String, String>().apply {
                                put("accessToken", token.orEmpty())
                                put("openId", openId.orEmpty())
                            }

                            sendSuccess(
                                callback,
                                data,
                                "success"
                            )
                        } else {
                            WxAuthHolder.refreshTokenWithMethod(
                                refreshToken.orEmpty(),
                                this,
                                callback
                            )
                            Logger.i(LOG_TAG, "cached token invalid, refresh token")
                        }
                    } else {
                        // The provider may be null. In that case all three values become null and
                        // the flow falls through to a fresh authorization.
                        val developerTokenProvider = wxAuth.getDeveloperTokenProvider()
                        token = developerTokenProvider?.getAccessToken()
                        refreshToken = developerTokenProvider?.getRefreshToken()
                        openId = developerTokenProvider?.getOpenId()
                        if (!token.isNullOrEmpty() && !openId.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                            WxAuthHolder.refreshTokenWithMethod(
                                refreshToken.orEmpty(),
                                this,
                                callback
                            )
                            Logger.i(LOG_TAG, "refresh developer token")
                        } else {
                            // Registering the listener before requestAuthWithMethod puts it in
                            // place before the auth request begins.
                            requestToken(this, callback)

                            WxAuthHolder.requestAuthWithMethod(this, callback)
                            Logger.i(
                                LOG_TAG,
                                "developer token info is : accessToken empty = ${token.isNullOrEmpty()}, refreshToken empty = ${refreshToken.isNullOrEmpty()}, openId = $openId, requestAuth"
                            )
                        }
                    }
                    // This returns from execute, so the failure below runs only when the provider
                    // or Context is null.
                    return@execute
                }
            }
            //context not found
            sendFailure(callback, 0, "context not provided in host")
        }
    }



    /**
     * Holds the method and callback through soft references, so a pending listener does not keep
     * them alive. If either has been cleared when the event arrives, nothing is sent.
     */
    private class GetWxTokenCallback(
        val methodRef: SoftReference<WxAuthPayMethod>,
        val callbackRef: SoftReference<GameBridge.ResultCallback>
    ) : ShortcutListener {
        /**
         * Events other than RefreshTokenEvent are ignored and leave the listener registered.
         */
        override fun onBusEvent(result: BaseResult) {
            if (result is RefreshTokenEvent) {
                // The listener unregisters itself on the first RefreshTokenEvent, before the
                // result is checked, so both success and failure end its subscription.
                ShortcutTracker.getInstance().unregister(this)
                val refreshResult = result as RefreshTokenEvent
                Logger.e(LOG_TAG,
                    "GetWXTokenMethod onBusEvent,  methodRef.get is ${methodRef.get()}, callbackRef.get is ${callbackRef.get()}, isRefreshSuccess = ${refreshResult.isRefreshSuccess}, accessToken empty = ${refreshResult.accessToken.isNullOrEmpty()}, openId = ${refreshResult.openId}")
                val isRefreshSuccess = refreshResult.isRefreshSuccess
                val accessToken = refreshResult.accessToken
                val openId = refreshResult.openId
                // Success needs the refresh flag plus a non-empty access token and openId. For
                // example, isRefreshSuccess true with an empty openId still yields failure code
                // -9992.
                if (isRefreshSuccess && !accessToken.isNullOrEmpty() && !openId.isNullOrEmpty()) {
                    val callback = callbackRef.get() ?: return
                    val method = methodRef.get() ?: return
                    val data = mutableMapOf<String, String>().apply {
                        put("accessToken", accessToken.orEmpty())
                        put("openId", openId)
                    }
                    method.sendSuccess(
                        callback,
                        data
                    )
                } else {
                    val callback = callbackRef.get() ?: return
                    val method = methodRef.get() ?: return
                    method.sendFailure(callback, -9992, "failed")
                }
            }
        }
    }

    companion object {

        /**
         * The listener of the latest request. Each request registers its own, holding its method
         * and callback.
         */
        private var listener: ShortcutListener? = null

        @JvmStatic
        fun requestToken(method: WxAuthPayMethod, callback: GameBridge.ResultCallback) {
            // Each call overwrites this field. An earlier listener is not unregistered here and is
            // removed only by its own onBusEvent.
            listener = GetWxTokenCallback(
                SoftReference(method),
                SoftReference(callback)
            )
            ShortcutTracker.getInstance().register(listener)
        }

        private const val LOG_TAG = "WXAuth"
    }
}
