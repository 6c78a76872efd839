/*
 * Central entry point for WeChat login tokens. It lazily creates the Context, the WxTokenStore and
 * the WXAuth client on first use, and offers calls to authorize, exchange an auth code and refresh
 * tokens. Network work is submitted to TaskExecutor2 as a WxAuthTask or GetWXTokenRequest. Results
 * come back through TokenCallback wrappers, which store the new tokens either before or after
 * notifying the caller. The bridge variants hold the bridge method and callback in SoftReferences.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.SoftReference
import kotlin.jvm.JvmStatic

object WxAuthHolder {

    interface TokenCallback {

        fun onOpen()
        fun onSuccess2(data: WXTokenData)
        fun onError(code: Int, msg: String)
    }

    /**
     * 90 minutes in milliseconds, which is 5,400,000; isTokenRecent uses it as its upper bound.
     */
    private const val INTERVAL_MS = 90 * 60 * 1000L

    internal const val TAG = "WXAuth"

    /**
     * Each Lazy uses the default synchronized mode, so its provider runs once, on the first read
     * of the matching property.
     */
    private val contextLazy: Lazy<Context> = lazy(ContextProvider)

    private val apiManagerLazy: Lazy<WxTokenStore> = lazy(ApiManagerProvider)

    private val wxAuthLazy: Lazy<WXAuth> = lazy(WxAuthProvider)

    internal val apiManager: WxTokenStore
        get() = apiManagerLazy.value

    internal val wxAuth: WXAuth
        get() = wxAuthLazy.value

    internal val context: Context
        get() = contextLazy.value

    @JvmStatic
    fun isTokenRecent(): Boolean {
        // 距获取 token 的时间是否在 1.5 小时以内
        val current = (SystemClock.elapsedRealtime() - apiManager.getAccessTokenTimestamp())
        Logger.i(TAG, "interval: $current")
        // Example: a difference of 4,000,000 ms returns true, while 0, any negative value or
        // 5,400,001 returns false.
        return current in 1..INTERVAL_MS
    }

    @JvmStatic
    fun refreshToken(refreshToken: String, callback: TokenCallback) {
        val appId = wxAuth.appId
        // Without an appId the request is not sent and the callback is never called.
        if (appId != null) {
            Logger.i(TAG, "WXTokenHelper refreshToken appId is $appId")
            TaskExecutor2.submit(WxAuthTask(appId, refreshToken, RefreshCallback(refreshToken, callback)))
        } else {
            Logger.i(TAG, "WXTokenHelper refreshToken appId is null")
        }
    }

    fun refreshTokenWithParams(refreshToken: String, map: Map<String, String>? = null, callback: TokenCallback) {
        val appId = wxAuth.appId
        if (appId != null) {
            // Unlike refreshToken, this passes the params map to WxAuthTask, and ReAuthCallback
            // turns errors into a new authorization.
            TaskExecutor2.submit(WxAuthTask(appId, refreshToken, ReAuthCallback(refreshToken, callback, map), map))
        } else {
            Logger.i(TAG, "WXTokenHelper refreshToken appId is null")
        }
    }

    @JvmStatic
    fun getToken(authCode: String, callback: TokenCallback) {
        Logger.i(TAG, "WXTokenHelper getToken authCode length is ${authCode.length}, callback is $callback")
        TaskExecutor2.submit(GetWXTokenRequest(authCode, callback))
    }

    @JvmStatic
    fun refreshTokenWithMethod(
        refreshToken: String,
        method: WxAuthPayMethod,
        callback: GameBridge.ResultCallback,
    ) {

        val refreshCallbackRef = SoftReference(callback)
        val methodRef = SoftReference(method)
        Logger.i(TAG, "refreshToken method = $method, callback =$callback")
        refreshToken(refreshToken, WeakRefreshCallback(refreshCallbackRef, methodRef, method, callback))
    }

    @JvmStatic
    fun requestAuthWithMethod(method: BridgeMethod, callback: GameBridge.ResultCallback) {
        val methodRef = SoftReference(method)
        val authCallbackRef = SoftReference(callback)

        // The callback is registered before sendAuthToWX, so it is already in place when the
        // authorization starts.
        wxAuth.addCallback(WeakAuthCallback(authCallbackRef, methodRef, callback))
        wxAuth.sendAuthToWX()
    }

    fun requestAuth(callback: TokenCallback) {
        val adapter = AuthCallbackAdapter(callback)

        wxAuth.addCallback(adapter)
        wxAuth.sendAuthToWX()
    }
}
