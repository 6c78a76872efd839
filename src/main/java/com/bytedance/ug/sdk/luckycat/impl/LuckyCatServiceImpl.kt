/*
 * Implements LuckyCatInnerService by forwarding each call to internal singletons such as
 * LuckyCatCore, FloatPendantService, CustomTaskManager, CommonManager, WXAuth and the
 * IWalletService from ServiceManager. Many incoming contexts, activities, listeners and callbacks
 * are passed through ZeusTransformUtils.wrapperContextForParams with "com.byted.rewardx" and cast
 * back to their declared type before being handed on. onSettingData spreads one settings
 * JSONObject across several managers. The generic createPendantView reads the type argument of the
 * callback's first implemented interface to choose which pendant to build. Timer pendants are
 * fetched asynchronously and handled by the nested TimerPendantCallback, which builds the view and
 * passes the task to TimerRedPacketActivity when the timer finishes.
 */
package com.bytedance.ug.sdk.luckycat.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.LuckyCatInnerService
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.custom_task.CustomTaskManager
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.AppPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity
import com.bytedance.ug.sdk.luckycat.impl.view.TaskEntranceFactory
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tt.ug.le.game.ShortPlayTimerPendantView
import com.tt.ug.le.game.fcn
import com.tt.ug.le.game.fdr
import com.tt.ug.le.game.fhu
import com.tt.ug.le.game.NewUserState
import com.tt.ug.le.game.fii
import com.tt.ug.le.game.LuckyCatCore
import com.tt.ug.le.game.ShortPlayTimerTaskFetcher
import com.tt.ug.le.game.ShortPlayTimerTask
import com.tt.ug.le.game.FloatPendantService
import com.tt.ug.le.game.RedDotDataManager
import com.tt.ug.le.game.DrawActivityRedDotSettingDataManager
import com.tt.ug.le.game.RedPackageSettingDataManager
import com.tt.ug.le.game.SettingsUpdater
import com.tt.ug.le.game.SettingsDataExecutor
import com.tt.ug.le.game.fnr
import com.tt.ug.le.game.AsyncResultCallback
import com.tt.ug.le.game.WxTokenCache
import com.tt.ug.reward.game.PendantViewFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * The class holds no references between calls: each method looks up its target at call time
 * through getInstance(), instance, INSTANCE or a static member.
 */
class LuckyCatServiceImpl : LuckyCatInnerService {

    companion object {
        /**
         * Shared log tag for this class and its nested callbacks.
         */
        private const val TAG = "LuckyCatServiceImpl"
    }

    /**
     * Adapts the AsyncResultCallback given to ShortPlayTimerTaskFetcher into the caller's
     * IPendantViewCreatedCallback. It reports -100 when no context is available, -3 when building
     * or casting the view throws, and -2 when the fetch itself fails. The stored type is read only
     * by the log line in onFailed.
     */
    private class TimerPendantCallback(inCallback: IPendantViewCreatedCallback<IPendantView>,
                    inType: Type)
        : AsyncResultCallback {

        private val callback = inCallback
        private val type = inType

        override fun onSuccess(o: Any?) {
            // The result is cast to ShortPlayTimerTask outside any runCatching, so a result of any other type
            // throws here and neither callback method runs.
            onResult(o as ShortPlayTimerTask)
        }

        /**
         * Takes its context from fii.a().c() rather than from the PendantConfig, because the fetch
         * result carries no context. The view gets its model and completion callback before it
         * reaches callback.onSuccess, so the caller always receives a configured view. runCatching
         * also wraps callback.onSuccess itself, so if the caller's onSuccess throws, the same
         * callback then receives onFailed(-3).
         */
        fun onResult(result: ShortPlayTimerTask) {
            val context = fii.a().c()

            if (context == null) {
                // Returns before any view is built, so a missing context costs nothing but this
                // callback.
                callback.onFailed(-100, "Get context failed.")
                return
            }

            kotlin.runCatching {
                callback.onSuccess(ShortPlayTimerPendantView(context).also {
                    it.setModel(result)
                    // A new TimerCompletionCallback is made for each view and holds this fetch's
                    // context and task.
                    it.setTimerCompletionCallback(TimerCompletionCallback(context, result))
                } as IPendantView)
            }.onFailure {
                Logger.d(TAG, "cast class failed, msg = ${it.message}")
                // The -3 code covers every exception in the block, not only a failed cast.
                callback.onFailed(-3, "cast class failed.")
            }
        }

        /**
         * The fetcher's own code and message are folded into the message text, and the code passed
         * on is always -2. For example, i = 500 and s = "timeout" become onFailed(-2, "errCode =
         * 500, errMsg = timeout").
         */
        override fun onFailed(i: Int, s: String?) {
            Logger.d(TAG, "create pendant view failed, type = $type, errCode = $i, errMsg = $s")
            callback.onFailed(-2, "errCode = $i, errMsg = $s")
        }

        /**
         * Completion hook attached to each ShortPlayTimerPendantView. When a(...) is called, its
         * three arguments are ignored and the context and task captured at build time go to
         * TimerRedPacketActivity.a.a.
         */
        class TimerCompletionCallback(context: Context, result: ShortPlayTimerTask) : fnr<Any> {
            private val context = context
            private val result = result

            override fun a(o: Any?, i: Int, s: String?) {
                Logger.d(TAG, "timer task done, should show red packet.")
                TimerRedPacketActivity.a.a(context, result)
            }
        }
    }

    /**
     * Order of delivery: SettingsDataExecutor first, then SettingsUpdater (update or blocked),
     * then the two setting data managers. The last two get the full data in both branches.
     */
    override fun onSettingData(data: JSONObject) {
        // optBoolean returns false when "is_block" is missing or not a boolean, so settings
        // without the key count as not blocked.
        val isBlock = data.optBoolean("is_block")
        // SettingsDataExecutor always receives the settings, whatever "is_block" holds.
        SettingsDataExecutor.instance.executeSettingsData(data)

        if (!isBlock) {
            SettingsUpdater.instance.updateSettings(data)
        } else {
            // When blocked, SettingsUpdater is called without the settings instead of with them.
            SettingsUpdater.instance.onSettingsBlocked()
        }
        val drawActivityRedDotSettingDataManager = DrawActivityRedDotSettingDataManager.instance
        drawActivityRedDotSettingDataManager.updateSettingData(data)
        val redPackageManager = RedPackageSettingDataManager.instance
        // The second argument is the fixed value 500L on every call.
        redPackageManager.updateSettingData(data, 500L)
    }

    /**
     * Only the application is wrapped before LuckyCatCore.init; luckyCatConfig is passed
     * unchanged.
     */
    override fun init(application: Application, luckyCatConfig: LuckyCatConfig) {
        LuckyCatCore.getInstance()
                .init(ZeusTransformUtils.wrapperContextForParams(application, Application::class.java, "com.byted.rewardx") as Application
                    , luckyCatConfig)
    }

    override fun onAccountRefresh(isLogin: Boolean) {
        // Both LuckyCatCore and fcn get the login state, LuckyCatCore first.
        LuckyCatCore.getInstance().onAccountRefresh(isLogin)
        // fcn.a.a receives the same flag right after LuckyCatCore has handled it.
        fcn.a.a(isLogin)
    }

    override fun setIsNewUser(isNewUser: Boolean) {
        NewUserState.getInstance().setIsNewUser(isNewUser)
    }

    /**
     * Start and stop pass the tag unchanged, so a stop call must use the same tag string as the
     * matching start.
     */
    override fun startPendantView(tag: String) {
        FloatPendantService.startPendantView(tag)
    }

    override fun stopPendantView(tag: String) {
        FloatPendantService.stopPendantView(tag)
    }

    override fun getArticleNotifyDuration(): Int {
        return FloatPendantService.getArticleNotifyDuration()
    }

    override fun getVideoNotifyDuration(): Int {
        return FloatPendantService.getVideoNotifyDuration()
    }

    /**
     * Returns FloatPendantService's flag without change or caching.
     */
    override fun isPendantTaskDone(): Boolean {
        return FloatPendantService.isPendantTaskDone()
    }

    /**
     * May return null; the value comes straight from RedDotDataManager.
     */
    override fun getRedDotData(): JSONObject? {
        return RedDotDataManager.getInstance().getRedDotData()
    }

    override fun startRedDot() {
        RedDotDataManager.getInstance().startRedDot()
    }


    /**
     * Older float-pendant entry point, separate from the generic createPendantView below. The page
     * string is passed unchanged, and the result is null whenever FloatPendantService returns
     * null.
     */
    override fun createPendantView(context: Context, page: String): IFloatPendantView? {
        return FloatPendantService.createPendantView(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context, page)
    }


    /** 将微信回调 intent 交给微信 API 处理 */
    fun handleWXIntent(context: Context, intent: Intent, handler: IWXAPIEventHandler) {
        // Both the context and the handler are wrapped. Because of the safe call on api, the
        // intent goes unhandled, with no error, when WXAuth's api is null.
        WXAuth.Instance.a(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context).api?.handleIntent(intent, ZeusTransformUtils.wrapperContextForParams(handler, IWXAPIEventHandler::class.java, "com.byted.rewardx") as IWXAPIEventHandler)
    }

    /**
     * 自定义任务完成接口
     */
    override fun updateMultiTimeTask(taskKey: String
        , showToast: Boolean
        , progressValue: Int
        , callback: IUpdateMultiTimeTaskCallback
        , taskExtra: TaskExtra) {
        // All five arguments are forwarded in their own order; only the callback is wrapped.
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, ZeusTransformUtils.wrapperContextForParams(callback, IUpdateMultiTimeTaskCallback::class.java, "com.byted.rewardx") as IUpdateMultiTimeTaskCallback, taskExtra)
    }

    /**
     * 外部获取任务中心tab
     */
    override fun getTaskTabFragment(): ITaskTabFragment {
        // Returns the tab fragment LuckyCatCore builds; this method adds no caching of its own.
        return LuckyCatCore.getInstance().createTaskTabFragment()
    }

    /**
     * 尝试弹出红包
     */
    override fun tryShowRedPacket(context: Context, callback: IRedCallback?) {
        // The callback may be null, and the nullable cast keeps a null callback null instead of
        // failing.
        RedManager.tryShowRedPacket(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context, ZeusTransformUtils.wrapperContextForParams(callback, IRedCallback::class.java, "com.byted.rewardx") as IRedCallback?)
    }

    /**
     * 自定义任务完成接口
     */
    override fun updateOneTimeTaskDone(taskKey: String,
                                       showToast: Boolean,
                                       callback: IUpdateOneTimeTaskCallback,
                                       step: Int,
                                       taskExtra: TaskExtra) {
        // This method takes step after callback, and CustomTaskManager takes the same order, so
        // the arguments pass through positionally unchanged.
        CustomTaskManager.updateOneTimeTaskDone(taskKey, showToast, ZeusTransformUtils.wrapperContextForParams(callback, IUpdateOneTimeTaskCallback::class.java, "com.byted.rewardx") as IUpdateOneTimeTaskCallback, step, taskExtra)
    }

    /**
     * 获取一次性任务完成状态
     *
     */
    override fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        // Same forwarding as the multi-time status query below, differing only in the callback
        // type.
        CustomTaskManager.getOneTimeTaskStatus(taskKey, ZeusTransformUtils.wrapperContextForParams(callback, IOneTimeTaskCallback::class.java, "com.byted.rewardx") as IOneTimeTaskCallback)
    }

    /**
     * 获取多次性任务进度
     *
     */
    override fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
        CustomTaskManager.getMultiTimeTaskProgress(taskKey, ZeusTransformUtils.wrapperContextForParams(callback, IMultiTimeTaskCallback::class.java, "com.byted.rewardx") as IMultiTimeTaskCallback)
    }

    /**
     * 自定义任务完成接口
     */
    fun updateTaskProgress(taskKey: String
        , showToast: Boolean
        , progressValue: Int
        , callback: IUpdateMultiTimeTaskCallback) {
        // Calls the CustomTaskManager overload without a TaskExtra. Use updateMultiTimeTask or
        // updateTaskProgressByExtra when extra data must travel with the update.
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, ZeusTransformUtils.wrapperContextForParams(callback, IUpdateMultiTimeTaskCallback::class.java, "com.byted.rewardx") as IUpdateMultiTimeTaskCallback)
    }

    /**
     * 注册任务奖励监听
     */
    override fun registerTaskRewardListener(listener: ITaskRewardListener) {
        // Register and unregister wrap the listener the same way, so LuckyCatCore receives
        // matching wrapped objects for one listener.
        LuckyCatCore.getInstance().registerTaskRewardListener(ZeusTransformUtils.wrapperContextForParams(listener, ITaskRewardListener::class.java, "com.byted.rewardx") as ITaskRewardListener)
    }

    /**
     * 注销任务奖励监听
     */
    override fun unregisterTaskRewardListener(listener: ITaskRewardListener) {
        LuckyCatCore.getInstance().unregisterTaskRewardListener(ZeusTransformUtils.wrapperContextForParams(listener, ITaskRewardListener::class.java, "com.byted.rewardx") as ITaskRewardListener)
    }

    /**
     * 注册钱包变化监听
     */
    override fun registerRewardQueryListener(callback: IRewardChangeListener) {
        (ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(IWalletService
                ::class.java), IWalletService::class.java, "com.byted.rewardx") as IWalletService)
                .registerWalletChangeListener(ZeusTransformUtils.wrapperContextForParams(callback
                    , IRewardChangeListener::class.java, "com.byted.rewardx") as IRewardChangeListener)
    }

    /**
     * 注销钱包变化监听
     */
    override fun unregisterRewardQueryListener(callback: IRewardChangeListener) {
        (ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(IWalletService
                ::class.java), IWalletService::class.java, "com.byted.rewardx") as IWalletService)
                .unregisterWalletChangeListener(ZeusTransformUtils.wrapperContextForParams(callback
                    , IRewardChangeListener::class.java, "com.byted.rewardx") as IRewardChangeListener)
    }

    /**
     * 请求现金数据
     */
    override fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        (ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(IWalletService::class.java), IWalletService::class.java, "com.byted.rewardx") as IWalletService).queryWallet(ZeusTransformUtils.wrapperContextForParams(callback, IGetRewardOneTimeCallback::class.java, "com.byted.rewardx") as IGetRewardOneTimeCallback)
    }

    /**
     * 查询通知信息
     */
    override fun queryNoticeInfo(callback: IGetNoticeInfoCallback) {
        // Only the callback is wrapped; the notice data comes back through it.
        LuckyCatCore.getInstance().queryNoticeInfo(ZeusTransformUtils.wrapperContextForParams(callback, IGetNoticeInfoCallback::class.java, "com.byted.rewardx") as IGetNoticeInfoCallback)
    }

    /**
     * 注册cpm回调
     */
    override fun registerCpmListener(callback: ICpmCallback) {
        // Unregistering takes no argument, so it cannot name which listener to drop; LuckyCatCore
        // decides what is cleared.
        LuckyCatCore.getInstance().registerCpmListener(ZeusTransformUtils.wrapperContextForParams(callback, ICpmCallback::class.java, "com.byted.rewardx") as ICpmCallback)
    }

    /**
     * 解除cpm回调
     */
    override fun unregisterCpmListener() {
        LuckyCatCore.getInstance().unregisterCpmListener()
    }

    /**
     * 自定义任务完成接口
     */
    fun updateOneTimeTaskDoneByExtra(taskKey: String,
                                     showToast: Boolean,
                                     taskExtra: TaskExtra,
                                     callback: IUpdateOneTimeTaskCallback) {
        // A TaskExtra variant of updateOneTimeTaskDone in which step is always 1. For example,
        // updateOneTimeTaskDoneByExtra("k", true, extra, cb) reaches CustomTaskManager as ("k",
        // true, cb, 1, extra).
        CustomTaskManager.updateOneTimeTaskDone(taskKey, showToast, ZeusTransformUtils.wrapperContextForParams(callback, IUpdateOneTimeTaskCallback::class.java, "com.byted.rewardx") as IUpdateOneTimeTaskCallback, 1, taskExtra)
    }


    /**
     * Does the same call as updateMultiTimeTask; only the parameter order differs, with taskExtra
     * before callback.
     */
    fun updateTaskProgressByExtra(
        taskKey: String, showToast: Boolean,
        progressValue: Int, taskExtra: TaskExtra,
        callback: IUpdateMultiTimeTaskCallback
    ) {
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, ZeusTransformUtils.wrapperContextForParams(callback, IUpdateMultiTimeTaskCallback::class.java, "com.byted.rewardx") as IUpdateMultiTimeTaskCallback, taskExtra)
    }

    override fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        // The type string and data object go to CommonManager unchanged; only the callback is
        // wrapped.
        CommonManager.requestCommon(type, data, ZeusTransformUtils.wrapperContextForParams(callback, IRequestCommonCallback::class.java, "com.byted.rewardx") as IRequestCommonCallback)
    }

    override fun registerCommonListener(callback: ICommonListenerCallback) {
        CommonManager.registerCommonListener(ZeusTransformUtils.wrapperContextForParams(callback, ICommonListenerCallback::class.java, "com.byted.rewardx") as ICommonListenerCallback)
    }

    override fun unregisterCommonListener() {
        // Like unregisterCpmListener, this takes no listener, so CommonManager decides what is
        // removed.
        CommonManager.unregisterCommonListener()
    }

    /**
     * Returns null whenever TaskEntranceFactory.create does, so callers must handle a missing
     * entrance.
     */
    override fun getTaskEntrance(activity: Activity, taskKey: String): ITaskEntrance? {
        // The activity is wrapped as an Activity first and then checked as a Context, which is
        // the type TaskEntranceFactory.create takes.
        return TaskEntranceFactory.create(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity, Context::class.java, "com.byted.rewardx") as Context, taskKey)
    }

    override fun checkTaskReward(taskKey: String, callback: ICheckRewardCallback) {
        // The task key is passed unchanged; the result arrives only through the wrapped callback.
        LuckyCatCore.getInstance().checkTaskReward(taskKey, ZeusTransformUtils.wrapperContextForParams(callback, ICheckRewardCallback::class.java, "com.byted.rewardx") as ICheckRewardCallback)
    }

    override fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback) {
        // Only the context is wrapped here; the callback reaches LuckyCatCore as given, unlike
        // most callbacks in this class.
        LuckyCatCore.getInstance().goReward(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context, model, callback)

    }

    /**
     * The two openSchema overloads differ only in taking a raw schema string or a SchemaModel;
     * both return LuckyCatCore's Boolean unchanged.
     */
    override fun openSchema(context: Context, schema: String): Boolean {
        return LuckyCatCore.getInstance().openSchema(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context, schema)
    }

    override fun openSchema(context: Context, model: SchemaModel): Boolean {
        return LuckyCatCore.getInstance().openSchema(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context, model)
    }


    override fun tryShowPush(activity: Activity, callback: AbsPushCallback?) {
        // The activity is wrapped, but the nullable push callback is passed to fhu.b.a as given.
        fhu.b.a(ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity, callback)
    }

    override fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {
        // Uses the context from InnerManager.getContext(), wrapped with wrapperContext and checked
        // as a Context, rather than a caller-supplied one. All three tokens may be null and are
        // passed on unchanged.
        WXAuth.Instance.a(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(InnerManager.getContext(), "com.byted.rewardx"), Context::class.java, "com.byted.rewardx") as Context).transmitTokenToSDK(accessToken, refreshToken, openId);
    }

    override fun preloadWebview() {
        // Takes no arguments and forwards to fdr.a_3.a().
        fdr.a_3.a()
    }

    fun getVersionCode(): Int {
        // These three values are read straight from LuckyCatCore, so they report whatever LuckyCatCore holds.
        return LuckyCatCore.PLUGIN_VERSION_CODE
    }

    /**
     * Full version name; getVersionNameShort below reads the short form from LuckyCatCore.
     */
    fun getVersionName(): String {
        return LuckyCatCore.PLUGIN_VERSION_NAME
    }

    fun getVersionNameShort(): String {
        return LuckyCatCore.PLUGIN_VERSION_NAME_SHORT
    }

    override fun clearWXTokenCache() {
        Logger.d(TAG, "LuckyCatServiceImpl clearWXTokenCache")
        // Gets its context the same way as transmitWxTokenToSDK, then clears the cache returned by
        // WxTokenCache.obtain for that context.
        WxTokenCache.obtain(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(InnerManager.getContext(), "com.byted.rewardx"), Context::class.java, "com.byted.rewardx") as Context).clear()
    }

    /**
     * Picks the pendant type from the generic argument T of the callback's class, because T is
     * erased at run time. Failure codes are -1 when the type cannot be read and -3 when the config
     * subtype is wrong. A type that equals none of the seven compared classes leads to no call on
     * the callback.
     */
    override fun <T: IPendantView> createPendantView(config: PendantConfig, callback: IPendantViewCreatedCallback<T>) {
        // This cast is unchecked. All branches share the one wrapped callback object, whatever T
        // the caller used.
        val internalCallback = ZeusTransformUtils.wrapperContextForParams(callback, IPendantViewCreatedCallback::class.java, "com.byted.rewardx") as IPendantViewCreatedCallback<IPendantView>

        // Only the sign-in, meal, treasure-box and app branches use this context. The timer branch
        // gets its own context inside TimerPendantCallback, and the wallet branch passes the whole
        // config.
        val context = config.context

        // 通过回调实现的泛型参数确定要创建的挂件类型
        val result = kotlin.runCatching {
            // Only the first directly implemented interface of internalCallback's class is read.
            // For example, class Cb : IPendantViewCreatedCallback<ISigninPendantView> gives a
            // ParameterizedType whose first argument is ISigninPendantView. An empty interface
            // list throws, which runCatching turns into a failed result.
            val genericInterface = internalCallback.javaClass.genericInterfaces[0]
            // A raw, non-parameterized interface is a plain Class, not a ParameterizedType, so
            // parameterizedType becomes null and the block yields null.
            val parameterizedType = ZeusTransformUtils.preCheckCast(if (ZeusTransformUtils.instanceOf(genericInterface, ParameterizedType::class.java)) genericInterface else null, ParameterizedType::class.java, "com.byted.rewardx") as ParameterizedType?
            parameterizedType?.actualTypeArguments?.get(0)
        }

        // Only logs here; getOrNull below turns the failure into a null type, which is handled
        // like any other unreadable type.
        result.exceptionOrNull()?.let {
            Logger.e(TAG, "LuckyCatServiceImpl: createPendantView parse parameterized type failed, errMsg = ${it.message}")
        }

        val type = ZeusTransformUtils.preCheckCast(result.getOrNull(), Type::class.java, "com.byted.rewardx") as Type?

        Logger.d(TAG, "LuckyCatServiceImpl: createPendantView parse type, $type")

        // Each comparison uses equality with exact Class objects, so a subinterface or wildcard
        // type argument matches no branch.
        if (type == null) {
            // The message is null here, unlike the -3 failures below, which carry text.
            internalCallback.onFailed(-1, null)
        } else if (type == ITimerPendantView::class.java) {
            // The result arrives later through TimerPendantCallback, which also reports the
            // fetch's failures to the caller.
            ShortPlayTimerTaskFetcher.INSTANCE.fetch(ZeusTransformUtils.preCheckCast(TimerPendantCallback(internalCallback, type), AsyncResultCallback::class.java, "com.byted.rewardx") as AsyncResultCallback)
        } else if (type == ISigninPendantView::class.java) {
            PendantViewFactory.loadSigninPendant(context, internalCallback)
        } else if (type == IWalletPendantView::class.java) {
            if (ZeusTransformUtils.instanceOf(config, WalletPendantConfig::class.java)) {
                // If ServiceManager returns no IWalletService, the safe call skips creation and
                // the callback gets neither onSuccess nor onFailed.
                ServiceManager.getInstance().getService(IWalletService::class.java)
                    ?.createWalletPendant(ZeusTransformUtils.preCheckCast(config, WalletPendantConfig::class.java, "com.byted.rewardx") as WalletPendantConfig, internalCallback)
            } else {
                // The wallet type needs the WalletPendantConfig subtype, because only that subtype
                // is accepted by createWalletPendant.
                internalCallback.onFailed(-3, "必须传入WalletPendantConfig")
            }
        } else if (type == IMealPendantView::class.java) {
            PendantViewFactory.loadMealPendant(context, internalCallback)
        } else if (type == ITreasureBoxPendantView::class.java) {
            PendantViewFactory.loadTreasureBoxPendant(context, internalCallback)
        } else if (type == IAppPendantView::class.java) {
            if (ZeusTransformUtils.instanceOf(config, AppPendantConfig::class.java)) {
                // Only the taskKey of the AppPendantConfig is used, together with the shared
                // context.
                PendantViewFactory.loadAppPendant(context, (ZeusTransformUtils.preCheckCast(config, AppPendantConfig::class.java, "com.byted.rewardx") as AppPendantConfig).taskKey, internalCallback)
            } else {
                internalCallback.onFailed(-3, "必须传入AppPendantConfig")
            }
        }
    }
}
