/*
 * Sets up crash reporting and app logging for the plugin, but only after a one-time probe finds
 * the native crash class at runtime. The setup order is Npth with per-report common params, then
 * AppLog with headers and device id, then MonitorCrash with a host_appid tag. Any failure in that
 * chain is logged and swallowed. The probe result is cached in apmStatus, and the created
 * MonitorCrash can be read or replaced through the getter and setter.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.util.Log
import com.apm.applog.AppLog
import com.apm.applog.InitConfig
import com.apm.insight.ICommonParams
import com.apm.insight.MonitorCrash
import com.apm.insight.Npth
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import java.util.ArrayList
import java.util.LinkedHashMap

object ApmHelper {
    private const val TAG = "APMHelper"

    private var monitorCrash: MonitorCrash? = null
    // 0 = not checked yet, 1 = apm crash sdk present, 2 = missing
    private var apmStatus = 0

    /**
     * Passed to MonitorCrash.initSDK as the package array, together with the empty noFilters
     * array.
     */
    private val filterPackages = arrayOf(
        "com.bytedance.pangrowthsdk",
        "com.bytedance.pangrowth.reward",
        "com.bytedance.pangrowth.net",
        "com.bytedance.ug",
        "com.tt.ug.le.game",
        "com.bytedance.pangolin.game"
    )

    private val noFilters = arrayOf<String>()

    fun getMonitorCrash(): MonitorCrash? {
        return monitorCrash
    }

    fun setMonitorCrash(crash: MonitorCrash?) {
        this.monitorCrash = crash
    }

    /**
     * When the probe fails, nothing is set up; a toast appears only in debug builds, and the error
     * is always logged.
     */
    fun init(context: Context, appId: String) {
        if (!isApmAvailable()) {
            if (DebugUtil.isDebug()) {
                ToastUtils.show2(context, "不包含apm crash sdk")
            }
            Log.e(TAG, "there is no apm crash sdk in runtime? is that match you expectation?")
            return
        }
        // A Throwable from any step stops the remaining steps, so monitorCrash keeps its previous
        // value, which is null unless setMonitorCrash was called.
        try {
            initNpth(context, appId)
            initAppLog(context, appId)
            monitorCrash = MonitorCrash.initSDK(
                context, "YOUR_APM_APP_ID",
                LuckyCatSDK.getPluginVersionCode(), LuckyCatSDK.getPluginVersionName(),
                filterPackages, noFilters
            ).apply {
                addTags("host_appid", appId)
            }
        } catch (t: Throwable) {
            Log.d(TAG, "apm init error, check ignore", t)
        }
    }

    private fun initNpth(context: Context, appId: String) {
        Npth.init(context, ApmCommonParams(appId))
    }

    private fun initAppLog(context: Context, appId: String) {
        val initConfig = InitConfig("YOUR_APM_APP_ID", CHANNEL)
        initConfig.setSilenceInBackground(true)
        initConfig.putCommonHeader(hashMapOf("host_app_id" to appId, "sdk_version" to LuckyCatSDK.getPluginVersionName()))
        // The device id is read once, at setup time; if AppLogProxy.did is still empty then,
        // AppLog starts without it.
        initConfig.setDid(AppLogProxy.did)
        initConfig.setCustomLaunch(true)
        // The launch event is sent right after AppLog.init returns.
        AppLog.init(context, initConfig).onLaunchEvent()
    }

    private fun isApmAvailable(): Boolean {
        // The probe runs only while apmStatus is 0. Only ClassNotFoundException maps to 2, and any
        // other exception escapes to the caller.
        if (apmStatus == 0) {
            apmStatus = try {
                ZeusTransformUtils.forName("com.apm.insight.nativecrash.NativeImpl", "com.byted.rewardx")
                1
            } catch (e: ClassNotFoundException) {
                2
            }
        }
        return apmStatus == 1
    }

    private const val CHANNEL = "reward_apm"

    /**
     * Fills Npth's common params: aid and host_appid are both the host appId, sdk_version and
     * plugin_version share the plugin version name, and channel is CHANNEL. Device and session ids
     * are read live on each call; user id is 0 and plugin and patch info are empty.
     */
    class ApmCommonParams(private val appId: String) : ICommonParams {
        override fun getCommonParams(): MutableMap<String, Any> {
            val params = LinkedHashMap<String, Any>()
            params["aid"] = appId
            params["host_appid"] = appId
            params["sdk_version"] = LuckyCatSDK.getPluginVersionName()
            params["plugin_version"] = LuckyCatSDK.getPluginVersionName()
            params["channel"] = CHANNEL
            return params
        }

        override fun getDeviceId(): String? {
            return AppLogProxy.did
        }

        override fun getSessionId(): String? {
            return AppLogProxy.sessionId
        }

        override fun getPluginInfo(): MutableMap<String, Int> = LinkedHashMap()

        override fun getPatchInfo(): MutableList<String?> = ArrayList()

        override fun getUserId(): Long {
            return 0L
        }

    }
}
