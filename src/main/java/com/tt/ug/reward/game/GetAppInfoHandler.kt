/*
 * Implements the bridge method "luckycatGetAppInfo". Each call resolves a required Context and an
 * optional Activity from hostContext, then fills an insertion-ordered map with app identity, OS
 * and device fields, network type, screen metrics, safe-area margins and carrier, and hands it to
 * respond. The status bar height, screen sizes and margins all go through convertPxToDp, so they
 * are in dp for the current display density. Without a Context the call reports an error and sends
 * no data. Without an Activity the safeArea key is left out. The helpers keep no state and read
 * resources again on each call.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.telephony.TelephonyManager
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.NetworkUtils
import org.json.JSONObject
import java.util.LinkedHashMap

class GetAppInfoHandler : AbstractBridgeMethod() {
    /**
     * 收集宿主应用与设备信息并回调
     */
    override fun handle(
        params: GameObject,
        callback: BridgeMethod.BridgeCallback,
        type: PlatformType
    ) {
        // Both arguments are shadowed by their ZeusTransformUtils-wrapped versions, and only the
        // wrapped ones are used from here on.
        val params = ZeusTransformUtils.wrapperContextForParams(params, GameObject::class.java, "com.byted.rewardx") as GameObject
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, BridgeMethod.BridgeCallback::class.java, "com.byted.rewardx") as BridgeMethod.BridgeCallback
        val context: Context? = hostContext?.let {
            ZeusTransformUtils.preCheckCast(it.provide(Context::class.java), Context::class.java, "com.byted.rewardx") as Context?
        }
        // Error code 0 is sent and the method returns before any field is collected, so the caller
        // never gets both an error and a success response.
        if (context == null) {
            reportError(callback, 0, "context not provided in host")
            return
        }

        // The Activity may be null. Only getSafeArea uses it, and there null means no safeArea
        // entry.
        val activity: Activity? = hostContext?.let {
            ZeusTransformUtils.preCheckCast(it.provide(Activity::class.java), Activity::class.java, "com.byted.rewardx") as Activity?
        }

        // A LinkedHashMap keeps insertion order, so the response keys come out in the order they
        // are assigned below.
        @Suppress("UNCHECKED_CAST")
        val resultData = ZeusTransformUtils.preCheckCast(LinkedHashMap<String, Any>(), Map::class.java, "com.byted.rewardx") as MutableMap<String, Any>

        resultData["appID"] = ConfigManager.getInstance().appId
        resultData["appName"] = getAppName(context)
        resultData["appVersion"] = getAppVersion(context)
        resultData["osVersion"] = Build.VERSION.RELEASE
        resultData["devicePlatform"] = "android"
        resultData["deviceID"] = ConfigManager.getInstance().deviceId
        resultData["deviceModel"] = Build.MODEL
        // "netType" holds the raw NetworkType enum name. "networkType" on the next line holds the
        // lowercase bucket made by getNetworkType from a second lookup.
        resultData["netType"] = NetworkUtils.getNetworkTypeFast(context).name
        resultData["networkType"] = getNetworkType(context)
        resultData["screenOrientation"] = getScreenOrientation(context)
        // getStatusBarHeight returns pixels, so it is converted here to match the dp screen sizes.
        resultData["statusBarHeight"] = convertPxToDp(getStatusBarHeight(context).toDouble(), context)
        resultData["screenWidth"] = getScreenWidth(context)
        resultData["screenHeight"] = getScreenHeight(context)
        // The array is read as left, top, right, bottom. A null result, which happens when there
        // is no Activity, skips the key entirely.
        getSafeArea(activity, context)?.let {
            val obj = JSONObject()
            obj.put("marginLeft", it[0])
            obj.put("marginTop", it[1])
            obj.put("marginRight", it[2])
            obj.put("marginBottom", it[3])
            resultData["safeArea"] = obj
        }
        resultData["carrier"] = getCarrierName(context)
        resultData["is32Bit"] = is32Bit()
        resultData["installID"] = ConfigManager.getInstance().installId

        // The map is sent with the message "success" whether or not optional values such as the
        // carrier name or app version are empty.
        respond(callback, resultData, "success")
    }

    fun getCarrierName(context: Context): String {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        //获取tTelephonyManager
        val tTelephonyManager = ZeusTransformUtils.preCheckCast(ctx.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager::class.java, "com.byted.rewardx") as TelephonyManager
        //返回运营商名称
        return tTelephonyManager.networkOperatorName
    }

    /**
     * 获取应用程序版本名称信息
     * @return 当前应用的版本名称
     */
    fun getAppVersion(context: Context): String {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        var versionName = ""
        try {
            val packageManager = ctx.packageManager
            val packageInfo = packageManager.getPackageInfo(
                ctx.packageName, 0
            )
            // On any Throwable the stack trace is printed and the initial empty string is
            // returned.
            versionName = packageInfo.versionName
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return versionName
    }

    fun getAppName(context: Context): String {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        val packageManager = ctx.applicationInfo
        val labelRes = packageManager.labelRes
        // A labelRes of 0 means the label is not a string resource, so the literal label from
        // applicationInfo is used instead.
        return if (labelRes == 0) packageManager.nonLocalizedLabel.toString() else ctx.getString(labelRes)
    }

    private fun getStatusBarHeight(context: Context): Int {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        // This looks up the platform's "status_bar_height" dimen in the "android" package. The
        // value comes back in pixels.
        val resourceId: Int = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(ctx, "com.byted.rewardx"), "status_bar_height", "dimen", "android", "com.byted.rewardx")
        return ZeusTransformUtils.getResources(ctx, "com.byted.rewardx").getDimensionPixelSize(resourceId)
    }

    private fun getScreenOrientation(context: Context): String {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        val configuration = ZeusTransformUtils.getResources(ctx, "com.byted.rewardx").configuration
        // Every orientation other than portrait, including undefined, is reported as "landscape".
        return if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            "portrait"
        } else {
            "landscape"
        }
    }

    private fun getScreenHeight(context: Context): Int {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        // The screen is 1080x2340 px at density 2.75, which gives 393x851 dp. This method returns
        // 851 in portrait (the larger side) and 393 in landscape (the smaller side).
        val isLandscape: Boolean =
            ZeusTransformUtils.getResources(ctx, "com.byted.rewardx").configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val screenWidthInDp = convertPxToDp(ViewUtils3.getScreenWidth().toDouble(), ctx)
        val screenHeightInDp = convertPxToDp(ViewUtils3.getScreenHeight().toDouble(), ctx)
        return if (isLandscape) {
            screenWidthInDp.coerceAtMost(screenHeightInDp)
        } else {
            screenWidthInDp.coerceAtLeast(screenHeightInDp)
        }
    }

    private fun getScreenWidth(context: Context): Int {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        val isLandscape: Boolean =
            ZeusTransformUtils.getResources(ctx, "com.byted.rewardx").configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val screenWidthInDp = convertPxToDp(ViewUtils3.getScreenWidth().toDouble(), ctx)
        val screenHeightInDp = convertPxToDp(ViewUtils3.getScreenHeight().toDouble(), ctx)
        // This is the mirror of getScreenHeight. With 393x851 dp it returns 393 in portrait and
        // 851 in landscape, so width and height follow the current orientation.
        return if (isLandscape) {
            screenWidthInDp.coerceAtLeast(screenHeightInDp)
        } else {
            screenWidthInDp.coerceAtMost(screenHeightInDp)
        }
    }

    private fun getNetworkType(context: Context): String {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        // The 3G variants fold into "3g" and the three Wi-Fi variants into "wifi". Any enum value
        // not listed falls to "unknown".
        return when (NetworkUtils.getNetworkTypeFast(ctx)) {
            NetworkUtils.NetworkType.MOBILE_3G_H, NetworkUtils.NetworkType.MOBILE_3G_HP, NetworkUtils.NetworkType.MOBILE_3G -> "3g"
            NetworkUtils.NetworkType.NONE -> "none"
            NetworkUtils.NetworkType.MOBILE -> "mobile"
            NetworkUtils.NetworkType.MOBILE_2G -> "2g"
            NetworkUtils.NetworkType.MOBILE_4G -> "4g"
            NetworkUtils.NetworkType.MOBILE_5G -> "5g"
            NetworkUtils.NetworkType.WIFI,
            NetworkUtils.NetworkType.WIFI_24GHZ,
            NetworkUtils.NetworkType.WIFI_5GHZ -> "wifi"
            else -> "unknown"
        }
    }

    private fun getSafeArea(activity: Activity?, context: Context): Array<Int>? {
        val act = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity?
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        return if (act != null) {
            val isLandscape: Boolean =
                ZeusTransformUtils.getResources(act, "com.byted.rewardx").configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val statusBarHeight = convertPxToDp(getStatusBarHeight(ctx).toDouble(), ctx)
            val window = Rect()
            act.window.decorView.getWindowVisibleDisplayFrame(window)
            // The decor view height in dp is only used in the zero check below. It is overwritten
            // before it serves as a margin.
            var bottomMargin = convertPxToDp(act.window.decorView.height.toDouble(), ZeusTransformUtils.preCheckCast(act, Context::class.java, "com.byted.rewardx") as Context).toInt()
            val windowTop = convertPxToDp(window.top.toDouble(), ctx).toInt()
            var windowBottom = convertPxToDp(window.bottom.toDouble(), ctx).toInt()
            // 装饰视图高度与可见区域顶部均为 0 时，把状态栏高度计入可见区域底部
            if (bottomMargin == 0 && windowTop == 0) {
                // The decor height and the frame top are both 0, for example before layout. The
                // status bar height is added, so the visible bottom is not counted as sitting one
                // status bar too high.
                windowBottom += statusBarHeight
            }
            // The bottom margin is the screen height in dp minus the visible frame bottom. For
            // example, 851 dp minus a bottom of 2214 px, which is 805 dp, gives a margin of 46.
            bottomMargin = getScreenHeight(ZeusTransformUtils.preCheckCast(act, Context::class.java, "com.byted.rewardx") as Context) - windowBottom
            // If the visible frame reaches past the computed screen height, the margin is clamped
            // so it never goes negative.
            bottomMargin = bottomMargin.coerceAtLeast(0)
            // In landscape the status bar height becomes the left margin and the computed gap
            // becomes the top margin. Right and bottom stay 0.
            if (isLandscape) {
                val left = statusBarHeight
                val top = bottomMargin
                val right = 0
                val bottom = 0
                arrayOf(left, top, right, bottom)
            } else {
                val top = 0
                val right = 0
                val bottom = bottomMargin
                arrayOf(top, statusBarHeight, right, bottom)
            }
        } else {
            null
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private fun convertPxToDp(pxValue: Double, context: Context): Int {
        val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        val scale = ZeusTransformUtils.getResources(ctx, "com.byted.rewardx").displayMetrics.density
        // Adding 0.5 before truncating rounds non-negative values to the nearest dp. For example,
        // 63 px at density 2.75 is 22.9 + 0.5, which truncates to 23.
        return (pxValue / scale + 0.5f).toInt()
    }

    private fun is32Bit(): Boolean {
        // SUPPORTED_64_BIT_ABIS exists only from API 21. Below that the method always reports
        // false. From API 21 on it reports true only when no 64-bit ABI is listed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_64_BIT_ABIS.isEmpty()
        } else {
            false
        }
    }

    override fun getMethodName(): String {
        // The bridge uses this name to route calls to this handler.
        return "luckycatGetAppInfo"
    }


}
