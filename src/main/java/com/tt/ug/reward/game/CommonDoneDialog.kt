/*
 * Shows a non-cancelable result dialog for a reward task, and can lead on to a rewarded video
 * offer. Callers build the dialog with an activity and then call bind, which stores the
 * RewardModel, fills the icon, title, tag and buttons, and shows the dialog. When the model
 * qualifies, bindButton preloads the video ad. A tap on the main button then sends a show request,
 * whose RewardVideoCallback asks AwardRequester for the first or the repeat award. show and
 * dismiss report to the registered IEventListener and to EventTracker, and subclasses hook in
 * through the open methods.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Both the activity and the dialog style pass through ZeusTransformUtils before they reach the
 * Dialog constructor.
 */
open class CommonDoneDialog(activity: Activity) : Dialog(
    ZeusTransformUtils.wrapperContextForParams(activity,
        android.app.Activity::class.java, "com.byted.rewardx") as android.app.Activity,
    ZeusTransformUtils.mapRes(R.style.pangrowth_luckycat_dialog, "style", "pangrowth_luckycat_dialog")
), IExposeView {
    /**
     * Set only by bind; startRewardRequest and the reward callbacks dereference it with !!, so the
     * main button must not be tapped before bind has run.
     */
    private var model: RewardModel? = null
    private var titleView: TextView? = null
    private var tagView: TextView? = null
    private var buttonView: TextView? = null
    private var iconView: View? = null
    private var bottomButton: TextView? = null
    /**
     * Shared scratch Paint for fitTextSize; each canFit call overwrites its textSize before
     * measuring.
     */
    private var paint= Paint()

    /**
     * Each assigned listener is passed through wrapperContextForParams before it is stored; show
     * and dismiss send "show" and "dismiss" events to it.
     */
    override var mEventListener: IEventListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value,
                IEventListener::class.java, "com.byted.rewardx") as IEventListener?
        }

    init {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity,
            android.app.Activity::class.java, "com.byted.rewardx") as android.app.Activity
        val window = this.window
        // These flags let the content draw under a translucent status bar and beyond the window
        // limits.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // With both cancel paths off, the dialog closes only through dismiss, which the close
        // view, the main button or the bottom button can reach.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(
            ZeusTransformUtils.mapRes(R.layout.pangrowth_luckycat_dialog_common_done, "layout",
                "pangrowth_luckycat_dialog_common_done"))
        // The wrapped activity becomes ownerActivity, which startRewardRequest and showRewardVideo
        // later pass to the ad manager.
        ownerActivity = activity
        initViews()
    }

    /**
     * Looks up each view through a mapped id and attaches the fixed listeners; bindButton replaces
     * the main button's reward listener with a plain dismiss when the model does not qualify.
     */
    private fun initViews() {
        titleView =
            findViewById(ZeusTransformUtils.mapRes(R.id.pangrowth_tv_dialog_common_done_title,
                "id", "pangrowth_tv_dialog_common_done_title"))
        buttonView =
            findViewById(ZeusTransformUtils.mapRes(R.id.pangrowth_tv_dialog_common_done_btn,
                "id", "pangrowth_tv_dialog_common_done_btn"))
        tagView =
            findViewById(ZeusTransformUtils.mapRes(R.id.pangrowth_tv_dialog_red_done_tag, "id",
                "pangrowth_tv_dialog_red_done_tag"))
        iconView =
            findViewById(ZeusTransformUtils.mapRes(R.id.pangrowth_v_dialog_common_done_icon,
                "id", "pangrowth_v_dialog_common_done_icon"))
        bottomButton = findViewById(
            ZeusTransformUtils.mapRes(R.id.pangrowth_tv_dialog_common_done_btm_btn, "id",
                "pangrowth_tv_dialog_common_done_btm_btn")
        )
        // Enlarges the bottom button's touch area by 10 dp converted to pixels.
        bottomButton?.let {
            DensityUtils.expandClickArea(it, DensityUtils.dip2Px(
                ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context, 10f).toInt())
        }
        findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_common_close, "id",
            "pangrowth_dialog_common_close"))?.setOnClickListener { dismiss() }
        // A nonzero close type starts the countdown on the close view with the configured
        // duration, and the boolean argument is true only for type 1; with type 0 the close view
        // only dismisses on click.
        if (LuckyCatSettingsManager.dialogCloseTypeExport != 0) {
            findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_common_close, "id",
                "pangrowth_dialog_common_close"))?.
            startCountDown(LuckyCatSettingsManager.dialogCloseCountDownExport,
                LuckyCatSettingsManager.dialogCloseTypeExport == 1)
        }
        // Order matters: the ad request needs model and ownerActivity, the subclass hook runs
        // next, and dismiss runs last to send the finish event and cancel the countdown.
        buttonView?.setOnClickListener{
            startRewardRequest()
            onRewardVideoEnd()
            dismiss()
        }
    }
    open fun onRewardVideoStart(){

    }
    open fun onRewardVideoEnd(){

    }
    /**
     * Reported as task_name in both tracker events and passed to showRewardVideoAd; the base class
     * returns an empty string.
     */
    open fun getTaskName():String{
        return ""
    }

    /**
     * RewardVideoCallback keeps extraJson, so the award request carries the same task_key, amount
     * and ad_rit as the ad request.
     */
    private fun startRewardRequest() {
        val extraJson = JSONObject()
        extraJson.put("task_key", model!!.getTaskKey())
        extraJson.put("amount", model!!.getAmount())
        extraJson.put("ad_rit", model!!.getAdRit().toString())
        extraJson.put("ad_alias_position", "box")
        LuckyCatConfigManager.getInstance().showRewardVideoAd(
            ZeusTransformUtils.wrapperContext(ownerActivity, "com.byted.rewardx") as Activity,
            model!!.getAdRit().toString(), extraJson,
            getTaskName(),
            RewardVideoCallback(extraJson)
        )
    }

    override fun registerListener(listener: IEventListener) {
        val listener2 = ZeusTransformUtils.wrapperContextForParams(listener,
            IEventListener::class.java, "com.byted.rewardx") as IEventListener
        super.registerListener(listener2)
    }

    /**
     * One instance exists per ad show; its two volatile flags, set by the award listeners, stop a
     * repeated onRewardSuccess from requesting an award that was already granted.
     */
    private inner class RewardVideoCallback(private val json: JSONObject) : IRewardVideoAdCallback {
        @Volatile
        var awarded: Boolean = false
        @Volatile
        var awardedAgain = false

        override fun onRewardSuccess(rewardData: RewardData) {
            // Only resultCode 2 leads to an award request, and other codes are ignored;
            // isAwardAgain selects the first or the repeat award, each with its own flag and
            // listener.
            if (rewardData.resultCode == 2) {
                if (!rewardData.isAwardAgain) {
                    // The flag turns true only in FirstRewardListener.onRewardGranted, so after a
                    // request that ends in onRewardError, a later success callback requests the
                    // award again.
                    if (awarded) {
                        return
                    }
                    AwardRequester.requestAward(model!!.getTaskKey(), json, false, FirstRewardListener())
                } else {
                    if (awardedAgain) {
                        return
                    }
                    AwardRequester.requestAward(model!!.getTaskKey(), json, true, AgainRewardListener())
                }
            }
        }

        /**
         * Gathers the failure details into JSON for the log line and shows a retry toast; the
         * dialog itself is left unchanged.
         */
        override fun onRewardFail(code: Int, errorMsg: String?, sdkErrorCode: Int) {
            val errorInfo = JSONObject()
            try {
                errorInfo.put("error_code", code)
                errorInfo.put("error_msg", "start exciting video ad error")
                errorInfo.put("detail_error_sdk", sdkErrorCode)
                errorInfo.put("detail_error_msg", errorMsg)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            LuckyCatConfigManager.getInstance().showToast(
                ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context, "播放失败，请稍后重试")
            Logger.e(TAG, "start exciting video ad error, error info = $errorInfo")
        }

        /**
         * Marks the first award as granted; an error leaves the flag false.
         */
        private inner class FirstRewardListener : AwardCallback {
            override fun onRewardGranted(reward: RewardMoney) {
                awarded = true
            }

            override fun onRewardError(errCode: Int, errMsg: String) {
            }
        }

        private inner class AgainRewardListener : AwardCallback {
            override fun onRewardGranted(reward: RewardMoney) {
                awardedAgain = true
            }

            override fun onRewardError(errCode: Int, errMsg: String) {
            }
        }
    }

    /**
     * bind must run before any reward flow because it sets model; it ends by calling show, so one
     * call both fills and displays the dialog.
     */
    fun bind(model: RewardModel) {
        this.model = model
        // Result type 0 gets the success icon; any other value gets the fail icon.
        if (model.getResultType() == 0) {
            iconView?.background = (ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context).getDrawable(
                ZeusTransformUtils.mapRes(
                    R.drawable.pangrowth_luckycat_dialog_success_icon,
                    "drawable",
                    "pangrowth_luckycat_dialog_success_icon"
                )
            )
        } else {
            iconView?.background = (ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context).getDrawable(
                ZeusTransformUtils.mapRes(
                    R.drawable.pangrowth_luckycat_dialog_fail_icon,
                    "drawable",
                    "pangrowth_luckycat_dialog_fail_icon"
                )
            )
        }

        // With title "abc" and highlight "xy" the text is "abc xy", and the color span covers
        // indices 3 to 6, so both the space and the highlight are colored. A highlight without a
        // title is ignored and the fixed fallback text is used.
        val title: CharSequence = if (model.getTitle().isNotEmpty() && model.getTitleHighlight().isNotEmpty()) {
            val span =
                SpannableString(model.getTitle() + " " + model.getTitleHighlight())
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4242")),
                model.getTitle().length,
                span.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span
        } else if (model.getTitle().isNotEmpty()) {
            model.getTitle()
        } else {
            "恭喜发财"
        }

        // The title must fit 260 dp at a size of at least 16 dp in pixels. When nothing fits, the
        // result is 0 and the fallback text replaces the title, dropping the highlight.
        val size1 = fitTextSize(
            titleView?.textSize?.toInt() ?: 0,
            title.toString(),
            DensityUtils.dip2Px(ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context, 260f).toInt(),
            DensityUtils.dip2PxInt(16f))
        if (size1 > 0) {
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1.toFloat())
            titleView?.text = title
        } else {
            titleView?.text = "恭喜发财"
        }

        bindButton(buttonView, model)

        // The tag view keeps its layout visibility unless the tag text fits 100 dp at 8 dp or
        // more.
        if (model.getTagText().isNotEmpty()) {
            val size3 = fitTextSize(
                tagView?.textSize?.toInt() ?: 0,
                model.getTagText(),
                DensityUtils.dip2Px(ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context, 100f).toInt(),
                DensityUtils.dip2PxInt(8f)
            )
            if (size3 > 0) {
                tagView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size3.toFloat())
                tagView?.text =model.getTagText()
                tagView?.visibility = View.VISIBLE
            }
        }

        // The bottom button appears only when both its text and its schema are non-empty; a tap
        // opens the schema through SchemaRouter and then dismisses.
        if (model.getBottomButtonText().isNotEmpty() && model.getBottomButtonSchema().isNotEmpty()) {
            bottomButton?.text =model.getBottomButtonText()
            bottomButton?.visibility = View.VISIBLE
            bottomButton?.setOnClickListener {
                SchemaRouter.getInstance().openSchema(
                    ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context,
                    model.getBottomButtonSchema())
                dismiss()
            }
        }
        show()
    }

    /**
     * Preloads the ad for the model's rit with an empty JSON and a callback that ignores results;
     * the actual show goes through startRewardRequest.
     */
    fun showRewardVideo(model: RewardModel) {
        LuckyCatConfigManager.getInstance().loadRewardVideoAd(
            ZeusTransformUtils.wrapperContext(ownerActivity, "com.byted.rewardx") as Activity,
            model.getAdRit().toString(),
            JSONObject(), NoOpRewardCallback()
        )
    }

    open fun bindButton(view: TextView?, model: RewardModel) {
        // The reward branch needs the flag on, a non-empty task key, a nonzero rit and a positive
        // amount. It calls onRewardVideoStart, preloads the ad and keeps the reward listener set
        // in initViews; otherwise that listener is replaced by a plain dismiss.
        val button = if (model.isRewardVideoEnabled() && model.getTaskKey().isNotEmpty() && model.getAdRit() != 0 && model.getAmount() > 0) {
            onRewardVideoStart()
            showRewardVideo(model)
            "看视频再领最高666金币"
        } else {
            view?.setOnClickListener { dismiss() }
            "好的"
        }
        view?.text = button

        // A non-empty button text that fits 240 dp at 12 dp or more replaces the default label; it
        // never changes which click listener is attached.
        if (model.getButtonText().isNotEmpty()) {
            val size2 =
                fitTextSize(
                    view?.textSize?.toInt() ?: 0,
                    model.getButtonText(),
                    DensityUtils.dip2Px(ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context, 240f).toInt(),
                    DensityUtils.dip2PxInt(12f))
            if (size2 > 0) {
                view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2.toFloat())
                view?.text = model.getButtonText()
            }
        }
    }

    // Largest size from baseSize down to minSize at which the text fits into maxWidth, or 0.
    fun fitTextSize(
        baseSize: Int,
        text: String,
        maxWidth: Int,
        minSize: Int
    ): Int {
        // Empty text returns 0, which callers treat as no fit.
        if (text.isEmpty()) {
            return 0
        }
        fun canFit(sizePx: Int): Boolean {
            paint.textSize = sizePx.toFloat()
            return paint.measureText(text) <= maxWidth
        }

        if (canFit(baseSize)) {
            return baseSize
        }

        // Steps down one pixel at a time. For example, with baseSize 48 and maxWidth 260, text
        // that measures over 260 px at every size from 48 to 42 but 256 px at 41 gives 41. If
        // baseSize is below minSize the loop is empty.
        for (s in baseSize downTo minSize) {
            if (canFit(s)) {
                return s
            }
        }

        return 0
    }


    /**
     * Sends the show event to the listener after the window is shown, then tracks done_dialog_show
     * with the task name.
     */
    override fun show() {
        super.show()
        mEventListener?.onEvent("show",null)
        EventTracker.sendEvent("done_dialog_show", "task_name" to getTaskName())
    }

    /**
     * Also cancels the close countdown started in initViews, then tracks done_dialog_finish.
     */
    override fun dismiss() {
        super.dismiss()
        mEventListener?.onEvent("dismiss",null)
        findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_common_close, "id",
            "pangrowth_dialog_common_close"))?.cancelCountDown()
        EventTracker.sendEvent("done_dialog_finish", "task_name" to getTaskName())
    }

    /**
     * Used for the preload in showRewardVideo, where reward results are ignored.
     */
    class NoOpRewardCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {
        }

        override fun onRewardFail(code: Int, errorMsg: String?, sdkErrorCode: Int) {
        }
    }

    companion object {
        /**
         * Log tag used by onRewardFail.
         */
        const val TAG = "CommonDoneDialog"
    }

}
