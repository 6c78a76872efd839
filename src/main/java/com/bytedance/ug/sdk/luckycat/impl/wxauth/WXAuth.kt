/*
 * Singleton that handles WeChat login authorization and hands the results to registered callbacks.
 * regToWX creates and registers an IWXAPI once appId is set, and sendAuthToWX sends a SendAuth
 * request through it. The result comes back as a local broadcast, whose extras become a map passed
 * to every live ICallback. Callbacks, the token provider and the token listener are held through
 * SoftReference, so the caller must keep them alive elsewhere. transmitTokenToSDK refreshes a
 * refresh token through WxTokenRefresher, then notifies the developer listener, caches the new
 * tokens and sends tracking events. Calls must come in order: set appId, then regToWX, then
 * sendAuthToWX.
 */
package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.bytedance.pangle.receiver.PluginBroadcastReceiver
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tt.ug.le.game.WxTokenTransmitEvent
import com.tt.ug.le.game.fii
import com.tt.ug.le.game.StackTraceHelper
import com.tt.ug.le.game.WxDeveloperTokenListener
import com.tt.ug.le.game.WxDeveloperTokenProvider
import com.tt.ug.le.game.WxTokenRefresher
import com.tt.ug.le.game.WxTokenCache
import com.tt.ug.reward.game.RefreshTokenEvent
import java.lang.ref.SoftReference
import org.json.JSONObject

class WXAuth private constructor(context: Context) {
    /**
     * Keyed by callback.hashCode(), so adding the same object twice replaces its entry instead of
     * duplicating it. Writes and dispatch both happen under synchronized(this).
     */
    private val callbackMap: HashMap<Int, SoftReference<ICallback>> = hashMapOf() // 外部传入的回调
    /**
     * Read by regToWX and isWxAuthAvailable, and both bail out on a null or blank value. The
     * setter logs the caller's stack trace to show where the value was set.
     */
    var appId: String? = null
        set(value) {
            field = value

            Logger.d(TAG, "setAppId: \n ${StackTraceHelper.currentStackTrace()}")
        }

    /**
     * Soft references: once nothing else holds the provider or listener, get() may return null,
     * and any call through them is skipped.
     */
    private var developerTokenProvider: SoftReference<WxDeveloperTokenProvider>? = null
    private var developerTokenListener: SoftReference<WxDeveloperTokenListener>? = null

    /**
     * Stays null until regToWX creates it, and every use goes through ?. so calls made before
     * registration do nothing or return false.
     */
    var api: IWXAPI? = null

    private val context: Context
    private val tokenSp: WxTokenCache

    // 通过反射判断微信SDK是否存在
    private val isWxApiExist: Boolean by lazy {
        // Evaluated once on first access and cached for the instance's lifetime. Any Throwable
        // from the class lookup counts as the SDK being absent, not just ClassNotFoundException.
        try {
            ZeusTransformUtils.forName("com.tencent.mm.opensdk.openapi.IWXAPI", "com.byted.rewardx")
            true
        } catch (e: Throwable) {
            Logger.d(TAG, "WX API not exist.")
            false
        }
    }

    /**
     * If getAutomaticRemove returns true, the callback is dropped from callbackMap right after its
     * first onSuccess or onFailure. Otherwise it stays registered for later authorizations.
     */
    interface ICallback {
        /**
         * 是否在回调后自动移除，默认为false
         */
        fun getAutomaticRemove() = false

        fun onOpenWx()

        /**
         * 授权成功
         */
        fun onSuccess(resultMap: Map<String, *>)

        /**
         * 授权失败
         */
        fun onFailure()
    }

    companion object Instance {
        private const val TAG = "WXAuth"

        private const val WX_AUTH_SCOPE = "snsapi_userinfo"
        private const val WX_AUTH_STATE = "pangrowth_sdk_auth"

        const val ERR_CODE_AUTH_FAILED = -999

        // 自定义错误码
        const val ERR_CODE_GET_TOKEN_FROM_SERVER_FAILED = -9991

        // 自定义错误码
        const val ERR_CODE_DEVELOPER_NOTIFY_UPDATE_FAILED = -9992

        /**
         * Intent extra keys read by the receiver in init, and reused as keys of the success map
         * passed to onSuccess.
         */
        const val AUTH_CODE = "authCode"
        const val AUTH_OPEN_ID = "authOpenId"

        private var sInstance: WXAuth? = null
        private lateinit var sContext: Context // context一定要是application

        @JvmStatic
        fun getInstance(context: Context): WXAuth {
            return obtainInstance(context)
        }

        @JvmStatic
        fun a(context: Context): WXAuth = obtainInstance(context)

        @JvmStatic
        fun obtainInstance(context: Context): WXAuth {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both saw null from each building an instance.
            // Only the first caller's context is used, reduced to its application context, and
            // later arguments are ignored.
            if (sInstance == null) {
                synchronized(WXAuth::class.java) {
                    if (sInstance == null) {
                        val safeContext: Context = context.applicationContext
                        sInstance = WXAuth(safeContext)
                    }
                }
            }
            return sInstance!!
        }

        // 日志中不输出token原文
        private fun maskToken(token: String?): String = if (token.isNullOrEmpty()) "empty" else "***"

        /**
         * Read as a boolean extra, so a missing value defaults to false and is treated as failure.
         */
        @JvmField
        val AUTH_RESULT = "authResult"

        @JvmField
        val AUTH_CALLBACK_ACTION = "com.bytedance.wxauth_callback"

        @JvmField
        val AUTH_CALLBACK_DATA_KEY = "auth_data"
    }

    init {
        this.context = context
        this.tokenSp = WxTokenCache.obtain(this.context)
        // sContext is only assigned here, so regToWX depends on an instance having been
        // constructed first.
        sContext = this.context.applicationContext

        // 注册微信授权回调广播接收器，再通过外部回调；只收本应用发出的广播
        ZeusTransformUtils.registerReceiver(sContext, object : PluginBroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    val result = intent.getBooleanExtra(AUTH_RESULT, false)
                    if (result) {
                        Logger.e(TAG, "authCode callback, result true")
                        val params = LinkedHashMap<String, Any>()

                        // Every non-null bundle entry is copied under the same key into a
                        // JSONObject stored as "extra". For example, a bundle {lang=zh,
                        // country=null} yields extra = {"lang":"zh"}. A missing code or openId is
                        // simply left out of the map.
                        val authResultBundle = intent.getBundleExtra(AUTH_CALLBACK_DATA_KEY)
                        if (authResultBundle != null) {
                            val reqExtraJson = JSONObject()
                            val keySet = authResultBundle.keySet()
                            if (keySet != null) {
                                for (key in keySet) {
                                    val value = authResultBundle.get(key)
                                    if (value != null) {
                                        reqExtraJson.put(key, value)
                                    }
                                }
                            }
                            params["extra"] = reqExtraJson
                        }

                        val code = intent.getStringExtra(AUTH_CODE)
                        if (code != null) {
                            params[AUTH_CODE] = code
                        }

                        val openId = intent.getStringExtra(AUTH_OPEN_ID)
                        if (openId != null) {
                            params[AUTH_OPEN_ID] = openId
                        }

                        authSuccess(params)
                    } else if (!result) {
                        Logger.e(TAG, "authCode callback, result false")
                        authFailed()
                    }
                }
                // A null intent is reported as a failure to every callback.
                if (intent == null) {
                    authFailed()
                    Logger.e(TAG, "authCode callback， intent is null")
                }
            }
        }, IntentFilter(AUTH_CALLBACK_ACTION), Context.RECEIVER_NOT_EXPORTED, "com.byted.rewardx")
    }


    fun regToWX() {
        Logger.d(TAG, "regToWX before check appId, appId = $appId")
        if (appId.isNullOrBlank()) {
            return
        }
        Logger.d(TAG, "regToWX, appId = $appId")

        // If api already exists, it is only re-registered with the current appId. A new api is
        // created only when api is null, and only if the SDK class was found.
        api?.registerApp(appId) ?: let {
            if (!isWxApiExist) {
                Logger.d(TAG, "regToWX failed, because WX API not exist.")
                return
            }
            api = WXAPIFactory.createWXAPI(sContext, appId)
            api?.registerApp(appId)
        }
    }

    fun sendAuthToWX() {
        Logger.d(TAG, "sendAuthToWX, appId = $appId")
        // Scope and state are fixed constants. If api is null, the request is silently dropped,
        // but the following line still runs.
        val req = SendAuth.Req().apply {
            scope = WX_AUTH_SCOPE
            state = WX_AUTH_STATE
        }
        api?.sendReq(req)

        fii.a().c("wx_auth")
    }

    /**
     * 判断本地微信是否已安装
     */
    fun isWxInstalled(): Boolean {
        Logger.d(TAG, "isWxInstalled, appId = $appId, isWxApiExist = $isWxApiExist")
        // Returns false both when WeChat is not installed and when api has not been created yet.
        return api?.isWXAppInstalled ?: false
    }

    /**
     * 判断微信授权，是否可用
     */
    fun isWxAuthAvailable(): Boolean {
        Logger.d(TAG, "isWxAuthAvailable, appId = $appId, isWxApiExist = $isWxApiExist")
        // Checks only appId and SDK presence, not whether WeChat is installed or api has been
        // registered.
        return !appId.isNullOrBlank() && isWxApiExist
    }

    fun addCallback(callback: ICallback) {
        synchronized(this) {
            // A cleared SoftReference stays in the map and is skipped during dispatch.
            callbackMap[callback.hashCode()] = SoftReference(callback)
        }
    }

    fun setDeveloperTokenProvider(provider: WxDeveloperTokenProvider?) {
        // Passing null still stores a non-null SoftReference, whose get() then returns null.
        developerTokenProvider = SoftReference<WxDeveloperTokenProvider>(provider)
    }

    fun registerDeveloperTokenListener(tokenListener: WxDeveloperTokenListener) {
        Logger.d(TAG, "WXAuth: register token listener, $tokenListener")
        this.developerTokenListener = SoftReference(tokenListener)
    }

    fun getDeveloperTokenProvider(): WxDeveloperTokenProvider? {
        return developerTokenProvider?.get()
    }

    fun getDeveloperTokenListener(): WxDeveloperTokenListener? {
        return developerTokenListener?.get()
    }

    fun transmitTokenToSDK(
        accessToken: String?,
        refreshToken: String?,
        openId: String?
    ) {
        Logger.d(TAG, "WXAuth: transmitTokenToSDK, ${maskToken(accessToken)}, ${maskToken(refreshToken)}, $openId, appId = $appId")
        // Only refreshToken decides the path. accessToken and openId are used just for logging,
        // and the values passed on afterwards come from WXTokenData.
        if (!refreshToken.isNullOrEmpty()) {
            WxTokenRefresher.refreshToken(
                refreshToken,
                object : WxTokenRefresher.Callback {
                    override fun onSuccess(data: WXTokenData) {
                        // Order on success: notify the developer listener, send RefreshTokenEvent,
                        // replace the cache, then send the tracking event.
                        developerTokenListener?.get()?.onTokensUpdated(data.accessToken, data.refreshToken, data.openId)
                        RefreshTokenEvent(true, data.accessToken, data.openId).send()
                        // 本地缓存一份
                        tokenSp.clear()
                        // Clearing before saving ensures no field from an older token set survives
                        // alongside the new ones.
                        tokenSp.saveTokens(data.accessToken, data.refreshToken, data.openId)
                        // 数据传输埋点
                        val event = WxTokenTransmitEvent()
                        event.setSuccess(true)
                        event.setAccessToken(data.accessToken)
                        event.setOpenId(data.openId)
                        event.send()

                        // Logs the masked input tokens, not the refreshed ones.
                        Logger.e(
                            TAG,
                            "transmitTokenToSDK, refresh token success, accessToken = ${maskToken(accessToken)}, refreshToken = ${maskToken(refreshToken)}, openId = $openId"
                        )
                    }

                    override fun onOpen() {
                    }

                    override fun onError(errCode: Int, msg: String) {
                        Logger.e(
                            TAG,
                            "transmitTokenToSDK, refresh token failed : msg = $msg, errCode = $errCode"
                        )
                        // On failure, the developer listener is not notified and the cached tokens
                        // are left untouched.
                        RefreshTokenEvent(false, null, null).send()
                        // 数据传输埋点
                        val event = WxTokenTransmitEvent()
                        event.setSuccess(false)
                        event.send()
                    }
                })
        } else {
            // With a null or empty refreshToken, no refresh is attempted and only a failed
            // tracking event is sent. Unlike onError, no RefreshTokenEvent goes out.
            Logger.e(
                TAG,
                "transmitTokenToSDK, not all data valid, accessToken = ${maskToken(accessToken)}, refreshToken = ${maskToken(refreshToken)}, openId = $openId"
            )
            // 数据传输埋点
            val event = WxTokenTransmitEvent()
            event.setSuccess(false)
            event.send()
        }
    }

    /**
     * 授权成功
     *
     * @param result 返回结果
     */
    private fun authSuccess(result: Map<String, Any>) {
        Logger.i(TAG, "authSuccess , callback size is ${callbackMap.size}")
        synchronized(this) {
            // Holds the same lock as addCallback, so additions cannot interleave with iteration.
            // Callbacks run while the lock is held.
            val iterator: MutableIterator<SoftReference<ICallback>> = callbackMap.values.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next().get()
                if (listener != null) {
                    listener.onSuccess(result)
                    // getAutomaticRemove is read after onSuccess returns, so its value at that
                    // moment decides removal.
                    if (listener.getAutomaticRemove()) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * 微信授权失败
     */
    private fun authFailed() {
        Logger.i(TAG, "authFailed , callback size is ${callbackMap.size}")
        synchronized(this) {
            // Same lock and removal rule as authSuccess, but calls onFailure and passes no data.
            val iterator: MutableIterator<SoftReference<ICallback>> = callbackMap.values.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next().get()
                if (listener != null) {
                    listener.onFailure()
                    if (listener.getAutomaticRemove()) {
                        iterator.remove()
                    }
                }
            }
        }
    }
}
