/*
 * Connects a WebView's JavaScript bridge to the host page: it registers a fixed set of bridge
 * method classes and event names with BridgeRegistry, then turns host lifecycle calls into page
 * visibility events. onWebViewCreated has to run first, because it hands the registry a
 * HostProvider that holds the view listener and this helper, where bridge methods can look them
 * up. onResume and onPause toggle mPageActive and send a pair of visible or invisible events, one
 * plain name and one V2 name, to the same WebView through JsBridge. onResume also settles a login
 * call parked in mPendingLoginBridgeContext and mPendingLoginMethod, then clears both fields.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import android.content.Context
import android.webkit.WebView

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BridgeMethod
import com.tt.ug.reward.game.BridgeRegistry
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.HostProvider
import com.tt.ug.reward.game.AccountMethod
import com.tt.ug.reward.game.AdMethod
import com.tt.ug.reward.game.AppShareMethod
import com.tt.ug.reward.game.ClipboardMethod
import com.tt.ug.reward.game.DownloadMethod
import com.tt.ug.reward.game.FileMethod
import com.tt.ug.reward.game.GoToAppMethod
import com.tt.ug.reward.game.LocationMethod
import com.tt.ug.reward.game.ModalMethod
import com.tt.ug.reward.game.NavigateMethod
import com.tt.ug.reward.game.RefreshMethod
import com.tt.ug.reward.game.ScrollMethod
import com.tt.ug.reward.game.CloseMethod
import com.tt.ug.reward.game.CommonCallMethod
import com.tt.ug.reward.game.WebPageReadyMethod
import com.tt.ug.reward.game.CreatePageShortcutMethod
import com.tt.ug.reward.game.HideLoadingMethod
import com.tt.ug.reward.game.VibrateMethod
import com.tt.ug.reward.game.GetAppInfoHandler
import com.tt.ug.reward.game.WxAuthPayMethod
import com.tt.ug.reward.game.GotoAlipayDownloadPageMethod
import com.tt.ug.reward.game.LuckycatGetDebugInfosMethod
import com.tt.ug.reward.game.LuckycatIsLoginMethod
import com.tt.ug.reward.game.LuckycatIsStepCountSupportMethod
import com.tt.ug.reward.game.LoadRewardVideoAdMethod
import com.tt.ug.reward.game.SendSdkDebugInfoMethod
import com.tt.ug.reward.game.LoginMethod
import com.tt.ug.reward.game.NativeViewMethod
import com.tt.ug.reward.game.RequestNetworkBridge
import com.tt.ug.reward.game.NotifyCpmBridge
import com.tt.ug.reward.game.OpenAppBridge
import com.tt.ug.reward.game.OpenPageBridge
import com.tt.ug.reward.game.PermissionSettingsBridge
import com.tt.ug.reward.game.SchemaBridge
import com.tt.ug.reward.game.ThirdPageBridge
import com.tt.ug.reward.game.TreasureBoxBridge
import com.tt.ug.reward.game.PreloadAdBridge
import com.tt.ug.reward.game.PrivacyPolicyCheckMethod
import com.tt.ug.reward.game.RegisterStepListenerMethod
import com.tt.ug.reward.game.ReloadPageMethod
import com.tt.ug.reward.game.SecReportMethod
import com.tt.ug.reward.game.ShowIconToastMethod
import com.tt.ug.reward.game.ShowLoadingMethod
import com.tt.ug.reward.game.ShowRedPacketMethod
import com.tt.ug.reward.game.ShowRewardVideoAdMethod
import com.tt.ug.reward.game.ShowScreenAdMethod
import com.tt.ug.reward.game.SignInMethod
import com.tt.ug.reward.game.StartGyroscopeMethod
import com.tt.ug.reward.game.StopGyroscopeMethod
import com.tt.ug.reward.game.ToastMethod
import com.tt.ug.reward.game.TryInitPedometerMethod
import com.tt.ug.reward.game.CalendarEventBridgeMethod
import com.tt.ug.reward.game.ZlinkBridgeMethod
import com.tt.ug.reward.game.LuckyCatConfigManager

import org.json.JSONException
import org.json.JSONObject

import unnamed.AppCommonParamsHandler
import unnamed.AppsInstalledHandler
import unnamed.CheckAppsInfoHandler
import unnamed.CustomTaskRewardHandler
import unnamed.DirectShareHandler
import unnamed.HideViewHandler
import unnamed.LuckyCatActivateHandler
import unnamed.StatusBarHeightHandler
import unnamed.SendLogMethod
import unnamed.SetStatusBarMethod

/**
 * Keeps the context, WebView and listener it is built with; onWebViewCreated uses all three for
 * registration, and the WebView is also the target of every visibility event.
 */
class LuckycatJsBridgeHelper(val context: Context, val webview: WebView, val viewListener: IViewListener) {
    /**
     * Only the secondary constructor sets this; when it stays null, onWebViewCreated builds a new
     * HostProvider instead.
     */
    private var xFactory: HostProvider? = null

    /**
     * Callback of a login bridge call still waiting for its answer; it is only answered when
     * mPendingLoginMethod is also non-null, and checkPendingLogin clears it on every resume.
     */
    var mPendingLoginBridgeContext: GameBridge.ResultCallback? = null
        set(value) {
            field = value
        }

    /**
     * Method object that sends the reply for mPendingLoginBridgeContext; the two fields are always
     * read and cleared together.
     */
    var mPendingLoginMethod: BridgeMethod? = null

    /**
     * Starts false, so an onPause that comes before any onResume sends no invisible event.
     */
    private var mPageActive: Boolean = false

    /**
     * Same as the primary constructor, but also keeps a caller's HostProvider so that registration
     * reuses it.
     */
    constructor(context: Context, view: WebView, listener: IViewListener, xFactory: HostProvider) : this(context, view, listener) {
        this.xFactory = xFactory
    }

    /**
     * Must run before the page calls into the bridge, since nothing is registered for this WebView
     * until BridgeRegistry.register runs.
     */
    fun onWebViewCreated() {
        // Bridge method classes to expose for this WebView; as a hash set it does not keep the
        // order of this listing.
        val classSet = hashSetOf(
          RequestNetworkBridge::class.java,
          CloseMethod::class.java,
          AppCommonParamsHandler::class.java,
          AppsInstalledHandler::class.java,
          CheckAppsInfoHandler::class.java,
          CustomTaskRewardHandler::class.java,
          DirectShareHandler::class.java,
          HideViewHandler::class.java,
          LuckyCatActivateHandler::class.java,
          GetAppInfoHandler::class.java,
          StatusBarHeightHandler::class.java,
          LoginMethod::class.java,
          LuckycatIsLoginMethod::class.java,
          OpenPageBridge::class.java,
          SchemaBridge::class.java,
          ThirdPageBridge::class.java,
          RefreshMethod::class.java,
          AccountMethod::class.java,
          LocationMethod::class.java,
          DownloadMethod::class.java,
          TreasureBoxBridge::class.java,
          SignInMethod::class.java,
          SendLogMethod::class.java,
          SetStatusBarMethod::class.java,
          LuckycatIsStepCountSupportMethod::class.java,
          RegisterStepListenerMethod::class.java,
          TryInitPedometerMethod::class.java,
          ClipboardMethod::class.java,
          ToastMethod::class.java,
          AdMethod::class.java,
          AppShareMethod::class.java,
          ShowRewardVideoAdMethod::class.java,
          LoadRewardVideoAdMethod::class.java,
          NotifyCpmBridge::class.java,
          ShowIconToastMethod::class.java,
          NativeViewMethod::class.java,
          ScrollMethod::class.java,
          NavigateMethod::class.java,
          WxAuthPayMethod::class.java,
          ModalMethod::class.java,
          CommonCallMethod::class.java,
          CalendarEventBridgeMethod::class.java,
          ShowScreenAdMethod::class.java,
          ShowRedPacketMethod::class.java,
          ReloadPageMethod::class.java,
          LuckycatGetDebugInfosMethod::class.java,
          PrivacyPolicyCheckMethod::class.java,
          SecReportMethod::class.java,
          PreloadAdBridge::class.java,
          FileMethod::class.java,
          HideLoadingMethod::class.java,
          VibrateMethod::class.java,
          StartGyroscopeMethod::class.java,
          StopGyroscopeMethod::class.java,
          CreatePageShortcutMethod::class.java,
          SendSdkDebugInfoMethod::class.java,
          OpenAppBridge::class.java,
          PermissionSettingsBridge::class.java,
          ShowLoadingMethod::class.java,
          WebPageReadyMethod::class.java,
          ZlinkBridgeMethod::class.java,
          GoToAppMethod::class.java,
          GotoAlipayDownloadPageMethod::class.java,
        )
        // Event names registered next to the classes; luckycatVisible, luckycatInvisible and their
        // V2 forms are the ones sendPageVisibilityEvent emits.
        val eventSet = hashSetOf(
          "luckycatCurrentStepChange",
          "luckycatSubscribeGeckoUpdate",
          "luckycatVisible",
          "luckycatInvisible",
          "rewardAdVideoStatusChange",
          "luckycatCloseWebviewListener",
          "luckycatAttach",
          "luckycatDetach",
          "luckycatVisibilityChange",
          "luckycatCommonEvent",
          "luckycatAppForeground",
          "luckycatAppBackground",
          "luckycatVisibleV2",
          "luckycatInvisibleV2",
        )
        // Use the supplied provider or a fresh one, and expose the listener and this helper to the bridge methods
        val factory = xFactory ?: HostProvider()
        // Both entries go into the provider before register, so it already holds them when the
        // registry receives it.
        factory.put(IViewListener::class.java, viewListener)
        factory.put(LuckycatJsBridgeHelper::class.java, this)
        BridgeRegistry.register(context, webview, classSet, eventSet, factory)
    }

    /**
     * The mPageActive guard makes repeated pauses send just one invisible pair until the next
     * resume.
     */
    fun onPause() {
        if (mPageActive) {
            mPageActive = false
            sendPageVisibilityEvent(false, null)
            Logger.d("js-bridge", "page inVisible")
        }
    }

    /**
     * Unlike onPause this has no guard, so every resume sends a visible pair even if the page is
     * already active, then settles any pending login.
     */
    fun onResume() {
        mPageActive = true
        sendPageVisibilityEvent(true, null)
        Logger.d("js-bridge", "page visible")
        checkPendingLogin()
    }

    /**
     * Example: logged in with both fields set gives onSuccess, and the fields are cleared, so the
     * later check is skipped; not logged in gives onFailure with code 0 and "cancel"; if only one
     * field is set, nothing is sent but both are still cleared.
     */
    private fun checkPendingLogin() {
        // Never filled, so a cancel reply always carries an empty extra map.
        var extraInfo: Map<String, Any> = mutableMapOf()
        try {
            val configManager = LuckyCatConfigManager.getInstance()
            if (configManager.isLogin()) {
                if (mPendingLoginBridgeContext != null && mPendingLoginMethod != null) {
                    // When the user is logged in this answers the pending call with success and
                    // clears the two fields, so the block below does not also report "cancel".
                    mPendingLoginMethod?.onSuccess(mPendingLoginBridgeContext!!, mutableMapOf(), "success")
                    mPendingLoginBridgeContext = null
                    mPendingLoginMethod = null
                }
            }
        } catch (e: JSONException) {
            // A JSONException from the success path leaves both fields set, so the block below
            // then reports "cancel" for that same call.
            e.printStackTrace()
        }
        // Reached with both fields still set only when the user is not logged in or the success
        // path threw.
        if (mPendingLoginBridgeContext != null && mPendingLoginMethod != null) {
            mPendingLoginMethod?.onFailure(mPendingLoginBridgeContext!!, 0, "cancel", extraInfo)
        }
        // Cleared in every case, so a parked login call gets at most one reply, on the first
        // resume after it was stored.
        mPendingLoginBridgeContext = null
        mPendingLoginMethod = null
    }

    /**
     * Sends the same payload under two event names for the same state; both callers pass null for
     * extra.
     */
    private fun sendPageVisibilityEvent(visible: Boolean, extra: Map<String, Any>?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("code", 1)
            jsonObject.put("data", JSONObject())
            jsonObject.put("message", "success")
            // Extra keys are written after the defaults, so a key named code, data or message
            // would replace the default value.
            extra?.keys?.forEach { jsonObject.put(it, extra[it]) }
            val eventName = if (visible) "luckycatVisible" else "luckycatInvisible"
            JsBridge.sendEvent(eventName, jsonObject, webview)
            // The V2 event reuses the same JSONObject, so both names carry identical content.
            val eventNameV2 = if (visible) "luckycatVisibleV2" else "luckycatInvisibleV2"
            JsBridge.sendEvent(eventNameV2, jsonObject, webview)
        } catch (e: Exception) {
        }

    }
}
