/*
 * Shows the screen that follows a finished red packet: it displays the reward amount and wires one
 * main button to one of three paths, chosen in bindModel from the model's withdraw flag and task
 * cash type. The withdraw path calls startWithdraw and maps each WithdrawResult to an end status.
 * The take-cash path plays a reward video and starts the withdraw once the video callback reports
 * code 2 and then code 7. The plain path offers either an OK button or a watch-again video that
 * requests extra reward. The model field is set by bindModel and read later by
 * startExcitingVideoAd, so binding must come before any click; exits report to RedManager through
 * onClick, onDismiss and onEnd.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.BaseActivity
import com.tt.ug.le.game.ConfigManager
import com.tt.ug.le.game.MoneyUtils
import com.tt.ug.le.game.RedPacketModel
import com.tt.ug.le.game.RewardCallback
import com.tt.ug.le.game.TaskCashType
import com.tt.ug.le.game.TaskRewardManager
import com.tt.ug.le.game.TextSizeHelper
import com.tt.ug.le.game.UIUtils
import com.tt.ug.le.game.WithdrawConfig
import com.tt.ug.le.game.WithdrawEventHelper
import com.tt.ug.le.game.WithdrawManager
import com.tt.ug.reward.game.WithDrawApi
import com.tt.ug.le.game.canWithdraw
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * Each exit pairs finish() with RedManager calls; an added exit should send onDismiss and, where
 * the flow ends, onEnd, as the existing branches do.
 */
class RedPacketDoneDialogActivity: BaseActivity() {

    /**
     * Shared by the reward callbacks of startExcitingVideoAd: it is set when a take-cash video
     * reports result code 2 and cleared once the withdraw starts on code 7, so a code 7 without an
     * earlier 2 starts nothing.
     */
    private var pendingWithdraw = false

    companion object {

        const val TAG = "RedPacketDoneDialogActivity"

        /**
         * Entry point for callers. The model travels as a Parcelable extra under the key "model",
         * which onCreate reads back with the same key.
         */
        fun startActivity(context: Context, model: RedPacketModel) {
            val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
            try {
                val intent =
                    Intent(ctx, RedPacketDoneDialogActivity::class.java)
                intent.putExtra("model", model)
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity, so the flag is always added.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ZeusTransformUtils.startActivity(ctx, intent, "com.byted.rewardx")
            } catch (e: Throwable) {
                RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_UNKNOWN)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ZeusTransformUtils.mapRes(R.layout.pangrowth_luckycat_dialog_red_done, "layout", "pangrowth_luckycat_dialog_red_done"))
        // Together with the empty onBackPressed, touches outside cannot close the screen, leaving
        // the close view and the buttons as the only ways out.
        setFinishOnTouchOutside(false)
        // Portrait is requested only below Android O; from O on, the requested orientation is not
        // changed here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // This local shadows the field of the same name; bindModel copies it into the field.
        var model: RedPacketModel? = null
        intent?.let {
            model = ZeusTransformUtils.preCheckCast(it.getParcelableExtra<RedPacketModel>("model"), RedPacketModel::class.java, "com.byted.rewardx") as RedPacketModel?
        }
        // A null extra ends the flow with an unknown status and finishes. finish() does not return
        // from onCreate, so the close listener and countdown below are still set up.
        model?.let {
            bindModel(it)
            RedManager.onShow(DialogType.RED_DONE)
        } ?: kotlin.run {
            RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_UNKNOWN)
            finish()
        }

        // Close order: report the click, finish, then report dismiss and end with the
        // user-cancel-after-reward status.
        findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_close, "id", "pangrowth_dialog_redpacket_done_close"))?.setOnClickListener {
            RedManager.onCloseClick(DialogType.RED_DONE)
            finish()
            RedManager.onDismiss(DialogType.RED_DONE)
            RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_USER_CANCEL)
        }

        // Countdown type 0 starts no countdown. Any other type starts one with the configured time
        // and passes whether the type equals 1.
        if (WithdrawConfig.getCloseCountDownType() != 0) {
            findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_close, "id", "pangrowth_dialog_redpacket_done_close"))?.startCountDown(
                WithdrawConfig.getCloseCountDownTime(), WithdrawConfig.getCloseCountDownType() == 1
            )
        }
    }

    /**
     * Both ad-again reports tag the event with task_name newbie_redpack, the same name passed to
     * showRewardVideoAd.
     */
    private fun reportAdAgainShow() {
        ConfigManager.getInstance().sendEvent("inspire_ad_again_show", JSONObject().apply {
            put("task_name", "newbie_redpack")
        })
    }

    private fun reportAdAgainClick() {
        ConfigManager.getInstance().sendEvent("inspire_ad_again_click", JSONObject().apply {
            put("task_name", "newbie_redpack")
        })
    }

    /**
     * Set only by bindModel. startExcitingVideoAd dereferences it with !!, and that method is only
     * called from click listeners installed after this field is assigned.
     */
    private var model: RedPacketModel? = null

    /**
     * Picks the button path. Models that can withdraw branch on task cash type; all others go
     * straight to bindButtons. For example, canWithdraw false with any cash type gives the OK or
     * ad-again button.
     */
    private fun bindModel(model: RedPacketModel) {
        this.model = model
        // Any non-zero type replaces the layout's title with fixed text; type 0 keeps the layout's
        // title.
        if(model.getType() != 0) {
            findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.dialog_redpacket_done_title, "id", "dialog_redpacket_done_title"))?.text = "恭喜发财"
        }
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_money_text, "id", "pangrowth_dialog_redpacket_done_money_text"))?.text = MoneyUtils.format(model.getRewardAmount())

        Logger.d(TAG, "model.canWithdraw() = ${model.canWithdraw()}, model taskCashType = ${model.getTaskCashType()}")
        if (model.canWithdraw()) {
            // The button's current text size in pixels seeds the fit. If the view is not found,
            // the value stays 0.
            var defaultSize = 0
            findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.let {
                defaultSize = it.textSize.toInt()
            }
            // Fits getButtonText using a 240dp width converted to pixels, with a 12sp value also
            // passed in pixels. A result of 0 or less selects the fixed fallback label below.
            val textSize = TextSizeHelper.fitTextSize(defaultSize, model.getButtonText(), UIUtils.dip2Px(this@RedPacketDoneDialogActivity, 240f).toInt(), UIUtils.sp2Px(12f))
            if (textSize > 0) {
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, textSize.toFloat()
                )

                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.text = model.getWithdrawButtonText()
            } else {
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.text = "立即提现"
            }

            // DIRECT_WITHDRAW and QUICK_WITHDRAW go to the withdraw flow on click.
            // TAKE_CASH_AFTER_VIDEO plays a video first. NORMAL_REWARD falls back to bindButtons.
            // Any other type keeps the label set above but gets no click listener here.
            when(model.getTaskCashType()) {
                TaskCashType.DIRECT_WITHDRAW, TaskCashType.QUICK_WITHDRAW -> {
                    ConfigManager.getInstance().sendEvent("withdraw_new_redpack_show", JSONObject().apply {
                        val isFromH5 = RedManager.isFromH5()
                        // path is "coin" when RedManager reports an H5 source and "app" otherwise;
                        // the click event below applies the same rule.
                        put("path", if (isFromH5) "coin" else "app")
                    })
                    findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.setOnClickListener {
                        ConfigManager.getInstance().sendEvent("withdraw_new_redpack_click", JSONObject().apply {
                            val isFromH5 = RedManager.isFromH5()
                            put("path", if (isFromH5) "coin" else "app")
                        })

                        // Unlike the close and ad paths, this click does not finish. The
                        // startWithdraw result callback decides when the screen closes.
                        RedManager.onClick(DialogType.RED_DONE, "withdraw")
                        WithdrawEventHelper.onWithdrawClick()
                        Logger.d(RedManager.TAG, "done click withdraw")
                        startWithdraw(model)
                    }
                }
                TaskCashType.TAKE_CASH_AFTER_VIDEO -> {
                    // The tag text comes from resources fetched for com.byted.rewardx. If those
                    // resources are null, the tag becomes an empty string.
                    findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_tag, "id", "pangrowth_dialog_tag"))?.text =
                        ZeusTransformUtils.getResources(this, "com.byted.rewardx")?.getText(ZeusTransformUtils.mapRes(R.string.watching_video_take_cash_out, "string", "watching_video_take_cash_out")) ?: ""

                    Logger.d(TAG, "start ad video, takeCashRit = ${model.getTakeCashRit()}")
                    // With a non-zero takeCashRit, the video is loaded now and played on click.
                    // The withdraw itself then starts from the reward callback, not from this
                    // listener.
                    if (model.getTakeCashRit() != 0) {
                        reportAdAgainShow()
                        requestRewardVideo(model, true)
                        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.setOnClickListener {
                            RedManager.onClick(DialogType.RED_DONE, "ad")
                            startExcitingVideoAd()
                            reportAdAgainClick()
                            // The screen finishes right after the video is requested. No onEnd is
                            // sent here, so the end status comes from the video or withdraw
                            // callbacks.
                            finish()
                            RedManager.onDismiss(DialogType.RED_DONE)
                        }
                    } else { // 没有提现广告位，走普通按钮逻辑
                        bindButtons(model)
                    }
                }
                else -> {
                    if(model.getTaskCashType() == TaskCashType.NORMAL_REWARD) {
                        bindButtons(model)
                    }
                }
            }
        } else {
            bindButtons(model)
        }
    }


    /**
     * Loads a reward video ahead of the click, using takeCashRit when isTakeCash is true and adRit
     * otherwise. Both callbacks are empty, so load results are not acted on.
     */
    private fun requestRewardVideo(model: RedPacketModel, isTakeCash: Boolean) {
        ConfigManager.getInstance().loadRewardVideoAd(
            this,
            if (isTakeCash) model.getTakeCashRit().toString() else model.getAdRit().toString(),
            JSONObject(),
            object : IRewardVideoAdCallback {
                override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                }

                override fun onRewardSuccess(rewardData: RewardData) {
                }
            }
        )
    }

    private fun startExcitingVideoAd() {
        // The mode is read from the stored model. It is true only for TAKE_CASH_AFTER_VIDEO, which
        // selects takeCashRit and the withdraw handling; every other type uses adRit and the
        // reward requests.
        val isTakeCast = model != null && model?.getTaskCashType() == TaskCashType.TAKE_CASH_AFTER_VIDEO

        Logger.d(TAG, "startExcitingVideoAd: isTakeCashAfterWatchingVideo = $isTakeCast, takeCashRit = ${if (isTakeCast) model!!.getTakeCashRit() else model!!.getAdRit()}")

        // The same params object goes to showRewardVideoAd and to each requestReward call.
        // Example: with takeCashRit 1001, adRit 2002 and type TAKE_CASH_AFTER_VIDEO, ad_rit is
        // "1001"; any other type gives "2002".
        val params = JSONObject().apply {
            put("task_key", model!!.getTaskKey())
            put("amount", model!!.getAmount())
            put("ad_rit", if (isTakeCast) model!!.getTakeCashRit().toString() else model!!.getAdRit().toString())
            put("ad_alias_position", "box")
        }

        ConfigManager.getInstance().showRewardVideoAd(
            this,
            if (isTakeCast) model!!.getTakeCashRit().toString() else model!!.getAdRit().toString(),
            params,
            "newbie_redpack",
            object : IRewardVideoAdCallback {

                // Per-callback guards, volatile so a write on one thread is seen on another. They
                // are set only when a reward request succeeds, so a failed request leaves them
                // false and a later code 2 may request again.
                @Volatile
                var firstRewarded:Boolean = false
                @Volatile
                var againRewarded:Boolean = false

                override fun onRewardSuccess(rewardData: RewardData) {
                    Logger.d(TAG, "takingCashAfterWatchingVideo = $isTakeCast. resultCode = ${rewardData.getResultCode()}")
                    if (isTakeCast) {
                        // result code 2 marks a withdraw to run once code 7 arrives
                        if (rewardData.getResultCode() == 2) {
                            pendingWithdraw = true
                        }

                        // Clearing the flag after starting means a repeated code 7 starts no
                        // second withdraw until a new code 2 arrives.
                        if (rewardData.getResultCode() == 7 && pendingWithdraw) {
                            startWithdraw(model!!)
                            pendingWithdraw = false
                        }
                    } else {
                        if (rewardData.getResultCode() != 2) { // 没领取奖励成功
                            return
                        }
                        if(!rewardData.isAwardAgain()) { // 普通奖励
                            // A normal reward that already succeeded for this video is not
                            // requested again. The again-reward branch keeps its own separate
                            // flag.
                            if(firstRewarded) {
                                return
                            }
                            // A false isAwardAgain maps to false as the third argument. The extra
                            // map carries pangrowth_luckycat_source=1 only for an H5 source and is
                            // otherwise empty.
                            TaskRewardManager.requestReward(model!!.getTaskKey(), params, false, object : RewardCallback {
                                override fun onSuccess(reward: RewardMoney) {
                                    firstRewarded = true
                                }

                                override fun onFail(errorCode: Int, errMsg: String) {
                                }

                            }, LinkedHashMap<String, String>().apply {
                                if (RedManager.isFromH5()) {
                                    set("pangrowth_luckycat_source", "1")
                                }
                            })
                        } else { // 再次奖励
                            if(againRewarded) {
                                return
                            }
                            // This is the same request with true as the third argument, for the
                            // again reward.
                            TaskRewardManager.requestReward(model!!.getTaskKey(), params, true, object : RewardCallback {
                                override fun onSuccess(reward: RewardMoney) {
                                    againRewarded = true
                                }

                                override fun onFail(errorCode: Int, errMsg: String) {
                                }

                            }, LinkedHashMap<String, String>().apply {
                                if (RedManager.isFromH5()) {
                                    set("pangrowth_luckycat_source", "1")
                                }
                            })
                        }
                    }
                }

                override fun onRewardFail(
                    errorCode: Int,
                    errorMsg: String?,
                    sdkErrorCode: Int
                ) {
                    // Only the take-cash path ends the flow here. The ad-again click in
                    // bindButtons already sends STATUS_REWARD_SUCCESS_CLICK_AD before the video
                    // plays.
                    if (isTakeCast) {
                        RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD)
                    }
                    // The error JSON only feeds the log line below; nothing else reads it.
                    val errorInfo = JSONObject().apply {
                        try {
                            put("error_code", errorCode)
                            put("error_msg", "start exciting video ad error")
                            put("detail_error_sdk", sdkErrorCode)
                            put("detail_error_msg", errorMsg)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    ConfigManager.getInstance().showToast(
                        this@RedPacketDoneDialogActivity,
                        "播放失败，请稍后重试"
                    )
                    Logger.e("CommonDoneDialogActivity", "start exciting video ad error, error info = $errorInfo")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown started in onCreate so it does not keep running after the activity
        // is destroyed.
        findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_close, "id", "pangrowth_dialog_redpacket_done_close"))?.let { it.cancelCountDown() }
    }

    /**
     * Binds the non-withdraw button: it hides the tag and tip, picks the ad-again or OK behaviour,
     * and then overrides the label and tag from the model when their fitted sizes are positive.
     */
    private fun bindButtons(model: RedPacketModel) {
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_tag, "id", "pangrowth_dialog_tag"))?.visibility = View.GONE
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_tip, "id", "pangrowth_dialog_redpacket_done_tip"))?.visibility = View.GONE

        var btnText = "好的"
        // All four conditions must hold. Example: ad-again enabled, task key "k", adRit 0 and
        // amount 5 fails on adRit and yields the OK button.
        if (model.isAdAgainEnabled() && model.getTaskKey().isNotEmpty() && model.getAdRit() != 0 && model.getAmount() > 0) {
            reportAdAgainShow()
            requestRewardVideo(model, false)
            findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.setOnClickListener {
                RedManager.onClick(DialogType.RED_DONE, "ad")
                startExcitingVideoAd()
                reportAdAgainClick()
                finish()
                RedManager.onDismiss(DialogType.RED_DONE)
                // The end status is sent at click time, before the video result is known.
                RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD)
            }
            btnText = "看视频再领最高666金币"
        } else {
            findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.setOnClickListener {
                RedManager.onClick(DialogType.RED_DONE, "ok")
                finish()
                RedManager.onDismiss(DialogType.RED_DONE)
                RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_CLICK_OK)
            }
        }

        // The default label is set first. In both branches, a non-empty getButtonText with a
        // positive fitted size replaces it below.
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.text = btnText

        if (model.getButtonText().isNotEmpty()) {
            var defaultSize = 0
            findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.let {
                defaultSize = it.textSize.toInt()
            }
            val textSize =  TextSizeHelper.fitTextSize(defaultSize, model.getButtonText(), UIUtils.dip2Px(this@RedPacketDoneDialogActivity, 240f).toInt(), UIUtils.sp2Px(12f))
            // A fitted size of 0 or less leaves the default label and size unchanged.
            textSize.takeIf { it > 0 }?.let {
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, it.toFloat()
                )

                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_btn, "id", "pangrowth_dialog_redpacket_done_btn"))?.text = model.getButtonText()
            }
        }

        // The tag view becomes visible only when the tag text is non-empty and its fit, using a
        // 100dp width and an 8sp value, is positive. Otherwise it keeps its layout visibility.
        if (model.getTagText().isNotEmpty()) {
            var defaultSize = 0
            findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_tv_dialog_red_done_tag, "id", "pangrowth_tv_dialog_red_done_tag"))?.let {
                defaultSize = it.textSize.toInt()
            }
            val textSize =  TextSizeHelper.fitTextSize(defaultSize, model.getTagText(), UIUtils.dip2Px(this@RedPacketDoneDialogActivity, 100f).toInt(), UIUtils.sp2Px(8f))
            textSize.takeIf { it>0 }?.let {
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_tv_dialog_red_done_tag, "id", "pangrowth_tv_dialog_red_done_tag"))?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, it.toFloat()
                )

                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_tv_dialog_red_done_tag, "id", "pangrowth_tv_dialog_red_done_tag"))?.text = model.getTagText()
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_tv_dialog_red_done_tag, "id", "pangrowth_tv_dialog_red_done_tag"))?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Starts the withdraw flow with the model's amount and method; the boolean is true only for
     * TAKE_CASH_AFTER_VIDEO. Results return to the callback, which finishes the screen on every
     * handled status except WITHDRAW_WX_NO_INSTALL.
     */
    private fun startWithdraw(model: RedPacketModel) {
        WithdrawManager.goWithdraw(
            this,
            WithdrawManager.EnterFrom.RED_PACKET,
            model.getWithdrawAmount(), model.getWithdrawMethod(), model.getTaskCashType() == TaskCashType.TAKE_CASH_AFTER_VIDEO,
            LinkedHashMap<String, String>().apply {
                if (RedManager.isFromH5()) {
                    set("pangrowth_luckycat_source", "1")
                }
            },
            object : WithdrawManager.WithdrawCallback {
                override fun onWithdrawResult(status: WithdrawManager.WithdrawResult) {
                    Logger.d(RedManager.TAG, "done click withdraw end $status")

                    WithdrawEventHelper.onWithdrawResult(status)

                    // Each failure branch opens the withdraw page, ends with the matching status,
                    // dismisses and finishes. Statuses not listed fall to the empty else and leave
                    // the screen open.
                    when (status) {
                        WithdrawManager.WithdrawResult.WITHDRAW_CANCEL_NOT_LOGIN -> {
                            RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_CANCEL_NOT_LOGIN)
                            RedManager.onDismiss(DialogType.RED_DONE)
                            finish()
                        }
                        // The result screen is started from the application context, so it does
                        // not depend on this activity, which finishes next. This branch sends no
                        // onEnd.
                        WithdrawManager.WithdrawResult.WITHDRAW_SUCCESS_DIALOG -> {
                            // The method suffix picks the type, ignoring case: "pay_WEIXIN" gives
                            // WX, while "pay_alipay" or any other suffix gives ALIPAY.
                            WithDrawResultDialogActivity.startActivity(
                                ConfigManager.getInstance().getAppContext(),
                                model.getWithdrawAmount(),
                                if (model.getWithdrawMethod().endsWith("_weixin", true))
                                    WithDrawApi.WithdrawType.WX
                                else
                                    WithDrawApi.WithdrawType.ALIPAY
                            )
                            RedManager.onDismiss(DialogType.RED_DONE)
                            finish()
                        }
                        WithdrawManager.WithdrawResult.WITHDRAW_FAIL -> {
                            WithdrawManager.openWithdrawPage(this@RedPacketDoneDialogActivity)
                            RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_FAIL)
                            RedManager.onDismiss(DialogType.RED_DONE)
                            finish()
                        }
                        WithdrawManager.WithdrawResult.WITHDRAW_WX_AUTH_FAIL -> {
                            WithdrawManager.openWithdrawPage(this@RedPacketDoneDialogActivity)
                            RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_WX_AUTH_FAIL)
                            RedManager.onDismiss(DialogType.RED_DONE)
                            finish()
                        }
                        WithdrawManager.WithdrawResult.WITHDRAW_WX_NO_PARAMS -> {
                            WithdrawManager.openWithdrawPage(this@RedPacketDoneDialogActivity)
                            RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_WX_NO_PARAMS)
                            RedManager.onDismiss(DialogType.RED_DONE)
                            finish()
                        }
                        WithdrawManager.WithdrawResult.WITHDRAW_WX_AUTH_DISAGREE -> {
                            WithdrawManager.openWithdrawPage(this@RedPacketDoneDialogActivity)
                            RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_WX_AUTH_DISAGREE)
                            RedManager.onDismiss(DialogType.RED_DONE)
                            finish()
                        }
                        // Retries through Alipay with this same callback object, so that attempt's
                        // result is handled by this same when; the screen stays open meanwhile.
                        WithdrawManager.WithdrawResult.WITHDRAW_WX_NO_INSTALL -> {
                            WithdrawManager.goWithdrawByAlipay(
                                this@RedPacketDoneDialogActivity,
                                WithdrawManager.EnterFrom.RED_PACKET,
                                model.getWithdrawAmount(), model.getWithdrawMethod(),
                                LinkedHashMap<String, String>().apply {
                                    if (RedManager.isFromH5()) {
                                        set("pangrowth_luckycat_source", "1")
                                    }
                                },
                                this
                            )
                        }
                        WithdrawManager.WithdrawResult.WITHDRAW_TIMEOUT -> {
                            WithdrawManager.openWithdrawPage(this@RedPacketDoneDialogActivity)
                            RedManager.onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_TIMEOUT)
                            RedManager.onDismiss(DialogType.RED_DONE)
                            finish()
                        }
                        else -> {
                        }
                    }
                }
            })

    }

    // the back key does not dismiss this dialog
    override fun onBackPressed() {}

}
