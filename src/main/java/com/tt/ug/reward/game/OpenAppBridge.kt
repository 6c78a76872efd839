/*
 * Opens another app named by the game's "packageName". If PackageManager finds the package, its
 * launch intent is started; otherwise the store details page for it is opened. The callback gets
 * code 1 and true when the package is installed and 0 and false when it is not, so it reports
 * install state rather than whether an activity started. packageName is a field set by execute and
 * read by both helpers, so they depend on execute having assigned it first.
 */
package com.tt.ug.reward.game

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import org.json.JSONObject

class OpenAppBridge : BridgeMethod() {

    /**
     * This is the application context from the config manager, taken once in init. Starting
     * activities from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which both helpers set.
     */
    val context: Context
    private var packageName: String? = null
    private var cachedName: String? = null
    private var cachedData: String? = null
    private var cachedUrl: String? = null
    private var isEnabled : Boolean? = false

    init {
        context = LuckyCatConfigManager.getInstance().application

        isEnabled = false;
    }

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, platformType: PlatformType) {

        val data: GameObject? = params.getObject("data")
        var jsonObject: JSONObject? = null
        if (data != null) {
            jsonObject = JsonConverter.convert(data)
        }
        // This is null when data is missing, and optString gives an empty string when the key is
        // absent. Either way isAppInstalled returns false and openMarketPage returns early, so the
        // callback still gets code 0.
        packageName = jsonObject?.optString("packageName")

        val map = linkedMapOf<String, Any>()
        if (isAppInstalled(packageName)) {
            launchApp()
            map["code"] = 1
            map["result"] = true
            respond(callback, map)
        } else {
            openMarketPage()
            map["code"] = 0
            map["result"] = false
            respond(callback, map)
        }


    }

    /**
     * Returns false for a null or empty name and for a package the manager cannot find.
     */
    private fun isAppInstalled(packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }

        val packageManager = context.packageManager
        val applicationInfo = try {
            packageManager.getApplicationInfo(packageName!!, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // The package is not installed
            return false
        }
        return !TextUtils.isEmpty(applicationInfo.toString())
    }

    private fun openMarketPage() {
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // When no app handles the store link, the exception is swallowed and execute still
        // responds with code 0.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app available to handle the market link
        }
    }

    private fun launchApp() {
        val packageManager = context.packageManager
        // The non-null assertion relies on execute calling this only after isAppInstalled accepted
        // a non-empty name.
        val intent = packageManager.getLaunchIntentForPackage(packageName!!)
        if (intent != null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    override fun getName(): String {
        return "luckycatOpenApp"
    }
}
