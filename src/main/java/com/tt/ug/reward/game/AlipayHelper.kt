package com.tt.ug.reward.game

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Whether Alipay is on the device (something answers its start scheme), and its market page.
 */
object AlipayHelper {
    private const val START_SCHEME = "alipays://platformapi/startApp"
    private const val PACKAGE_NAME = "com.eg.android.AlipayGphone"

    @JvmStatic
    fun isInstalled(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(START_SCHEME))
        return intent.resolveActivity(context.packageManager) != null
    }

    @JvmStatic
    fun isAlipayInstalled(context: Context): Boolean = isInstalled(context)

    /** Opens Alipay's market page; throws when no activity takes it. */
    @JvmStatic
    fun gotoDownloadPage(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PACKAGE_NAME"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
