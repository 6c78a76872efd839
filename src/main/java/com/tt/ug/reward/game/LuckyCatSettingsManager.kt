/*
 * Keeps the reward SDK's server-driven switches both in memory and in SharePrefHelper, so each
 * value survives restarts. Kotlin runs the property initializers and both init blocks top to
 * bottom the first time the object is touched, reading the stored values, so a field read by an
 * init block must be declared above it. Two entry points apply a payload. updateSettings, which
 * RSManager's refresh calls with the init reward data, covers three keys. executeSettingsData
 * covers far more, keeps the raw payload and then notifies listeners on the main thread.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method
import kotlin.jvm.JvmStatic
import kotlin.math.max

object LuckyCatSettingsManager {
    private const val TAG = "LuckyCatSettingsManager"

    private const val KEY_GOLD_PENDANT = "is_gold_pendant"
    private const val KEY_DEVICE_INFO_POLLING = "is_get_device_info_polling"
    private const val KEY_ENCRYPT_PATHS = "encrypt_paths"

    /**
     * Read at startup and in updateSettings. executeSettingsData writes the same preference key
     * but updates only isGoldPendantExport, so in memory the two can differ until both reload the
     * key at the next start.
     */
    var isGoldPendant = true
        private set
    /**
     * Written by both update methods, each defaulting to true when the key is missing.
     */
    var isDeviceInfoPolling = true
        private set

    /**
     * Holds encrypt_paths in server order, with non-string entries kept as empty strings: ["/a",
     * 5] becomes ["/a", ""]. The list is replaced wholesale whenever a payload carries the array.
     */
    private val encryptPaths = mutableListOf<String>()

    /**
     * Returns a copy, so callers keep a stable snapshot while an update clears and refills the
     * list.
     */
    fun getEncryptPaths(): List<String> {
        return encryptPaths.toList()
    }

    /**
     * Restores the values persisted by the last updateSettings or executeSettingsData call.
     */
    init {
        isGoldPendant = SharePrefHelper.getInstance().getPref(KEY_GOLD_PENDANT, true)
        isDeviceInfoPolling = SharePrefHelper.getInstance().getPref(KEY_DEVICE_INFO_POLLING, true)

        val encryptPathsStr = SharePrefHelper.getInstance().getPref(KEY_ENCRYPT_PATHS, "")
        if(encryptPathsStr != null && encryptPathsStr.isNotBlank()) {
            val encryptPathsArr = JSONArray(encryptPathsStr)
            encryptPaths.clear()
            for (index in 0 until encryptPathsArr.length()) {
                val path = encryptPathsArr[index] as? String ?: ""
                encryptPaths.add(path)
            }
        }
    }

    /**
     * Applies only three keys: the two flags from the nested settings object, and encrypt_paths
     * from the top level. A missing settings object leaves the flags untouched. A settings object
     * that lacks a key resets that flag to true.
     */
    fun updateSettings(data: JSONObject) {
        Logger.i(TAG, "settings = " + data)

        val settings = data.optJSONObject("settings")
        if(settings != null) {
            isGoldPendant = settings.optBoolean(KEY_GOLD_PENDANT, true)
            SharePrefHelper.getInstance().setPref(KEY_GOLD_PENDANT, isGoldPendant)

            isDeviceInfoPolling = settings.optBoolean(KEY_DEVICE_INFO_POLLING, true)
            SharePrefHelper.getInstance().setPref(KEY_DEVICE_INFO_POLLING, isDeviceInfoPolling)
        }

        val encryptPathsArr = data.optJSONArray(KEY_ENCRYPT_PATHS)
        if(encryptPathsArr != null) {
            // Persisted before the list is rebuilt, so the next startup's init block sees the same
            // array.
            SharePrefHelper.getInstance().setPref(KEY_ENCRYPT_PATHS, encryptPathsArr.toString())
            encryptPaths.clear()
            for (index in 0 until encryptPathsArr.length()) {
                val path = encryptPathsArr[index] as? String ?: ""
                encryptPaths.add(path)
            }
        }
    }


    private const val VERIFIER_SP_CLASS_NAME = "com.bytedance.pangrowth.reward.utils.LuckycatVerifierSp"
    private const val SAVE_SETTING_METHOD_NAME = "saveSetting"

    private const val KEY_LOCAL_PUSH_CONFIG = "local_push_config"

    /**
     * Defaults for h5_resource_cache_config; each stays true until a stored or received config
     * says otherwise.
     */
    private var h5DownloadInit = true
    private var h5DownloadDev = true
    private var h5InterceptResource = true

    private var syncIntervalTime = 600L

    /**
     * Filled from lizard_extension_to_mime_map at startup and on each payload. Keys are added or
     * overwritten but never removed, and entries with empty values are skipped.
     */
    val extensionMimeMap: HashMap<String, String> = HashMap()

    val isH5DownloadInit: Boolean
        get() = h5DownloadInit

    val isH5DownloadDev: Boolean
        get() = h5DownloadDev

    val isH5InterceptResource: Boolean
        get() = h5InterceptResource

    /**
     * Floors the configured interval at 600: a server value of 300 yields 600, while 900 stays
     * 900.
     */
    val syncIntervalTimeValue: Long
        get() = max(syncIntervalTime, 600L)

    var isGoldPendantExport: Boolean = SharePrefHelper.getInstance().getPref(KEY_GOLD_PENDANT, true)
        private set

    var isAdEnablePendantExport: Boolean = SharePrefHelper.getInstance().getPref(KEY_AD_ENABLE_PENDANT, true)
        private set

    /**
     * The stored value defaults to true here, while executeSettingsData falls back to false when
     * the key is absent from a payload.
     */
    var isHtmlPreloadExport: Boolean = SharePrefHelper.getInstance().getPref(KEY_HTML_PRELOAD, true)
        private set

    var isWebCloseExport: Boolean = SharePrefHelper.getInstance().getPref(KEY_WEB_CLOSE, true)
        private set

    private var isScreenAd: Boolean = SharePrefHelper.getInstance().getPref(KEY_SCREEN_AD, true)

    private var isBannerAd: Boolean = SharePrefHelper.getInstance().getPref(KEY_BANNER_AD, true)

    /**
     * Excitation preload gate, loaded from the stored JSON in the second init block and replaced
     * by executeSettingsData.
     */
    private var excitationAdEnabled: Boolean = true

    private var excitationNetworkType: String = "all"

    /**
     * True only when the config is enabled and either network_type is "all" or the caller reports
     * a usable network. Example: enable=true, network_type="wifi", isNetworkOk=false gives false.
     * Every type other than "all" is handled the same way.
     */
    fun isExcitationAdEnabled(isNetworkOk: Boolean): Boolean =
        excitationAdEnabled && (excitationNetworkType == "all" || isNetworkOk)

    val isScreenAdExport: Boolean get() = isScreenAd
    val isBannerAdExport: Boolean get() = isBannerAd

    /**
     * Negative stored counts are clamped to 0, as they are before saving.
     */
    var dialogCloseCountDownExport: Int = SharePrefHelper.getInstance().getPref(KEY_DIALOG_CLOSE_COUNT_DOWN, 3).coerceAtLeast(0)
        private set

    var dialogCloseTypeExport: Int = SharePrefHelper.getInstance().getPref(KEY_DIALOG_CLOSE_TYPE, 0)
        private set

    private var pluginModeExport: Boolean = SharePrefHelper.getInstance().getPref(KEY_PLUGIN_MODE, false)

    /**
     * Keeps the last non-blank local_push_config string. A payload without it only clears
     * localPushEnable, so localPushConfig can still return the older JSON.
     */
    private var localPushJson: String = ""
    private var localPushEnable: Boolean = false

    val localPushConfig: String
        get() = localPushJson

    val isLocalPushEnable: Boolean
        get() = localPushEnable

    /**
     * Loaded with default false; executeSettingsData persists the value it finally assigns.
     */
    var enablePrerenderExport: Boolean = SharePrefHelper.getInstance().getPref(KEY_PRERENDER, false)
        private set

    private var taskData: String = ""

    val taskDataValue: String
        get() = taskData

    private var expressAdEnabled = true
    private var expressNetworkType = "all"

    /**
     * Same rule as isExcitationAdEnabled, driven by express_ad_preload_config.
     */
    fun isExpressAdEnabled(isNetworkOk: Boolean): Boolean =
        expressAdEnabled && (expressNetworkType == "all" || isNetworkOk)

    private var isRedpacketAutoWithdraw = false

    private var showPrivacyPolicy = false

    private var privacyPolicyContent = ""

    val isShowPrivacyPolicy: Boolean
        get() = showPrivacyPolicy

    val privacyPolicyContentValue: String
        get() = privacyPolicyContent

    val isRedpacketAutoWithdrawValue: Boolean
        get() = isRedpacketAutoWithdraw

    val encryptPathsValue: List<String>
        get() = encryptPaths.toList()

    val isPluginMode: Boolean
        get() = pluginModeExport

    /**
     * Runs after every property initializer above it, so these assignments override the declared
     * defaults. Blank or missing stored strings leave the defaults in place.
     */
    init {
        SharePrefHelper.getInstance().getPref(KEY_EXCITATION_AD_PRELOAD, "")?.takeIf { it.isNotBlank() }?.let {
            val json = JSONObject(it)
            excitationAdEnabled = json.optBoolean("enable", true)
            excitationNetworkType = json.optString("network_type", "all")
        }

        SharePrefHelper.getInstance().getPref(KEY_EXPRESS_AD_PRELOAD, "")?.takeIf { it.isNotBlank() }?.let {
            val json = JSONObject(it)
            expressAdEnabled = json.optBoolean("enable", true)
            expressNetworkType = json.optString("network_type", "all")
        }

        isRedpacketAutoWithdraw = SharePrefHelper.getInstance().getPref(KEY_REDPACKET_AUTO_WITHDRAW, true)
        showPrivacyPolicy = SharePrefHelper.getInstance().getPref(KEY_SHOW_PRIVACY_POLICY, false)
        privacyPolicyContent = SharePrefHelper.getInstance().getPref(KEY_PRIVACY_POLICY_CONTENT, "")

        // Both fields come from one stored string: localPushEnable is set from its enable flag as
        // a side effect. A blank or missing entry yields an empty config with enable left false.
        localPushJson = SharePrefHelper.getInstance().getPref(KEY_LOCAL_PUSH_CONFIG, "")?.takeIf { it.isNotBlank() }?.let {
            localPushEnable = JSONObject(it).optBoolean("enable")
            it
        } ?: ""

        SharePrefHelper.getInstance().getPref(KEY_H5_RESOURCE_CACHE, "")?.takeIf { it.isNotBlank() }?.let {
            val json = JSONObject(it)
            h5DownloadInit = json.optBoolean("download_init", true)
            h5DownloadDev = json.optBoolean("download_dev", true)
            h5InterceptResource = json.optBoolean("intercept_h5_resource", true)
            syncIntervalTime = json.optLong("sync_interval_time", 600)
        }

        taskData = SharePrefHelper.getInstance().getPref(KEY_TASK_DATA, "")

        SharePrefHelper.getInstance().getPref(KEY_EXTENSION_MIME_MAP, "")?.takeIf { it.isNotBlank() }?.let {
            // A parse error is swallowed here, leaving the map with whatever entries were added
            // before it.
            try {
                val json = JSONObject(it)
                json.keys().forEach { key ->
                    json.optString(key)?.takeIf { value -> value.isNotEmpty() }?.let { value ->
                        extensionMimeMap[key] = value
                    }
                }
            } catch (_: Throwable) {}
        }
    }

    /**
     * Not persisted, so it is true at each start. The first executeSettingsData with a settings
     * object sets it to false unless that object carries enable_withdraw_post_login=true.
     */
    @JvmStatic
    var isWithdrawPostLogin: Boolean = true
        private set

    private const val KEY_AD_ENABLE_PENDANT = "is_ad_enable_pendant"
    private const val KEY_HTML_PRELOAD = "enable_html_preload"
    private const val KEY_WEB_CLOSE = "enable_web_close"
    private const val KEY_SCREEN_AD = "is_show_screen_ad"
    private const val KEY_BANNER_AD = "is_show_banner_ad"
    private const val KEY_DIALOG_CLOSE_TYPE = "dialog_close_type"
    private const val KEY_PLUGIN_MODE = "enable_plugin_mode"
    private const val KEY_DIALOG_CLOSE_COUNT_DOWN = "dialog_close_count_down"
    private const val KEY_PRERENDER = "enable_prerender"
    private const val KEY_EXCITATION_AD_PRELOAD = "excitation_ad_preload_config"
    private const val KEY_EXPRESS_AD_PRELOAD = "express_ad_preload_config"
    private const val KEY_H5_RESOURCE_CACHE = "h5_resource_cache_config"
    private const val KEY_REDPACKET_AUTO_WITHDRAW = "enable_redpacket_auto_withdraw"
    private const val KEY_SHOW_PRIVACY_POLICY = "is_show_privacy_policy"
    private const val KEY_PRIVACY_POLICY_CONTENT = "privacy_policy_content"
    private const val KEY_DISABLE_CLASS_VERIFIER = "disable_class_verifier"
    private const val KEY_WITHDRAW_POST_LOGIN = "enable_withdraw_post_login"
    private const val KEY_EXTENSION_MIME_MAP = "lizard_extension_to_mime_map"

    private const val KEY_TASK_DATA = "task_data"

    /**
     * Set by init. executeSettingsData force-unwraps it when a payload contains weixin_app_id, so
     * init must run before such a payload arrives.
     */
    private var appContext: Context? = null

    /**
     * Open listeners hear about every payload. Settings listeners wait for the first payload, or
     * fire at once if data already exists. Listeners in either list stay registered until removed.
     */
    private val openListeners = mutableListOf<SettingsUpdateListener>()
    private val settingsListeners = mutableListOf<SettingsUpdateListener>()

    /**
     * Duplicates are ignored, so a listener is notified once per payload however often it is
     * added.
     */
    fun addOpenListener(listener: SettingsUpdateListener) {
        if (openListeners.contains(listener).not()) {
            openListeners.add(listener)
        }
    }

    fun removeOpenListener(listener: SettingsUpdateListener) {
        openListeners.remove(listener)
    }

    /**
     * If settings already exist, the callback runs synchronously on the caller's thread and the
     * listener is not stored, so it hears no later payloads. Otherwise it waits for the
     * main-thread post in executeSettingsData.
     */
    fun addSettingsListener(listener: SettingsUpdateListener) {
        if (hasSettingsData().not()) {
            if (settingsListeners.contains(listener).not()) {
                settingsListeners.add(listener)
            }
        } else {
            listener.onSettingsUpdate()
        }
    }

    fun removeSettingsListener(listener: SettingsUpdateListener) {
        settingsListeners.remove(listener)
    }

    /**
     * The raw last payload; once it is non-null, addSettingsListener calls new listeners at once.
     */
    private var settingData: JSONObject? = null

    val settingsData: JSONObject?
        get() = settingData

    fun hasSettingsData(): Boolean = settingData != null

    @JvmStatic
    fun init(ctx: Context) {
        appContext = ctx.applicationContext
    }

    /**
     * Keys under settings update flags and nested configs, each persisted next to its in-memory
     * value. pop_config, weixin_app_id, encrypt_paths and task_data are read from the top level.
     * settingData is assigned first, so a listener added while this runs is called directly,
     * possibly before the updates below finish, rather than queued.
     */
    fun executeSettingsData(jsonObj: JSONObject) {
        Logger.i("LuckyCatSettingsManager", "settings = $jsonObj")
        settingData = jsonObj
        val jsonData = jsonObj.optJSONObject("settings")

        if (jsonData != null) {
            // Each flag falls back to its default when the key is missing, so a payload that omits
            // a key resets the flag rather than keeping the old value.
            isGoldPendantExport = jsonData.optBoolean(KEY_GOLD_PENDANT, true).also {
                SharePrefHelper.getInstance().setPref(KEY_GOLD_PENDANT, it)
            }
            isAdEnablePendantExport = jsonData.optBoolean(KEY_AD_ENABLE_PENDANT, true).also {
                SharePrefHelper.getInstance().setPref(KEY_AD_ENABLE_PENDANT, it)
            }
            isHtmlPreloadExport = jsonData.optBoolean(KEY_HTML_PRELOAD, false).also {
                SharePrefHelper.getInstance().setPref(KEY_HTML_PRELOAD, it)
            }
            isWebCloseExport = jsonData.optBoolean(KEY_WEB_CLOSE, true).also {
                SharePrefHelper.getInstance().setPref(KEY_WEB_CLOSE, it)
            }
            isScreenAd = jsonData.optBoolean(KEY_SCREEN_AD, true).also {
                SharePrefHelper.getInstance().setPref(KEY_SCREEN_AD, it)
            }
            isBannerAd = jsonData.optBoolean(KEY_BANNER_AD, true).also {
                SharePrefHelper.getInstance().setPref(KEY_BANNER_AD, it)
            }
            pluginModeExport = jsonData.optBoolean(KEY_PLUGIN_MODE, false).also {
                SharePrefHelper.getInstance().setPref(KEY_PLUGIN_MODE, it)
            }

            // Nested config objects are applied only when present. When one is absent, the
            // previous values and stored JSON stay.
            jsonData.optJSONObject(KEY_EXCITATION_AD_PRELOAD)?.let { excitation ->
                SharePrefHelper.getInstance().setPref(KEY_EXCITATION_AD_PRELOAD, excitation.toString())
                excitationAdEnabled = excitation.optBoolean("enable", true)
                excitationNetworkType = excitation.optString("network_type", "all")
            }

            jsonData.optString(KEY_LOCAL_PUSH_CONFIG)?.takeIf { it.isNotBlank() }?.let {
                val pushJson = JSONObject(it)
                SharePrefHelper.getInstance().setPref(KEY_LOCAL_PUSH_CONFIG, it)
                localPushJson = it
                localPushEnable = pushJson.optBoolean("enable", false)
            } ?: run {
                localPushEnable = false
            }

            enablePrerenderExport = jsonData.optBoolean(KEY_PRERENDER, true)

            jsonData.optJSONObject(KEY_EXPRESS_AD_PRELOAD)?.let { express ->
                SharePrefHelper.getInstance().setPref(KEY_EXPRESS_AD_PRELOAD, express.toString())
                expressAdEnabled = express.optBoolean("enable", true)
                expressNetworkType = express.optString("network_type", "all")
            }

            // This assignment is the one that stays and is persisted; a missing key gives false.
            enablePrerenderExport = jsonData.optBoolean(KEY_PRERENDER, false).also {
                SharePrefHelper.getInstance().setPref(KEY_PRERENDER, it)
            }

            isRedpacketAutoWithdraw = jsonData.optBoolean(KEY_REDPACKET_AUTO_WITHDRAW, true).also {
                SharePrefHelper.getInstance().setPref(KEY_REDPACKET_AUTO_WITHDRAW, it)
            }
            isDeviceInfoPolling = jsonData.optBoolean(KEY_DEVICE_INFO_POLLING, true).also {
                SharePrefHelper.getInstance().setPref(KEY_DEVICE_INFO_POLLING, it)
            }
            showPrivacyPolicy = jsonData.optBoolean(KEY_SHOW_PRIVACY_POLICY, false).also {
                SharePrefHelper.getInstance().setPref(KEY_SHOW_PRIVACY_POLICY, it)
            }
            privacyPolicyContent = jsonData.optString(KEY_PRIVACY_POLICY_CONTENT, "").also {
                SharePrefHelper.getInstance().setPref(KEY_PRIVACY_POLICY_CONTENT, it)
            }

            jsonData.optJSONObject(KEY_H5_RESOURCE_CACHE)?.let { cache ->
                SharePrefHelper.getInstance().setPref(KEY_H5_RESOURCE_CACHE, cache.toString())
                h5DownloadInit = cache.optBoolean("download_init", true)
                h5DownloadDev = cache.optBoolean("download_dev", true)
                h5InterceptResource = cache.optBoolean("intercept_h5_resource", true)
                // Stored raw; syncIntervalTimeValue applies the 600 floor on read.
                syncIntervalTime = cache.optLong("sync_interval_time", 600)
            }

            // Forwarded by reflection to saveVerifierSetting; this object keeps nothing of it.
            jsonData.optBoolean(KEY_DISABLE_CLASS_VERIFIER, false).also {
                saveVerifierSetting(it)
            }

            isWithdrawPostLogin = jsonData.optBoolean(KEY_WITHDRAW_POST_LOGIN, false)

            // The stored string is written before the entries are copied, so the next startup
            // reparses the same map.
            jsonData.optJSONObject(KEY_EXTENSION_MIME_MAP)?.let { map ->
                SharePrefHelper.getInstance().setPref(KEY_EXTENSION_MIME_MAP, map.toString())
                try {
                    map.keys().forEach { key ->
                        map.optString(key)?.takeIf { it.isNotEmpty() }?.let { value ->
                            extensionMimeMap[key] = value
                        }
                    }
                } catch (_: Throwable) {}
            }
        }

        // Example: a countdown of -2 is both held and saved as 0.
        jsonObj.optJSONObject("pop_config")?.let { config ->
            dialogCloseCountDownExport = config.optInt(KEY_DIALOG_CLOSE_COUNT_DOWN, 3).coerceAtLeast(0).also {
                SharePrefHelper.getInstance().setPref(KEY_DIALOG_CLOSE_COUNT_DOWN, it)
            }
            // Only types 0..2 are valid, anything else falls back to 0
            dialogCloseTypeExport = (config.optInt(KEY_DIALOG_CLOSE_TYPE, 0).takeIf { it in 0..2 } ?: 0).also {
                SharePrefHelper.getInstance().setPref(KEY_DIALOG_CLOSE_TYPE, it)
            }
        }

        // optString returns an empty string for a missing key, which the blank check skips.
        // Otherwise the app id is set on the instance from WXAuth.Instance and regToWX runs again
        // for each payload that carries it.
        jsonObj.optString("weixin_app_id").takeIf { it.isNullOrBlank().not() }?.let { appId ->
            WXAuth.Instance.a(appContext!!).apply {
                Logger.i(TAG, "executeSettingsData: setAppId = $appId")
                this.appId = appId
                regToWX()
            }
        }

        jsonObj.optJSONArray(KEY_ENCRYPT_PATHS)?.let { jsonArray ->
            SharePrefHelper.getInstance().setPref(KEY_ENCRYPT_PATHS, jsonArray.toString())
            encryptPaths.clear()
            // Non-string entries become empty strings, as in the init block.
            repeat(jsonArray.length()) { index -> encryptPaths.add(jsonArray[index] as? String ?: "") }
        }

        jsonObj.optJSONObject(KEY_TASK_DATA)?.let { obj ->
            SharePrefHelper.getInstance().setPref(KEY_TASK_DATA, obj.toString())
            // Kept as the object's JSON text, which taskDataValue returns unchanged.
            taskData = obj.toString()
        }

        // Notify the registered listeners on the main thread
        Handler(Looper.getMainLooper()).post {
            // Copies are iterated so a callback may add or remove listeners without disturbing the
            // loop. Open listeners always run before settings listeners.
            openListeners.toList().forEach { it.onSettingsUpdate() }
            settingsListeners.toList().forEach { it.onSettingsUpdate() }
        }
    }

    @JvmStatic
    private fun recycle() {
    }

    /**
     * Caches spare the reflective lookups on later payloads. A failed lookup is not cached, so it
     * is tried again next time.
     */
    private val verifierClassCache: HashMap<String, Class<*>> = HashMap()
    private val verifierMethodCache: HashMap<String, Method> = HashMap()

    @Suppress("PrivateApi")
    @JvmStatic
    private fun saveVerifierSetting(disableClassVerifier: Boolean) {
        var verifierClass = verifierClassCache[VERIFIER_SP_CLASS_NAME]
        if (verifierClass == null) {
            try {
                verifierClass = Class.forName(VERIFIER_SP_CLASS_NAME)
            } catch (e: Exception) {
                Logger.e(TAG, "get verifier sp class failed, error = ${e.message}")
            }
            verifierClass?.let { verifierClassCache[VERIFIER_SP_CLASS_NAME] = it }
        }

        if (verifierClass == null) {
            Logger.e(TAG, "get verifier sp class failed.")
            return
        }

        var method = verifierMethodCache["$VERIFIER_SP_CLASS_NAME-$SAVE_SETTING_METHOD_NAME"]
        if (method == null) {
            try {
                // Boolean::class.java is the primitive boolean type, so the target must declare
                // saveSetting(boolean) rather than take a boxed Boolean.
                method = verifierClass.getDeclaredMethod(SAVE_SETTING_METHOD_NAME, Boolean::class.java)
            } catch (e: Exception) {
                Logger.e(TAG, "get verifier sp method failed, error = ${e.message}")
            }
            method?.let { verifierMethodCache["$VERIFIER_SP_CLASS_NAME-$SAVE_SETTING_METHOD_NAME"] = it }
        }

        if (method == null) {
            Logger.e(TAG, "get verifier sp method failed.")
            return
        }

        try {
            method.invoke(null, disableClassVerifier)
        } catch (e: Exception) {
            Logger.e(TAG, "verifier sp saveSetting invoke failed.")
        }
    }
}
