/*
 * Runs a cash withdrawal to Alipay or WeChat and reports one WithdrawResult back to the caller.
 * The task key picks the channel. A request enters at goWithdraw, which may log the user in first.
 * goWithdrawAfterAgree then routes to goWithdrawByAlipay directly, or to goWithdrawByWechat after
 * a privacy check. Each channel reuses stored credentials first and only falls back to an
 * authorization flow when they are missing; nested callback objects carry the cash amount, task
 * key and URL parameters through to the final WithDrawApi call. The caller's WithdrawCallback sits
 * in a shared Ref.ObjectRef, and result handlers null it after delivering, so later handlers in
 * the same flow find it empty and do nothing.
 */
package com.tt.ug.le.game

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.WechatTokenManager.WechatAuthListener
import com.tt.ug.reward.game.WithDrawApi
import com.tt.ug.reward.game.WithDrawApi.WithdrawResultListener
import com.tt.ug.reward.game.PrivacyHelper
import com.tt.ug.reward.game.SchemaRouter
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

/**
 * Every entry point builds fresh callback objects for each call. The only state here that outlives
 * a call is toastShown, so separate withdrawals share nothing else in this object.
 */
object WithdrawManager {
    private val TAG = "WithDrawManager"

    /**
     * Public entry to the Alipay authorization chain. On success the callback gets an
     * AlipayUserInfo with errCode 0; otherwise it gets null plus the errCode and errMsg of
     * whichever step failed.
     */
    @JvmStatic
    fun startAlipayAuth(callback: ResultCallback<Any?>) {
        requestAlipayAuth(ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback::class.java, "com.byted.rewardx") as ResultCallback<Any?>)
    }

    /**
     * Starting point of a withdrawal. The start_withdraw event and the start tracking run before
     * any branching, so they are recorded even when the user later refuses to log in.
     */
    fun goWithdraw(activity: Activity, enterFrom: EnterFrom, cashAmount: Int, cashTaskKey: String,
                   showProgress: Boolean, urlParams: Map<String, String>, callback: WithdrawCallback) {
        // Incoming arguments go through wrapperContextForParams before use. The same pattern
        // repeats in every method and in the constructors of the nested classes.
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        val urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback
        val withdrawWithoutSignIn = WithdrawConfig.isWithdrawWithoutSignIn()
        val isSignIn = ConfigManager.getInstance().isSignIn()
        Logger.d(TAG, "goWithdraw, withdrawWithoutSignIn = $withdrawWithoutSignIn, isSignIn = $isSignIn")
        ConfigManager.getInstance().reportEvent("start_withdraw")
        WithdrawTracker.trackWithdrawStart(enterFrom)

        // Login is requested only when isWithdrawWithoutSignIn() is true and ConfigManager reports
        // the user is not signed in. The other three combinations of the two flags go straight to
        // goWithdrawAfterAgree.
        if (withdrawWithoutSignIn) {
            if (!isSignIn) {
                Logger.d(TAG, "not sign in, sign in first.")
                // Login finishes asynchronously. LoginCallback keeps every argument, resumes at
                // goWithdrawAfterAgree on success and reports WITHDRAW_CANCEL_NOT_LOGIN on
                // failure. Two empty strings fill the middle login arguments.
                ConfigManager.getInstance().login(activity, "", "",
                    ZeusTransformUtils.preCheckCast(LoginCallback(activity, enterFrom, cashAmount, cashTaskKey,
                        showProgress, urlParams, callback), ILoginCallback::class.java, "com.byted.rewardx") as ILoginCallback)
            } else {
                Logger.d(TAG, "had been signed in, withdraw.")
                goWithdrawAfterAgree(activity, enterFrom, cashAmount, cashTaskKey, showProgress, urlParams, callback)
            }
        } else {
            Logger.d(TAG, "unnecessary to check signing in status. just withdraw.")
            goWithdrawAfterAgree(activity, enterFrom, cashAmount, cashTaskKey, showProgress, urlParams, callback)
        }
    }

    /**
     * Reached directly, or after a successful login. The only routing input is the suffix of
     * cashTaskKey; the cash amount plays no part in choosing the channel.
     */
    fun goWithdrawAfterAgree(activity: Activity, enterFrom: EnterFrom, cashAmount: Int, cashTaskKey: String,
                             showProgress: Boolean, urlParams: Map<String, String>, callback: WithdrawCallback,
                             showToast: Boolean = true) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        val urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback
        Logger.d(TAG, "goWithDrawAfterAgree")
        // The suffix test ignores case. "task_WEIXIN" and "task_weixin" both take the WeChat
        // branch, while "task_alipay", "weixin_task" or any other key takes the Alipay branch.
        if (!cashTaskKey.endsWith("_weixin", true)) {
            Logger.d(TAG, "cashAmount = $cashAmount, by alipay")
            goWithdrawByAlipay(activity, enterFrom, cashAmount, cashTaskKey, urlParams, callback)
        } else {
            Logger.d(TAG, "cashAmount = $cashAmount，by wechat pay")
            // The WeChat branch waits on PrivacyHelper.checkPrivacy. PrivacyDialogListener then
            // either continues to goWithdrawByWechat or ends the flow with
            // WITHDRAW_WX_AUTH_DISAGREE.
            PrivacyHelper.checkPrivacy(activity,
                ZeusTransformUtils.preCheckCast(PrivacyDialogListener(activity, enterFrom, cashAmount, cashTaskKey,
                    showProgress, urlParams, callback), PrivacyDialogActivity.b::class.java, "com.byted.rewardx") as PrivacyDialogActivity.b)
        }
    }

    /**
     * Tries the cheapest route first: a stored, valid access token; then a stored refresh token;
     * then a fresh WeChat authorization when an appId is available. With none of these it reports
     * WITHDRAW_WX_NO_PARAMS. Every branch that ends inside this method delivers its result and
     * clears callbackRef.
     */
    fun goWithdrawByWechat(activity: Activity, enterFrom: EnterFrom, cashAmount: Int, cashTaskKey: String,
                           showProgress: Boolean, urlParams: Map<String, String>, callback: WithdrawCallback,
                           showToast: Boolean = true) {
        var activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        val urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback
        Logger.d(TAG, "goWithdrawByWechat")
        var withdrawResultListener: WechatWithdrawCallback
        // Shared by WechatWithdrawCallback and WechatAuthCallback. Whichever delivers a final
        // result sets it to null, which makes the other handlers skip their work.
        var callbackRef = Ref.ObjectRef<WithdrawCallback?>()
        callbackRef.element = callback
        // authResult values read across callbacks: -1 means no answer yet, 0 means auth succeeded,
        // 1 means auth failed. The resume timeout in WechatAuthCallback fires only while it is
        // still -1.
        var globalAuthResult = Ref.IntRef()
        globalAuthResult.element = -1 // 初始化为一个未知值，授权后再更新
        WithdrawTracker.trackWechatWithdrawStart(enterFrom)
        var wxCallback: WechatAuthListener
        // Created before any branch is chosen, so the valid-token path and the auth-callback path
        // report through the same listener and clear the same callbackRef.
        withdrawResultListener = WechatWithdrawCallback(enterFrom, callbackRef, showToast)
        // The auth listener carries the withdraw listener, so a token obtained by refresh or by
        // authorization goes straight into WithDrawApi.withdrawByWechat.
        wxCallback = WechatAuthCallback(globalAuthResult, callbackRef, enterFrom, cashAmount, cashTaskKey,
            urlParams, withdrawResultListener, showToast, activity)
        // The install check comes before any stored token is read. Even a valid stored access
        // token does not lead to a withdrawal when WeChat is absent.
        val wxAuth = WXAuth.Instance.a(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context)
        // 判断有未安装微信
        if (!wxAuth.isWxInstalled()) {
            Logger.d(TAG, "goWithdrawByWechat WITHDRAW_WX_NO_INSTALL")
            (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { callback ->
                callback?.onWithdrawResult(WithdrawResult.WITHDRAW_WX_NO_INSTALL)
            }
            // Cleared right after delivery. Nothing else in this call holds the callback, so the
            // early return ends the flow.
            callbackRef.element = ZeusTransformUtils.preCheckCast(null, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?
            return
        }
        val info = WechatAccountStore.getInstance(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context).getAccessToken()
        // Both conditions must hold: a stored token and WechatTokenManager's validity check. A
        // token that is stored but no longer valid falls through to the refresh branch.
        if (info != null && WechatTokenManager.isAccessTokenValid()) {
            Logger.d(TAG, "goWithdrawByWechat access_token有效")
            // access_token有效，直接使用就好了
            WithdrawTracker.trackWechatAuthResult(enterFrom, true, "access_token_valid")
            // The openId and access token are read from the store again rather than reusing info.
            // A missing value is replaced with an empty string, so the call is still made rather
            // than aborted here.
            WithDrawApi.withdrawByWechat(
                cashAmount,
                cashTaskKey,
                WechatAccountStore.getInstance(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context).getOpenId() ?: "",
                WechatAccountStore.getInstance(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context).getAccessToken() ?: "",
                urlParams, ZeusTransformUtils.preCheckCast(withdrawResultListener, WithdrawResultListener::class.java, "com.byted.rewardx") as WithdrawResultListener
            )
        } else if (!(ZeusTransformUtils.preCheckCast(WechatAccountStore.getInstance(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context).getRefreshToken(), CharSequence::class.java, "com.byted.rewardx") as CharSequence?).isNullOrEmpty()) {
            // Reached when the access token is missing or invalid but a refresh token is stored.
            // The refreshed token arrives at wxCallback, whose onSuccess withdraws and whose
            // onFailure reports WITHDRAW_WX_AUTH_FAIL.
            Logger.d(TAG, "goWithdrawByWechat refresh_token刷新access_token")
            // refresh_token 存在，使用refresh_token刷新access_token
            WechatTokenManager.refreshAccessToken(
                WechatAccountStore.getInstance(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context).getRefreshToken() ?: "",
                urlParams,
                ZeusTransformUtils.preCheckCast(wxCallback, WechatAuthListener::class.java, "com.byted.rewardx") as WechatAuthListener)
        } else if (!(ZeusTransformUtils.preCheckCast(WXAuth.Instance.a(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context).appId, CharSequence::class.java, "com.byted.rewardx") as CharSequence?).isNullOrEmpty()) {
            // Last credential route; it needs only a non-empty appId. The authorization result
            // comes back through wxCallback, whose onAuthStart arms the resume timeout check.
            Logger.d(TAG, "goWithdrawByWechat 微信授权获取access_token appId = ${WXAuth.Instance.a(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context).appId}")
            // 微信授权获取access_token
            if (showProgress && !toastShown) {
                // toastShown belongs to the object and nothing here sets it back to false. The
                // progress toast therefore appears at most once for the life of this object,
                // however many WeChat authorizations follow, and only when showProgress is true.
                toastShown = true
                val toast = Toast(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context)
                toast.setGravity(Gravity.CENTER, 0, 0)
                // The toast uses the custom indeterminate progress layout, centered, with
                // LENGTH_SHORT. Nothing cancels it when authorization finishes.
                toast.setView(ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context),
                    ZeusTransformUtils.mapRes(R.layout.luckycat_indeterminate_progress_toast, "layout", "luckycat_indeterminate_progress_toast"), null, "com.byted.rewardx"))
                toast.setDuration(Toast.LENGTH_SHORT)
                toast.show()
            }
            // Only the auth listener is passed in. The cash amount, task key and URL parameters
            // travel inside wxCallback to the eventual withdrawal.
            WechatTokenManager.requestAuth(ZeusTransformUtils.preCheckCast(wxCallback, WechatAuthListener::class.java, "com.byted.rewardx") as WechatAuthListener)
        } else {
            // No usable access token, no refresh token and no appId: the flow ends here with
            // WITHDRAW_WX_NO_PARAMS, and tracking records it as an auth failure.
            Logger.d(TAG, "goWithdrawByWechat no_params")
            // 报错
            (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { callback ->
                callback?.onWithdrawResult(WithdrawResult.WITHDRAW_WX_NO_PARAMS)
            }
            callbackRef.element = ZeusTransformUtils.preCheckCast(null, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?
            WithdrawTracker.trackWechatAuthResult(enterFrom, false, "no_params")
        }
    }

    /**
     * Starts the three-step chain run by AlipaySignCallback: request a sign string, run Alipay
     * authorization with it, then fetch the user info. The caller's callback sees only the final
     * outcome or the first failure.
     */
    @JvmStatic
    private fun requestAlipayAuth(callback: ResultCallback<Any?>) {
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback::class.java, "com.byted.rewardx") as ResultCallback<Any?>
        AlipayApi.requestSign(ZeusTransformUtils.preCheckCast(AlipaySignCallback(callback), ResultCallback::class.java, "com.byted.rewardx") as ResultCallback<Any?>)
    }

    /**
     * Fallback used whenever the native Alipay route cannot continue. It opens a full-screen
     * schema page of type 9 with the bar and status bar hidden and encoding turned off, and it
     * reports nothing to any WithdrawCallback.
     */
    @JvmStatic
    fun openWithdrawPage(context: Context) {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        SchemaRouter.getInstance().openSchema(context, SchemaModel.Builder()
            .setPageType(9)
            .setHideBar(true)
            .setHideStatusBar(true)
            .setNeedEncode(false)
            .build())
    }

    /**
     * A stored userId lets the withdrawal go out at once. Otherwise the server is queried for auth
     * info, and only when that query fails does the full Alipay authorization run.
     */
    @JvmStatic
    fun goWithdrawByAlipay(activity: Activity, enterFrom: EnterFrom, cashAmount: Int, cashTaskKey: String,
                           urlParams: Map<String, String>, callback: WithdrawCallback) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        val urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>
        val callback = ZeusTransformUtils.wrapperContextForParams(callback, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback
        val TAG = "WithDrawManager"
        Logger.d(TAG, "goWithdrawByAlipay")

        // Shared with AlipayWithdrawCallback, which clears it after the first result it delivers.
        val callbackRef = Ref.ObjectRef<WithdrawCallback?>()
        callbackRef.element = callback

        val withdrawCallback: AlipayWithdrawCallback
        withdrawCallback = AlipayWithdrawCallback(enterFrom, callbackRef)
        val infoStore = AlipayAuthInfoStore.getInstance(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context)

        // The stored auth info is read as userId, nickName and mobile. The first array below
        // withdraws; the second and third go to authorization.
        val authInfo = infoStore.getAuthInfo()
        // ["u1", null, null] withdraws at once. ["", "n", "m"], or any array whose length is not
        // 3, counts as not authorized.
        if (authInfo != null && authInfo.size == 3 && !(ZeusTransformUtils.preCheckCast(authInfo[0], CharSequence::class.java, "com.byted.rewardx") as CharSequence?).isNullOrEmpty()) {
            // userId存在，可以发起提现了
            Logger.d(TAG,
                "goWithdrawByAlipay: getAuthInfo,  userId = ${authInfo[0]}, nickName = ${authInfo[1]}，" +
                        " mobile = ${authInfo[2]}")
            // The !! cannot throw here, because the condition above already rejected a null or
            // empty first element.
            WithDrawApi.withdrawByAlipay(cashAmount, cashTaskKey, authInfo[0]!!, urlParams, ZeusTransformUtils.preCheckCast(withdrawCallback, WithdrawResultListener::class.java, "com.byted.rewardx") as WithdrawResultListener)
        } else {
            // userId 不存在，请求获取userId
            if (!AlipayInstallChecker.isAlipayInstalled(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context)) {
                // Without the Alipay app, or without the Alipay API, the method opens the withdraw
                // page and returns without calling the WithdrawCallback.
                Logger.d(TAG, "goWithdrawByAlipay: alipay not installed.")
                openWithdrawPage(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context)
                return
            }
            if (!AlipayApi.isApiExist()) {
                Logger.d(TAG, "goWithdrawByAlipay: alipay api not exist.")
                openWithdrawPage(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context)
                return
            }
            // AlipayAuthInfoCallback carries every withdraw argument. The server's answer can then
            // lead straight to WithDrawApi.withdrawByAlipay, or on failure to startAlipayAuth.
            AlipayApi.queryAuthInfo(ZeusTransformUtils.preCheckCast(AlipayAuthInfoCallback(infoStore, cashAmount, cashTaskKey, urlParams, withdrawCallback, activity), ResultCallback::class.java, "com.byted.rewardx") as ResultCallback<Any?>)
        }
    }

    /**
     * Fixed toast text shown by WechatAuthCallback.onFailure when showToast is true.
     */
    const val wxAuthFailMessage = "微信授权失败"

    /**
     * Receives the outcome of a withdrawal. Handlers that hold it in a Ref.ObjectRef deliver once
     * and then clear the reference. The WeChat timeout path delivers without clearing it.
     */
    interface WithdrawCallback {
        fun onWithdrawResult(result: WithdrawResult)
    }

    /**
     * Keeps the original arguments across the asynchronous login so loginSuccess can resume the
     * same request. A failed login's errCode and errMsg are not passed on; the caller only gets
     * WITHDRAW_CANCEL_NOT_LOGIN.
     */
    private class LoginCallback(activity: Activity, private val enterFrom: EnterFrom, private val cashAmount: Int,
                                private val cashTaskKey: String, private val showProgress: Boolean,
                                urlParams: Map<String, String>, callback: WithdrawCallback): ILoginCallback {
        private val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        private val urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>
        private val callback = ZeusTransformUtils.wrapperContextForParams(callback, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback

        override fun loginSuccess() {
            Logger.d(TAG, "login success")
            // Resumes with the same showProgress value. showToast keeps its default of true.
            goWithdrawAfterAgree(activity, enterFrom, cashAmount, cashTaskKey, showProgress, urlParams, callback)
        }

        override fun loginFailed(errCode: Int, errMsg: String?) {
            Logger.d(TAG, "login fail")
            callback.onWithdrawResult(WithdrawResult.WITHDRAW_CANCEL_NOT_LOGIN)
        }
    }

    /**
     * Holds the withdraw arguments while the privacy dialog is open, so agreeing resumes the same
     * request at goWithdrawByWechat.
     */
    private class PrivacyDialogListener(activity: Activity, private val enterFrom: EnterFrom, private val cashAmount: Int,
                                        private val cashTaskKey: String, private val showProgress: Boolean,
                                        urlParams: Map<String, String>, callback: WithdrawCallback): PrivacyDialogActivity.b {
        private val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        private val urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>
        private val callback = ZeusTransformUtils.wrapperContextForParams(callback, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback

        override fun a() {
            Logger.d(TAG, "agree")
            goWithdrawByWechat(activity, enterFrom, cashAmount, cashTaskKey, showProgress, urlParams, callback)
        }

        override fun b() {
            Logger.d(TAG, "disagree")
            callback.onWithdrawResult(WithdrawResult.WITHDRAW_WX_AUTH_DISAGREE)
        }
    }

    /**
     * Used only as a label for WithdrawTracker calls. It never changes which route a withdrawal
     * takes.
     */
    enum class EnterFrom {
        RED_PACKET_AUTO,
        RED_PACKET,
    }

    /**
     * WITHDRAW_SUCCESS_DIALOG is the only success value. Both channel listeners send it from
     * onSuccess; every other value marks an end without a withdrawal.
     */
    enum class WithdrawResult {
        WITHDRAW_CANCEL_NOT_LOGIN, // 放弃登录
        WITHDRAW_WX_AUTH_DISAGREE, // 微信授权隐私协议拒绝
        WITHDRAW_WX_NO_INSTALL, // 微信未安装
        WITHDRAW_WX_NO_PARAMS, // 微信参数获取失败
        WITHDRAW_WX_AUTH_FAIL, // 微信授权失败
        WITHDRAW_FAIL, // 提现失败
        WITHDRAW_SUCCESS_DIALOG, // 提现成功，并弹窗展示，
        WITHDRAW_TIMEOUT, // 提现超时
    }

    /**
     * Handles the answer to AlipayApi.queryAuthInfo. It turns a server-side userId into a
     * withdrawal, or starts a fresh authorization when the query fails.
     */
    internal class AlipayAuthInfoCallback(
        // 存储userId的仓库
        private val authInfoStore: AlipayAuthInfoStore,
        // 提现金额
        private val cashAmount: Int,
        // 提现档位
        private val cashTaskKey: String,
        // 提现的参数
        urlParams: Map<String, String>,
        // 提现的回调
        private val withdrawCallback: AlipayWithdrawCallback,
        // 当前的Activity
        activity: Activity
        ) : ResultCallback<Any?> {
        private val urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>
        private val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
        /**
         * errCode 0 counts as success and assumes authInfo is not null. The info is saved before
         * the withdrawal, so the next goWithdrawByAlipay finds the userId locally and skips this
         * query.
         */
        fun handleAuthInfo(authInfo: AlipayUserInfo?, errCode:Int, errMsg:String?) {
            if (errCode == 0) {
                // userId获取成功，写入本地
                authInfoStore.saveAuthInfo(authInfo!!.getUserId(), authInfo.getNickName(), authInfo.getMobile(), authInfo.getTimestamp())
                //并发起提现
                Logger.d(TAG,
                    "goWithdrawByAlipay: query auth info from server: userId = ${authInfo!!.getUserId()}," +
                            " nickName = ${authInfo.getNickName()}， mobile = ${authInfo.getMobile()}," +
                            "  timestamp = ${authInfo.getTimestamp()}"
                )
                WithDrawApi.withdrawByAlipay(
                    cashAmount,
                    cashTaskKey,
                    authInfo.getUserId(),
                    urlParams,
                    ZeusTransformUtils.preCheckCast(withdrawCallback, WithdrawResultListener::class.java, "com.byted.rewardx") as WithdrawResultListener
                )
            } else {
                // userId获取失败，请求获取userId
                Logger.d(TAG, "goWithdrawByAlipay: query auth info from server failed, request alipay auth. ")
                // 请求获取userId
                startAlipayAuth(ZeusTransformUtils.preCheckCast(object : ResultCallback<Any?> {
                    // Result of the fresh authorization. A user info with errCode 0 withdraws with
                    // its userId; anything else opens the withdraw page. Saving that info happens
                    // inside AlipaySignCallback, not here.
                    override fun onResult(info:Any?, errCode: Int, errMsg:String?) {
                        val authInfo = ZeusTransformUtils.preCheckCast(info, AlipayUserInfo::class.java, "com.byted.rewardx") as AlipayUserInfo?
                        if (authInfo != null && errCode == 0) {
                            // userId获取成功，发起提现
                            WithDrawApi.withdrawByAlipay(
                                cashAmount,
                                cashTaskKey,
                                authInfo.getUserId(),
                                urlParams,
                                ZeusTransformUtils.preCheckCast(withdrawCallback, WithdrawResultListener::class.java, "com.byted.rewardx") as WithdrawResultListener
                            )
                            Logger.d(TAG, "goWithdrawByAlipay: requestAlipayAuth success, withdraw by alipay")
                        } else if (authInfo == null || errCode != 0) {
                            // userId获取失败，跳转到h5页面
                            openWithdrawPage(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewardx") as Context)
                            Logger.d(TAG, "goWithdrawByAlipay: requestAlipayAuth failed, goto h5")
                        }
                    }
                }, ResultCallback::class.java, "com.byted.rewardx") as ResultCallback<Any?>)
            }
        }
        /**
         * Called by AlipayApi.queryAuthInfo. The untyped info is cast to AlipayUserInfo before
         * handleAuthInfo reads it.
         */
        override fun onResult(info: Any?, errCode: Int, errMsg: String?) {
            handleAuthInfo(ZeusTransformUtils.preCheckCast(info, AlipayUserInfo::class.java, "com.byted.rewardx") as AlipayUserInfo?, errCode, errMsg)
        }
    }

    /**
     * Maps WithDrawApi's answer to a WithdrawResult. onSuccess tracks code 0 and sends
     * WITHDRAW_SUCCESS_DIALOG; onFail tracks the server code and sends WITHDRAW_FAIL. The recordId
     * and errMsg are not passed on.
     */
    internal class AlipayWithdrawCallback(private val enterFrom: EnterFrom, private val callbackRef: Ref.ObjectRef<WithdrawCallback?>):
        WithdrawResultListener {
        override fun onSuccess(recordId: String) {
            Logger.d(TAG, "goWithdrawByAlipay withdrawCallback onSuccess")
            WithdrawTracker.trackWithdrawResult(enterFrom, 0)
            (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { callback ->
                callback?.onWithdrawResult(WithdrawResult.WITHDRAW_SUCCESS_DIALOG)
            }
            // Cleared after delivery, so a repeated answer from WithDrawApi reaches no one.
            callbackRef.element = ZeusTransformUtils.preCheckCast(null, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?
        }

        override fun onFail(code: Int, errMsg: String) {
            Logger.d(TAG, "goWithdrawByAlipay withdrawCallback onFail $code, $errMsg")
            WithdrawTracker.trackWithdrawResult(enterFrom, code) // 0为成功
            (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { callback ->
                callback?.onWithdrawResult(WithdrawResult.WITHDRAW_FAIL)
            }
            callbackRef.element = ZeusTransformUtils.preCheckCast(null, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?
        }
    }

    /**
     * Same mapping as AlipayWithdrawCallback. On failure it also shows a short toast of the
     * server's errMsg, using ConfigManager's app context, when showToast is true. The toast comes
     * before the caller is told.
     */
    internal class WechatWithdrawCallback(private val enterFrom: EnterFrom, private val callbackRef: Ref.ObjectRef<WithdrawCallback?>, private val showToast: Boolean): WithdrawResultListener {
        override fun onSuccess(recordId: String) {
            Logger.d(TAG, "goWithdrawByWechat withdrawCallback onSuccess")
            WithdrawTracker.trackWithdrawResult(enterFrom, 0)
            (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { callback ->
                callback?.onWithdrawResult(WithdrawResult.WITHDRAW_SUCCESS_DIALOG)
            }
            callbackRef.element = ZeusTransformUtils.preCheckCast(null, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?
        }

        override fun onFail(code: Int, errMsg: String) {
            Logger.d(TAG, "goWithdrawByWechat withdrawCallback onFail $code, $errMsg")
            WithdrawTracker.trackWithdrawResult(enterFrom, code) // 0为成功
            if (showToast) {
                ConfigManager.getInstance().let { configManager ->
                    Toast.makeText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(configManager.getAppContext(), "com.byted.rewardx"), Context::class.java, "com.byted.rewardx") as Context, ZeusTransformUtils.preCheckCast(errMsg, CharSequence::class.java, "com.byted.rewardx") as CharSequence, Toast.LENGTH_SHORT).show()
                }
            }
            (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { callback ->
                callback?.onWithdrawResult(WithdrawResult.WITHDRAW_FAIL)
            }
            callbackRef.element = ZeusTransformUtils.preCheckCast(null, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?
        }
    }

    /**
     * One listener serves both the refresh route and the authorization route. It records the auth
     * outcome in authResult; if callbackRef is still set, it either starts the withdrawal or ends
     * the flow with WITHDRAW_WX_AUTH_FAIL.
     */
    private class WechatAuthCallback(private val authResult: Ref.IntRef, private val callbackRef: Ref.ObjectRef<WithdrawCallback?>, private val enterFrom: EnterFrom, private val cashAmount: Int, private val cashTaskKey: String, urlParams: Map<String, String>, private val withdrawResultListener: WechatWithdrawCallback, private val showToast: Boolean, activity: Activity): WechatAuthListener {
        private val urlParams = ZeusTransformUtils.wrapperContextForParams(urlParams, Map::class.java, "com.byted.rewardx") as Map<String, String>
        private val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity

        override fun onSuccess(data: WXTokenData) {
            Logger.d(TAG, "goWithdrawByWechat wxCallback onSuccess $data")
            // Set before the callbackRef check, so a pending timeout runnable sees a result even
            // when the caller was already notified.
            authResult.element = 0
            (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let {
                // A null callbackRef means a result was already delivered and cleared, so the new
                // token is not used for a withdrawal.
                if (it == null) {
                    // 这里返回了后续不用处理
                } else {
                    WithdrawTracker.trackWechatAuthResult(enterFrom, true, "auth_success")
                    // Uses the openId and accessToken from the fresh token data rather than from
                    // WechatAccountStore.
                    WithDrawApi.withdrawByWechat(
                        cashAmount,
                        cashTaskKey,
                        data.openId,
                        data.accessToken,
                        urlParams,
                        ZeusTransformUtils.preCheckCast(withdrawResultListener, WithdrawResultListener::class.java, "com.byted.rewardx") as WithdrawResultListener
                    )
                }
            }
        }

        override fun onFailure(code: Int, msg: String) {
            Logger.d(TAG, "goWithdrawByWechat wxCallback onFailure $code $msg")
            // 1 marks a failure, so the resume check does not also report WITHDRAW_TIMEOUT.
            authResult.element = 1
            (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let {
                if (it == null) {
                    // 这里返回了后续不用处理
                } else {
                    // 结束任务
                    WithdrawTracker.trackWechatAuthResult(enterFrom, false, "auth_fail")
                    if (showToast) {
                        ConfigManager.getInstance().let { configManager ->
                            Toast.makeText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(configManager.getAppContext(), "com.byted.rewardx"), Context::class.java, "com.byted.rewardx") as Context, ZeusTransformUtils.preCheckCast(wxAuthFailMessage, CharSequence::class.java, "com.byted.rewardx") as CharSequence, Toast.LENGTH_SHORT).show()
                        }
                    }
                    (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { callback ->
                        callback?.onWithdrawResult(WithdrawResult.WITHDRAW_WX_AUTH_FAIL)
                    }
                    callbackRef.element = ZeusTransformUtils.preCheckCast(null, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?
                }
            }
        }

        /**
         * Watches for the app coming back from WeChat. When the activity that started the
         * withdrawal resumes with authResult still -1, a 3000 ms timer starts. If authResult is
         * still -1 and the callback is still set when the timer fires, WITHDRAW_TIMEOUT is
         * delivered.
         */
        override fun onAuthStart() {
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity.application, "com.byted.rewardx"), Application::class.java, "com.byted.rewardx") as android.app.Application).registerActivityLifecycleCallbacks(ZeusTransformUtils.preCheckCast(object: Application.ActivityLifecycleCallbacks {
                // The listener unregisters itself after the first resume of any activity, so only
                // that first resume is checked. Each call to onAuthStart registers a new listener.
                override fun onActivityResumed(activity: Activity) {
                    val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx") as Activity
                    // Compared by reference against the activity captured when WechatAuthCallback
                    // was built. A resume of any other activity skips the check but still
                    // unregisters the listener.
                    if (activity == this@WechatAuthCallback.activity) {
                        (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { cb ->
                            if (cb != null) {
                                Logger.d(TAG, "current activity resumed")
                                // 判断当前是否有结束授权，没有，说明此回调触发自授权弹窗收起，这种情况给3s进行结果等待
                                if (authResult.element == -1) {
                                    Logger.d(TAG, "current activity resumed, but no auth result")
                                    // The timer does not clear callbackRef. An auth result
                                    // arriving after WITHDRAW_TIMEOUT still withdraws and reports
                                    // a second result.
                                    Handler(Looper.getMainLooper()).postDelayed(ZeusTransformUtils.preCheckCast(object: Runnable {
                                        override fun run() {
                                            // Both conditions are checked again when the timer
                                            // fires. A success, a failure, or a cleared callback
                                            // during the 3000 ms means nothing is delivered.
                                            if (authResult.element == -1 && ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback? != null) {
                                                Logger.d(TAG, "still no auth result after 3 secs")
                                                WithdrawTracker.trackWechatAuthResult(enterFrom, false, "timeout")
                                                (ZeusTransformUtils.preCheckCast(callbackRef.element, WithdrawCallback::class.java, "com.byted.rewardx") as WithdrawCallback?).let { cb -> cb?.onWithdrawResult(WithdrawResult.WITHDRAW_TIMEOUT) }
                                            }
                                        }
                                    }, Runnable::class.java, "com.byted.rewardx") as Runnable, 3000)
                                }
                            }
                        }
                    }
                    // 每次回调完后应该删除回调
                    (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@WechatAuthCallback.activity.application, "com.byted.rewardx"), Application::class.java, "com.byted.rewardx") as android.app.Application).unregisterActivityLifecycleCallbacks(ZeusTransformUtils.preCheckCast(this, Application.ActivityLifecycleCallbacks::class.java, "com.byted.rewardx") as Application.ActivityLifecycleCallbacks)
                }

                // The remaining lifecycle hooks only pass the activity through
                // wrapperContextForParams and discard the result. No flow state is read or changed
                // in them.
                override fun onActivityStarted(activity: Activity) {
                    ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx")
                }

                override fun onActivityDestroyed(activity: Activity) {
                    ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx")
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx")
                }

                override fun onActivityStopped(activity: Activity) {
                    ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx")
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx")
                }

                override fun onActivityPaused(activity: Activity) {
                    ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.rewardx")
                }
            }, Application.ActivityLifecycleCallbacks::class.java, "com.byted.rewardx") as Application.ActivityLifecycleCallbacks)
        }
    }

    /**
     * Three nested steps. The sign string from AlipayApi.requestSign goes to
     * AlipayInstallChecker.requestAuth, and its AlipayAuthBean goes to AlipayApi.requestUserInfo.
     * Each step stops with callback.onResult(null, errCode, errMsg) on a nonzero errCode.
     */
    private class AlipaySignCallback(callback: ResultCallback<Any?>): ResultCallback<Any?> {
        private val callback = ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback::class.java, "com.byted.rewardx") as ResultCallback<Any?>
        fun onSignResult(value: String?, errCode: Int, errMsg: String?) {
            val TAG = "WithDrawManager"
            Logger.d(TAG, "WithdrawManager:request alipay auth, request sign, value = $value, errCode = $errCode, errMsg =$errMsg")
            // A failed sign request ends the chain before any Alipay authorization is started.
            if (errCode != 0) {
                callback.onResult(null, errCode, errMsg)
                Logger.d(TAG, "WithdrawManager: requestSign failed, errCode = $errCode, errMsg = $errMsg")
                return
            }

            val callbackImpl = ZeusTransformUtils.preCheckCast(object: ResultCallback<Any?> {
                override fun onResult(info: Any?, errCode: Int, errMsg: String?) {
                    val authBean = ZeusTransformUtils.preCheckCast(info, AlipayAuthBean::class.java, "com.byted.rewardx") as AlipayAuthBean?
                    if (errCode != 0) {
                        callback.onResult(null, errCode, errMsg)
                        Logger.d(TAG, "WithdrawManager: alipay auth failed, errCode = $errCode, errMsg = $errMsg")
                        return
                    }

                    Logger.d(TAG, "WithdrawManager: alipay authSuccess, AlipayAuthBean = $authBean")
                    val userInfoCallbackImpl = ZeusTransformUtils.preCheckCast(object: ResultCallback<Any?> {
                        override fun onResult(info: Any?, errCode: Int, errMsg: String?) {
                            val userInfo = ZeusTransformUtils.preCheckCast(info, AlipayUserInfo::class.java, "com.byted.rewardx") as AlipayUserInfo?
                            if (errCode != 0) {
                                callback.onResult(null, errCode, errMsg)
                                Logger.d(TAG, "WithdrawManager: requestUserInfo failed.")
                                return
                            }

                            // The caller is told before the info is saved. Anything the caller
                            // does synchronously with the result cannot yet read it back from
                            // AlipayAuthInfoStore.
                            callback.onResult(userInfo, errCode, errMsg)

                            // Saved through InnerManager's context because this callback holds no
                            // activity. Four fields are stored, including the timestamp.
                            AlipayAuthInfoStore.getInstance(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(InnerManager.getContext(), "com.byted.rewardx"), Context::class.java, "com.byted.rewardx") as Context).saveAuthInfo(userInfo!!.getUserId(), userInfo.getNickName(), userInfo.getMobile(), userInfo.getTimestamp())
                            Logger.d(TAG, "WithdrawManager: requestUserInfo success, userId = ${userInfo.getUserId()}")
                        }
                    }, ResultCallback::class.java, "com.byted.rewardx") as ResultCallback<Any?>
                    // The !! assumes an errCode of 0 always comes with an AlipayAuthBean.
                    AlipayApi.requestUserInfo(authBean!!, userInfoCallbackImpl)
                }
            }, ResultCallback::class.java, "com.byted.rewardx") as ResultCallback<Any?>
            // The sign value is passed on exactly as received; it reaches this point only when
            // errCode is 0.
            AlipayInstallChecker.requestAuth(value, callbackImpl)
        }

        override fun onResult(info: Any?, errCode: Int, errMsg: String?) {
            // Casts the untyped sign result to String before onSignResult handles it.
            onSignResult(ZeusTransformUtils.preCheckCast(info, String::class.java, "com.byted.rewardx") as String?, errCode, errMsg)
        }

    }

    // 授权进度提示只展示一次
    private var toastShown = false
}
