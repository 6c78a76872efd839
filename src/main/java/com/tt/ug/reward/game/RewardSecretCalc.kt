package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 奖励签名：works out the x-tt-luckycat-reward-secret request header, an HMAC-SHA256 over
 * "<app id>:<time>" keyed with a device token (SHA-256 of the app id and the device ids). The
 * token is made at init and, with device-info polling on and not limited to once, again at each
 * security scene the pages report. Before init (or with the security module disabled) the secret
 * is empty.
 */
object RewardSecretCalc {

    private const val TAG = "RewardSecretCalc"
    private const val HMAC = "HmacSHA256"

    /**
     * Told each time the device token is made, with the scene that caused it ("init" at start).
     */
    interface SecCallback {
        fun onTokenRefreshed(scene: String)
    }

    @Volatile
    private var context: Context? = null

    @Volatile
    private var appId = ""

    @Volatile
    private var deviceInfoPolling = false

    @Volatile
    private var onlyOnce = false

    @Volatile
    private var token: ByteArray? = null

    @Volatile
    private var callback: SecCallback? = null

    fun init(context: Context, appId: String?, deviceInfoPolling: Boolean, onlyOnce: Boolean) {
        this.context = context.applicationContext ?: context
        this.appId = appId ?: ""
        this.deviceInfoPolling = deviceInfoPolling
        this.onlyOnce = onlyOnce
        refreshToken("init")
    }

    fun setSecCallback(callback: SecCallback?) {
        this.callback = callback
    }

    /**
     * Makes the token again for this scene, unless not started, polling is off or once only.
     */
    fun reportScene(scene: String) {
        if (token == null || !deviceInfoPolling || onlyOnce) {
            return
        }
        refreshToken(scene)
    }

    fun calculate(timestamp: Long): String {
        val key = token ?: return ""
        val mac = Mac.getInstance(HMAC)
        mac.init(SecretKeySpec(key, HMAC))
        return mac.doFinal("$appId:$timestamp".toByteArray(Charsets.UTF_8)).toHex()
    }

    @Synchronized
    private fun refreshToken(scene: String) {
        val androidId = DeviceIdUtils.getAndroidId(context) ?: ""
        token = "$appId|${AppLogProxy.getDid()}|$androidId".sha256()
        Logger.d(TAG, "token refreshed, scene = $scene")
        callback?.onTokenRefreshed(scene)
    }
}
