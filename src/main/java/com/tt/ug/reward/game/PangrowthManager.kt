/*
 * Starts the reward SDK stack from a host-supplied RewardConfig. initialize stores the config,
 * context and callback in this singleton's fields. If a device id already exists it posts initCore
 * to a dedicated background thread right away; otherwise it registers an observer and posts
 * initCore when the id arrives. initCore runs logging, APM, global state, security, LuckyCat, web
 * caches and resource setup in sequence, then DP SDK setup last. The DP result passes through
 * InitCallbackWrapper, which records sdkReady, and then DpInitCallback, which posts success or
 * failure to the host callback on the main thread.
 */
package com.tt.ug.reward.game

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.bytedance.applog.IDataObserver
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.helper.AdclogHelper
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.pangrowth.reward.helper.TTWebviewHelper
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

import org.json.JSONObject

/**
 * 红包 Pangrowth SDK 入口
 */
object PangrowthManager {

    private const val TAG = "PangrowthManager"

    /**
     * Starts false and is written only by InitCallbackWrapper with the DP init result, so
     * isInitialized reports false until DP setup has reported back.
     */
    private var sdkReady = false

    /**
     * Looked up from ServiceManager in initialize; it may be null, in which case initLuckyCat
     * skips the init call through the safe call.
     */
    private var luckyCatService: ILuckyCatService? = null

    /**
     * Set by initialize and read later on the init thread by DidUpdateTask, initSecurity and
     * buildLuckyCatConfig, so those steps see the latest stored config rather than a captured one.
     */
    var rewardConfig: RewardConfig? = null
        private set

    /**
     * Read only when the DP result arrives, so the callback stored at that moment is the one
     * notified.
     */
    private var initCallback: IRewardInitCallback? = null

    /**
     * Holds the wrapped context for the deferred device-id path; DidUpdateTask dereferences it
     * with !!, so initialize must set it before the observer is registered, which it does.
     */
    private var context: Context? = null

    /**
     * True only from observer registration until the first did update, so repeated did updates
     * post initCore at most once per wait.
     */
    private var waitingForDid = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Started when the object is first touched; its looper runs every init task one after another,
     * keeping initCore off the caller's thread.
     */
    private val initThread = HandlerThread("reward_init_thread").also { it.start() }

    private val initHandler = Handler(initThread.looper)

    private var redDotConfigs: List<ILuckyCatRedDotConfig>? = null

    /**
     * DidUpdateTask 单例
     */
    private object DidUpdateTask {
        /**
         * Reads rewardConfig and context when it runs, not when it is posted, so it uses whatever
         * initialize last stored.
         */
        val instance = Runnable { initCore(rewardConfig, context!!) }
    }

    /**
     * DpInitCallback 单例
     */
    private object DpInitCallback {
        val instance: InitCallback = object : InitCallback {
            override fun onInitResult(result: Boolean) {
                // The callback is captured before posting, and a null callback makes both posted
                // lambdas do nothing.
                val callback = initCallback
                if (result) {
                    // Posting to the main looper means the host callback runs on the UI thread
                    // even though the DP result may arrive on the init thread.
                    mainHandler.post { callback?.onInitSuccess() }
                } else {
                    mainHandler.post { callback?.onInitFailure() }
                }
            }
        }
    }

    /**
     * DP SDK 初始化回调包装，记录初始化结果后转发
     */
    private class InitCallbackWrapper(
        private val callback: InitCallback
    ) : InitCallback {
        override fun onInitResult(result: Boolean) {
            // The flag is stored before forwarding, so a host callback that queries isInitialized
            // already sees the new value.
            sdkReady = result
            callback.onInitResult(result)
        }
    }

    /**
     * InitTask Runnable
     */
    private class InitTask(
        private val config: RewardConfig,
        private val context: Context
    ) : Runnable {

        /**
         * Unlike DidUpdateTask, this uses the config and context captured at construction in
         * initialize.
         */
        override fun run() {
            initCore(config, context)
        }
    }

    /**
     * DeviceIdObserver 实现，用于监听 did 更新
     */
    private val didObserver = object : IDataObserver {
        // The passed id is ignored; onDidUpdated re-reads it from AppLogProxy.
        override fun onDidUpdated(did: String?) {
            onDidUpdated()
        }
    }

    /**
     * Adclog 日志回调单例
     */
    private object LogCallback {
        val instance: Logger.ILoggerCallback = object : Logger.ILoggerCallback {
            override fun onLog(priority: Int, tag: Int, message: String?) {
                // Only the message and priority are forwarded; the integer tag is dropped.
                AdclogHelper.handleLogEvent(message, priority)
            }
        }
    }

    /**
     * 初始化红包 SDK
     *
     * @param rewardConfig SDK 配置
     * @param context app context
     * @param callback 初始化回调
     */
    fun initialize(
        rewardConfig: RewardConfig,
        context: Context,
        callback: IRewardInitCallback?
    ) {
        // The wrapped context and callback, not the raw arguments, are what get stored and passed
        // on to the rest of the init chain.
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java, "com.byted.rewardx"
        ) as Context
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, IRewardInitCallback::class.java, "com.byted.rewardx"
        ) as IRewardInitCallback?

        this.rewardConfig = rewardConfig
        this.context = wrappedContext
        this.initCallback = wrappedCallback
        // Null is allowed here; the service is only used later through a safe call.
        this.luckyCatService = ZeusTransformUtils.preCheckCast(
            ServiceManager.getInstance().getService(ILuckyCatService::class.java),
            ILuckyCatService::class.java, "com.byted.rewardx"
        ) as ILuckyCatService?

        ContextBinder.bind(wrappedContext)

        // did 已生成则立即初始化，否则等待 did 更新后再初始化
        val currentDid = AppLogProxy.getDid()
        // An empty did counts as missing, so it takes the waiting path just like null.
        if (currentDid != null && currentDid.isEmpty().not()) {
            waitingForDid = false
            Logger.d(TAG, "did already generated, init immediately")
            // Posted rather than run inline, so initialize returns immediately and all heavy setup
            // happens on the init thread.
            initHandler.post(InitTask(rewardConfig, wrappedContext))
        } else {
            waitingForDid = true
            Logger.d(TAG, "did not generated, wait for it")
            // Init is deferred; onDidUpdated posts DidUpdateTask once the id appears.
            AppLogProxy.addDataObserver(didObserver)
        }
    }

    private fun onDidUpdated() {
        Logger.d(TAG, "did updated, did = ${AppLogProxy.getDid()}")
        if (waitingForDid) {
            Logger.d(TAG, "init after did generated")
            // Clearing the flag before posting makes only the first update after registration
            // trigger initialization.
            waitingForDid = false
            initHandler.post(DidUpdateTask.instance)
        }
    }

    /**
     * 初始化日志相关
     *
     * @param config SDK 配置
     * @param context app context
     */
    private fun setupLogging(config: RewardConfig, context: Context) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java, "com.byted.rewardx"
        ) as Context
        AdclogHelper.initAdclog(wrappedContext)
        // Logger output from every later step is routed to Adclog from here on, which is why this
        // runs early in initCore.
        Logger.setLoggerCallback(LogCallback.instance)
        if (config.isDebug) {
            // Only debug configs change the log level; otherwise the logger keeps its existing
            // level.
            Logger.setLogLevel(3)
        }
    }

    /**
     * 核心初始化逻辑
     */
    private fun initCore(rewardConfig: RewardConfig?, context: Context) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java, "com.byted.rewardx"
        ) as Context

        Logger.d(TAG, "rewardConfig is null ? " + (rewardConfig == null))
        // With a null config the whole chain is skipped and no host callback is ever invoked.
        if (rewardConfig != null) {
            Logger.d(TAG, "init core")

            // Account and red-dot services are set up before logging and before the LuckyCat
            // config that references their implementations is built.
            AccountHelper.initService()
            LuckyCatRedDotManager.initService()

            setupLogging(rewardConfig, wrappedContext)

            Logger.d(TAG, "init start")

            ApmHelper.init(wrappedContext, rewardConfig.appId)

            // Global game state is filled from the config before the modules configured below run.
            applyDebugSettings(
                ZeusTransformUtils.preCheckCast(
                    wrappedApplicationContext(wrappedContext),
                    Application::class.java, "com.byted.rewardx"
                ) as Application,
                rewardConfig
            )

            // A null appId is passed on as an empty string.
            HeaderProvider.setAppId(rewardConfig.appId ?: "")

            rewardConfig.redConfig?.let { LuckycatAppConfig.init(it) }

            ModuleConfigurer.configure(wrappedContext, rewardConfig)

            // Security setup runs before LuckyCat init, and its callback is registered whether or
            // not security is disabled.
            initSecurity(wrappedContext, rewardConfig)
            initLuckyCat(wrappedContext, rewardConfig)

            LuckyCatSettingsManager.init(wrappedContext)
            LizardHelper.init()
            PreloadManager2.getInstance().init(PreloadManager2.PreloadConfig().setContext(wrappedContext))
            // Every Falcon request is handed to LizardHelper for interception.
            FalconManager.getInstance().setHandlerFactory { _, url -> LizardHelper.interceptRequest(url) }
            // The Gecko config combines the configured host, appId (empty when null), short plugin
            // version and current did, and then an update check is started for the "pangle_reward"
            // channel.
            GeckoManager.setGeckoConfigNonNull(
                GeckoConfig.Builder(wrappedContext)
                    .server(ConfigManager.getInstance().getHost())
                    .appId(rewardConfig.appId ?: "")
                    .appVersion(LuckyCatSDK.getPluginVersionNameShort())
                    .deviceId(AppLogProxy.getDid())
                    .build()
            )
            GeckoManager.getGeckoInstance()?.checkUpdate("pangle_reward", emptyList(), null)

            RSManager.asyncRefresh()

            if (TTWebviewHelper.isLoaded()) {
                // The native render environment is created only when the webview library is loaded
                // and it is not yet initialized, so a second initCore run does not re-init it.
                if (!NativeRenderEnv.getInstance().initialized) {
                    NativeRenderEnv.getInstance().init(wrappedContext, RenderConfig.Builder().build())
                }
                PangrowthEventReporter.reportEvent("", JSONObject())
            }

            AdclogHelper.initCloud(wrappedContext, AppLogProxy.getDid())

            // DP setup comes last, so the host callback fires only after every earlier step has
            // run.
            initDpSdk(
                ZeusTransformUtils.preCheckCast(
                    wrappedApplicationContext(wrappedContext),
                    Application::class.java, "com.byted.rewardx"
                ) as Application,
                rewardConfig,
                DpInitCallback.instance
            )
        }
    }

    /**
     * 初始化 LuckyCat SDK
     */
    private fun initLuckyCat(context: Context, rewardConfig: RewardConfig?) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java, "com.byted.rewardx"
        ) as Context
        CloudConfigSetter.setAppId(rewardConfig?.appId)
        // The start event is logged before init, so it is recorded even if init throws.
        EventConfig.INSTANCE.onAppLogEvent("pangrowth_red_package_init_start", null)
        try {
            luckyCatService?.init(
                ZeusTransformUtils.preCheckCast(
                    wrappedApplicationContext(wrappedContext),
                    Application::class.java, "com.byted.rewardx"
                ) as Application,
                buildLuckyCatConfig()
            )
        } catch (t: Throwable) {
            Logger.d(TAG, t.message, t)
        }
    }

    /**
     * 初始化安全模块
     */
    private fun initSecurity(context: Context, rewardConfig: RewardConfig?) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java, "com.byted.rewardx"
        ) as Context

        // The flag counts only when the stored value is a Boolean; a missing or non-Boolean value
        // becomes null, and null or false both leave security enabled.
        val secDisabledRaw = rewardConfig?.redConfig?.appConfig?.extraConfig?.get("sec_disable")
        val secDisabled = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(secDisabledRaw, Boolean::class.java)) secDisabledRaw else null,
            Boolean::class.java, "com.byted.rewardx"
        ) as Boolean?

        if (secDisabled != true) {
            // appId comes from the stored field, while the sec flags come from the parameter.
            val appId = this.rewardConfig?.appId
            val deviceInfoPolling = LuckyCatSettingsManager.isDeviceInfoPolling
            val secOnlyOnceRaw = rewardConfig?.redConfig?.appConfig?.extraConfig?.get("sec_only_once")
            // A missing or non-Boolean sec_only_once value is passed as false.
            val secOnlyOnce = ZeusTransformUtils.preCheckCast(
                if (ZeusTransformUtils.instanceOf(secOnlyOnceRaw, Boolean::class.java)) secOnlyOnceRaw else null,
                Boolean::class.java, "com.byted.rewardx"
            ) as Boolean?
            RewardSecretCalc.init(
                wrappedContext,
                appId,
                deviceInfoPolling,
                secOnlyOnce ?: false
            )
        } else {
            Logger.d(TAG, "disable sec by developer")
        }

        RewardSecretCalc.setSecCallback(SecCallbackImpl)
    }

    /**
     * 构建 LuckyCatConfig
     */
    private fun buildLuckyCatConfig(): LuckyCatConfig {
        // Built from the stored rewardConfig; when redConfig is null, the nullable parts get null,
        // precreate defaults to false, and debug defaults to false when the config itself is null.
        val builder = LuckyCatConfig.Builder()
            .setAccountConfig(
                ZeusTransformUtils.preCheckCast(
                    AccountConfigImpl(rewardConfig?.redConfig?.accountService),
                    ILuckyCatAccountConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatAccountConfig
            )
            .setADConfig(
                ZeusTransformUtils.preCheckCast(
                    ExcitingVideoAdConfig(),
                    ILuckyCatADConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatADConfig
            )
            .setAppConfig(
                ZeusTransformUtils.preCheckCast(
                    AppConfigImpl(rewardConfig?.redConfig),
                    ILuckyCatAppConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatAppConfig
            )
            .setAuthConfig(
                ZeusTransformUtils.preCheckCast(
                    AuthConfig(),
                    ILuckyCatAuthConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatAuthConfig
            )
            .setNetworkConfig(
                ZeusTransformUtils.preCheckCast(
                    NetworkConfig(rewardConfig?.redConfig?.appConfig),
                    ILuckyCatNetworkConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatNetworkConfig
            )
            .setPermissionConfig(
                ZeusTransformUtils.preCheckCast(
                    PermissionConfigImpl(),
                    ILuckyCatPermissionConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatPermissionConfig
            )
            .setRedDotConfig(
                ZeusTransformUtils.preCheckCast(
                    RedDotConfigImpl(),
                    ILuckyCatRedDotConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatRedDotConfig
            )
            .setShareConfig(
                ZeusTransformUtils.preCheckCast(
                    ShareConfigImpl(),
                    ILuckyCatShareConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatShareConfig
            )
            .setWebviewConfig(
                ZeusTransformUtils.preCheckCast(
                    WebviewConfigImpl(rewardConfig?.redConfig?.isNeedPrecreate ?: false),
                    ILuckyCatWebviewConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatWebviewConfig
            )
            .setLuckyCatImageLoader(rewardConfig?.redConfig?.luckyCatImageLoader)
            .setLuckyCatCommonAdConfig(rewardConfig?.redConfig?.luckyCatCommonAdConfig)
            .setPushCallback(rewardConfig?.redConfig?.pushCallback)
            .setUIConfig(
                ZeusTransformUtils.preCheckCast(
                    UiConfigImpl(rewardConfig?.redConfig?.luckyCatImageLoader),
                    ILuckyCatUIConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatUIConfig
            )
            .setEventConfig(
                ZeusTransformUtils.preCheckCast(
                    EventConfig.INSTANCE,
                    ILuckyCatEventConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatEventConfig
            )
            .setJsBridgeConfig(
                ZeusTransformUtils.preCheckCast(
                    JsbBlockConfig(),
                    ILuckyCatJsBridgeConfig::class.java, "com.byted.rewardx"
                ) as ILuckyCatJsBridgeConfig
            )
            .setDebug(rewardConfig?.isDebug ?: false)
            .setSecDependConfig(
                ZeusTransformUtils.preCheckCast(
                    SecDependImpl(),
                    ISecDepend::class.java, "com.byted.rewardx"
                ) as ISecDepend
            )
            .setRedPacketConfig(rewardConfig?.redConfig?.redPacketConfig)
            .setWXAuthConfig(rewardConfig?.getWXAuthConfig())
        return builder.build()
    }

    /**
     * 初始化 DP SDK
     */
    private fun initDpSdk(application: Application, config: RewardConfig, callback: InitCallback) {
        val wrappedApp = ZeusTransformUtils.wrapperContextForParams(
            application, Application::class.java, "com.byted.rewardx"
        ) as Application
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, InitCallback::class.java, "com.byted.rewardx"
        ) as InitCallback
        val initCallbackWrapper = ZeusTransformUtils.preCheckCast(
            InitCallbackWrapper(wrappedCallback),
            InitCallback::class.java, "com.byted.rewardx"
        ) as InitCallback

        // Three cases, each ending in one callback: with isInitDpSDK set and DP included,
        // DPManager runs init and reports the real result; with DP included but the flag off, only
        // callbacks are registered and success is reported at once; without DP, success is
        // reported at once.
        if (config.isInitDpSDK && DpStatusChecker.getStatus() == DpStatus.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by reward")
            DPManager.INSTANCE.init(wrappedApp, config, initCallbackWrapper)
        } else if (DpStatusChecker.getStatus() == DpStatus.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by developer, just inject callbacks")
            DPManager.INSTANCE.registerCallbacks()
            initCallbackWrapper.onInitResult(true)
        } else {
            Logger.d(TAG, "no dpsdk, just return")
            // In this case sdkReady becomes true, but isInitialized still returns false because
            // the status check fails.
            initCallbackWrapper.onInitResult(true)
        }
    }

    /**
     * 获取 RewardConfig
     */
    val config: RewardConfig?
        get() = rewardConfig

    /**
     * 应用调试设置
     */
    private fun applyDebugSettings(application: Application, config: RewardConfig?) {
        val wrappedApp = ZeusTransformUtils.wrapperContextForParams(
            application, Application::class.java, "com.byted.rewardx"
        ) as Application
        // A null config returns before any global state is touched, leaving it as it was.
        if (config == null) return

        val appId = config.appId
        GameGlobalState.setHostUrl(appId)
        GameGlobalState.setAppContext(ZeusTransformUtils.preCheckCast(
            wrappedApp, Context::class.java, "com.byted.rewardx"
        ) as Context)
        GameGlobalState.setDebugEnabled(config.isDebug)
        GameGlobalState.setAdEventCallback(config.adVideoEventCallback)

        val debugSettings = config.redConfig?.debugSettings
        // Each flag uses == true, so a missing key or a non-Boolean value gives false.
        GameGlobalState.setRewardEnabled(debugSettings?.get("") == true)
        GameGlobalState.setLoginRequired(debugSettings?.get("switch_app") == true)
        GameGlobalState.setHasInit(debugSettings?.get("") == true)
        GameGlobalState.setTaskEnabled(debugSettings?.get("") == true)

        val readyRaw = debugSettings?.get("")
        // Unlike the flags above, ready defaults to true when the value is missing or not a
        // Boolean.
        val readyVal: Boolean? = if (ZeusTransformUtils.instanceOf(readyRaw, Boolean::class.java)) readyRaw as? Boolean else null
        GameGlobalState.setReady(readyVal ?: true)

        val ppeHeaderRaw = debugSettings?.get("ppe_header")
        // Only String values are accepted; anything else gives an empty string.
        val ppeHeader: String? = if (ZeusTransformUtils.instanceOf(ppeHeaderRaw, String::class.java)) ppeHeaderRaw as? String else null
        GameGlobalState.setSchemaPrefix(ppeHeader ?: "")

        val fePpeHeaderRaw = debugSettings?.get("feppe_header")
        val fePpeHeader: String? = if (ZeusTransformUtils.instanceOf(fePpeHeaderRaw, String::class.java)) fePpeHeaderRaw as? String else null
        GameGlobalState.setPageUrl(fePpeHeader ?: "")

        // These extraConfig lookups take Boolean values only and default to false when the value
        // is missing or has another type.
        val secDisableRaw = config.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getSEC_DISABLE())
        val secDisableVal: Boolean? = if (ZeusTransformUtils.instanceOf(secDisableRaw, Boolean::class.java)) secDisableRaw as? Boolean else null
        GameGlobalState.setShareEnabled(secDisableVal ?: false)

        val secOnlyOnceRaw = config.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getSEC_ONLY_ONCE())
        val secOnlyOnceVal: Boolean? = if (ZeusTransformUtils.instanceOf(secOnlyOnceRaw, Boolean::class.java)) secOnlyOnceRaw as? Boolean else null
        GameGlobalState.setPopupEnabled(secOnlyOnceVal ?: false)

        val videoDisableRaw = config.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getWEBVIEW_PRELOAD_DISABLE())
        val videoDisableVal: Boolean? = if (ZeusTransformUtils.instanceOf(videoDisableRaw, Boolean::class.java)) videoDisableRaw as? Boolean else null
        GameGlobalState.setVideoEnabled(videoDisableVal ?: false)
    }

    /**
     * 判断 SDK 是否已初始化
     */
    fun isInitialized(): Boolean {
        // Both conditions must hold: DP must be included and its init must have reported true
        // through InitCallbackWrapper.
        return DpStatusChecker.getStatus() == DpStatus.INCLUDE_STATUS && sdkReady
    }

    /**
     * The application context is wrapped and then cast to Application; callers pass the result
     * where an Application is required.
     */
    private fun wrappedApplicationContext(ctx: Context): Application =
        ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(ctx.applicationContext, "com.byted.rewardx"),
            Context::class.java, "com.byted.rewardx"
        ) as Application
}
