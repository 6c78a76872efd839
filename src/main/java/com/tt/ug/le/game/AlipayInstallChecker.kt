package com.tt.ug.le.game

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.AuthTask
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.tt.ug.reward.game.BackgroundExecutor

/** Alipay's app on the device: whether it is there, and the auth request through its SDK. */
object AlipayInstallChecker {

    private const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"
    const val ERR_AUTH_FAILED = -2001

    @JvmStatic
    fun isAlipayInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(ALIPAY_PACKAGE, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Asks Alipay to authorise [authInfo] (the signed string from the server); AlipayAuthBean on success. */
    @JvmStatic
    fun requestAuth(authInfo: String?, callback: ResultCallback<Any?>) {
        val handler = Handler(Looper.getMainLooper())
        BackgroundExecutor.execute {
            val bean = AlipayAuthBean.fromResult(AuthTask(InnerManager.getContext()).authV2(authInfo, true))
            handler.post {
                if (bean.isSuccess) {
                    callback.onResult(bean, 0, null)
                } else {
                    callback.onResult(null, ERR_AUTH_FAILED, "alipay auth failed, status = ${bean.resultStatus}")
                }
            }
        }
    }
}
