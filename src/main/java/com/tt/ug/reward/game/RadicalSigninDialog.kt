/*
 * Shows a full-screen sign-in dialog that fills its texts from a RadicalSigninModel and lets the
 * user close it, tap the bottom message, or watch a reward video. Construction inflates the layout
 * and binds all three click handlers at once. The handlers act only on rit, adTaskKey and
 * callback, which showWithModel stores right before showing. The video button hands rit and
 * adTaskKey to requestExcitingAd, which opens the ad through LuckyCatConfigManager with a
 * RewardVideoCallback. That callback asks RewardMoneyRequester for the reward, then reports the
 * outcome through the dialog's SignInCallback and dismisses the dialog.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * The primary constructor is private; callers use the one-argument constructor, which wraps the
 * context and maps the dialog style before delegating here.
 */
internal class RadicalSigninDialog private constructor(wrappedContext: Context, themeResId: Int) :
    Dialog(wrappedContext, themeResId) {
    /**
     * Context used for the ad request and the owner-activity check, wrapped again from the already
     * wrapped constructor argument.
     */
    val mContext: Context = ZeusTransformUtils.wrapperContext(wrappedContext, "com.byted.rewardx") as Context
    /**
     * Ad slot id copied from the model in showWithModel; it is null until then, and a value of 0
     * makes the video button do nothing.
     */
    private var rit: Int? = null
    /**
     * Task key handed to the reward request; the video button ignores clicks while it is null or
     * empty.
     */
    private var adTaskKey: String? = null
    /**
     * Receiver of close, little, reward and failure events, set only in showWithModel, so close or
     * little clicks before that only dismiss.
     */
    private var callback: SignInCallback? = null
    companion object{
        /**
         * Log tag, also used by RewardVideoCallback and RewardAdCallback.
         */
        const val TAG = "RadicalSigninDialog"
    }

    constructor(mContext: Context) : this(
        ZeusTransformUtils.wrapperContextForParams(mContext, Context::class.java, "com.byted.rewardx") as Context,
        ZeusTransformUtils.mapRes(R.style.pangrowth_luckycat_dialog, "style", "pangrowth_luckycat_dialog"))

    /**
     * The content view is set before bindClickListeners runs because findViewById finds the
     * buttons only once the layout is inflated; touches outside the dialog do not cancel it.
     */
    init {
        window?.addFlags(512)
        window?.addFlags(67108864)
        window?.decorView?.systemUiVisibility = 1024
        setCanceledOnTouchOutside(false)
        setContentView(ZeusTransformUtils.mapRes(R.layout.pangrowth_luckycat_radical_dialog_signin, "layout",
            "pangrowth_luckycat_radical_dialog_signin"))
        // The owner activity is set only when the wrapped context is an Activity, otherwise it
        // stays unset.
        if (ZeusTransformUtils.instanceOf(this.mContext, Activity::class.java)) {
            ownerActivity = ZeusTransformUtils.preCheckCast(this.mContext,Activity::class.java,"com.byted.rewardx") as Activity
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Close button: notifies the callback, dismisses (which also stops the countdown), then
        // reports the click with zone close.
        findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")).run {
            setOnClickListener(ZeusTransformUtils.preCheckCast(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    callback?.onCloseClick()
                    this@RadicalSigninDialog.dismiss()
                    reportClick("close")
                }
            },View.OnClickListener::class.java,"com.byted.rewardx") as View.OnClickListener)
        }
        findViewById<FrameLayout>(ZeusTransformUtils.mapRes(R.id.fl_video_btn, "id", "fl_video_btn")).run {
            setOnClickListener(ZeusTransformUtils.preCheckCast(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The click is reported before any check, so it is counted even when no ad
                    // opens. Example: rit 0 returns at once, rit 5 with key k calls
                    // requestExcitingAd("5", "k"), and a null rit or empty key does nothing.
                    reportClick("ad")
                    if(rit != null){
                        if(rit == 0){
                            return
                        }
                        if(!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(adTaskKey,CharSequence::class.java,"com.byted.rewardx") as CharSequence?)){
                            requestExcitingAd(rit.toString(),adTaskKey?:"")
                        }
                    }
                }
            },View.OnClickListener::class.java,"com.byted.rewardx") as View.OnClickListener)
        }
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tittle_msg, "id", "tittle_msg")).run {
            setOnClickListener(ZeusTransformUtils.preCheckCast(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Bottom message: reports zone little, calls onLittleClick, then dismisses.
                    reportClick("little")
                    callback?.onLittleClick()
                    this@RadicalSigninDialog.dismiss()
                }
            },View.OnClickListener::class.java,"com.byted.rewardx") as View.OnClickListener)
        }
    }

    /**
     * One JSON object holding ad_rit is built and shared: it goes to showRewardVideoAd and into
     * the RewardVideoCallback, which later passes the same object to the reward request under the
     * scene sign_in.
     */
    private fun requestExcitingAd(rit: String, adTaskKey: String) {
        val jsonObject = JSONObject()
        jsonObject.put("ad_rit", rit)
        LuckyCatConfigManager.getInstance().showRewardVideoAd(mContext, rit, jsonObject, "sign_in"
                , ZeusTransformUtils.preCheckCast(RewardVideoCallback(this, adTaskKey, jsonObject),IRewardVideoAdCallback::class.java,"com.byted.rewardx") as IRewardVideoAdCallback)
    }

    /**
     * Fills the views, starts the close countdown if configured, stores the model's rit, adTaskKey
     * and the wrapped callback, then shows. Each text view keeps its layout text when the model's
     * value is empty.
     */
    fun showWithModel(model: RadicalSigninModel, callback: SignInCallback) {
        val signInCallback = ZeusTransformUtils.wrapperContextForParams(callback,SignInCallback::class.java,"com.byted.rewardx") as SignInCallback
        reportShow()
        // A close type of 0 leaves the countdown off; any other value starts it with the
        // configured duration, passing true only when the type is exactly 1.
        val status = LuckyCatSettingsManager.dialogCloseTypeExport
        if (status != 0) {
            findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")).run {
                startCountDown(LuckyCatSettingsManager.dialogCloseCountDownExport, LuckyCatSettingsManager.dialogCloseTypeExport == 1)
            }
        }
        model.run {
            if((ZeusTransformUtils.preCheckCast(displayTop,CharSequence::class.java,"com.byted.rewardx") as CharSequence).isNotEmpty()){
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.title_top, "id", "title_top")).run {
                    this.text = ZeusTransformUtils.preCheckCast(displayTop,CharSequence::class.java,"com.byted.rewardx") as CharSequence
                }
            }
            if((ZeusTransformUtils.preCheckCast(displayMiddle,CharSequence::class.java,"com.byted.rewardx") as CharSequence).isNotEmpty()){
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.title_middle, "id", "title_middle")).run {
                    this.text = ZeusTransformUtils.preCheckCast(displayMiddle,CharSequence::class.java,"com.byted.rewardx") as CharSequence
                }
            }
        }
        model.run {
            if((ZeusTransformUtils.preCheckCast(displayBtn,CharSequence::class.java,"com.byted.rewardx") as CharSequence).isNotEmpty()){
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.title_btn, "id", "title_btn")).run {
                    this.text = ZeusTransformUtils.preCheckCast(displayBtn,CharSequence::class.java,"com.byted.rewardx") as CharSequence
                }
            }
        }
        model.run {
            // A rewardType of gold or rmb picks one of two labels for tv_gold; any other type
            // leaves the layout text.
            if(rewardType.contentEquals(ZeusTransformUtils.preCheckCast("gold",CharSequence::class.java,"com.byted.rewardx") as CharSequence)){
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_gold, "id", "tv_gold")).run {
                    this.text = ZeusTransformUtils.preCheckCast("金币",CharSequence::class.java,"com.byted.rewardx") as CharSequence
                }
            }else if(rewardType.contentEquals(ZeusTransformUtils.preCheckCast("rmb",CharSequence::class.java,"com.byted.rewardx") as CharSequence)){
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_gold, "id", "tv_gold")).run {
                    this.text = ZeusTransformUtils.preCheckCast("现金",CharSequence::class.java,"com.byted.rewardx") as CharSequence
                }
            }
        }
        model.run {
            // The amount replaces the layout text only when non-empty and not numerically zero, so
            // 0 keeps the default while 88 is shown.
            if((ZeusTransformUtils.preCheckCast(amount,CharSequence::class.java,"com.byted.rewardx") as CharSequence).isNotEmpty() && amount.toInt() != 0 ){
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tv_max, "id", "tv_max")).run {
                    this.text = ZeusTransformUtils.preCheckCast(amount,CharSequence::class.java,"com.byted.rewardx") as CharSequence
                }
            }
        }
        model.run {
            if((ZeusTransformUtils.preCheckCast(displayBottom,CharSequence::class.java,"com.byted.rewardx") as CharSequence).isNotEmpty()){
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.tittle_msg, "id", "tittle_msg")).run {
                    this.text = ZeusTransformUtils.preCheckCast(displayBottom,CharSequence::class.java,"com.byted.rewardx") as CharSequence
                }
            }
        }
        // Stored after all view updates and just before showing; a second call overwrites these
        // values for later clicks.
        this.rit = model.rit
        this.adTaskKey = model.adTaskKey
        this.callback = signInCallback
        super.show()
    }

    /**
     * Sends radical_task_click with task_name sign_in; clickZone is close, ad or little, depending
     * on the view.
     */
    private fun reportClick(clickZone : String){
        LuckyCatConfigManager.getInstance().sendEvent("radical_task_click",JSONObject().apply {
            put("task_name","sign_in")
            put("click_zone",clickZone)
            put("source","client")
        })
    }
    private fun reportShow(){
        LuckyCatConfigManager.getInstance().sendEvent("radical_task_show",JSONObject().apply {
            put("task_name","sign_in")
            put("source","client")
        })
    }

    /**
     * Every dismiss path, including the ones from the reward callbacks, cancels the close
     * countdown first.
     */
    override fun dismiss() {
        findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")).run {
            cancelCountDown()
        }
        super.dismiss()
    }

    /**
     * Tracks one reward video session: dialog gives access to its callback and dismiss, while
     * adTaskKey and obj feed the reward request.
     */
    internal class RewardVideoCallback(private val dialog: RadicalSigninDialog,
                                    private val adTaskKey: String, private val obj: JSONObject):
        IRewardVideoAdCallback {
        /**
         * Set after the first success that is not an award-again, so the reward request runs at
         * most once per callback instance.
         */
        @Volatile
        var rewardRequested = false
        /**
         * Marks that an award-again success arrived; later ones return early and nothing else is
         * done with it.
         */
        @Volatile
        var awardAgainSent = false
        /**
         * Becomes true only in RewardAdCallback.onSuccess; onRewarded receives whatever value it
         * holds when result code 7 arrives.
         */
        private var rewarded = false

        override fun onRewardSuccess(rewardData: RewardData) {
            // Result code 7 reports rewarded and dismisses, any code other than 2 is ignored, and
            // only code 2 reaches the reward logic below.
            if (rewardData.resultCode == 7) {
                dialog.callback?.onRewarded(rewarded)
                dialog?.dismiss()
                return
            }
            if (rewardData.resultCode != 2) {
                return
            }
            if (!rewardData.isAwardAgain) { //不是二次激励的回调
                if (rewardRequested) {
                    return
                }
                //请求发奖逻辑
                RewardMoneyRequester.requestRewardMoney(adTaskKey, obj, false, ZeusTransformUtils.preCheckCast(
                    RewardAdCallback(), RewardMoneyCallback::class.java, "com.byted.rewardx") as RewardMoneyCallback)
                rewardRequested = true
            } else {
                if (awardAgainSent) {
                    return
                }
                awardAgainSent = true
            }
        }

        /**
         * Logs, forwards errorCode and errorMsg to onRewardFailed without sdkErrorCode, and
         * dismisses the dialog.
         */
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            Logger.e(TAG, "startExcitingVideoAdV2 error $errorCode, $errorMsg")
            dialog.callback?.onRewardFailed(errorCode, errorMsg)
            dialog?.dismiss()
        }

        /**
         * Inner so that onSuccess can set the enclosing rewarded flag; onFail only logs and leaves
         * rewarded false.
         */
        inner class RewardAdCallback : RewardMoneyCallback {
            override fun onSuccess(reward: RewardMoney) {
                Logger.i(TAG, "onSuccess")
                rewarded = true
            }

            override fun onFail(i: Int, errMsg: String) {
                Logger.e(TAG, "onFail $i $errMsg")
            }
        }
    }
}
