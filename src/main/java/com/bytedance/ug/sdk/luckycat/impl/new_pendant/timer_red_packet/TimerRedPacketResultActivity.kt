/*
 * Shows a reward dialog for a timed red packet that the user cannot dismiss. A caller passes ad
 * extra JSON through startActivity, which stores it in the intent as a string. onCreate parses
 * that string and asks the presenter for the reward, or shows a toast and finishes if parsing
 * fails. ResultCallback receives the result and either fills in the view or shows a failure toast
 * and finishes. Tapping the open button sends the amounts to the wallet service and finishes after
 * its animation, or finishes at once if no wallet service is registered.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.ShortPlayTaskModel
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.OverlayCallback
import com.tt.ug.reward.game.RewardActivity
import com.tt.ug.reward.game.ResponseCallback2
import com.tt.ug.reward.game.ShortPlayRedPacketPresenter
import com.tt.ug.reward.game.ShortcutTracker
import com.tt.ug.reward.game.TimerTaskRewardModel
import java.lang.ref.SoftReference
import org.json.JSONObject

class TimerRedPacketResultActivity : RewardActivity() {
    companion object {
        private const val logTag = "TimerRedPacketResultActivity"
        private const val adExtraKey = "keyAdExtra"

        @JvmStatic
        fun startActivity(context: Context, adExtraData: JSONObject) {
            val resultIntent = Intent(context, TimerRedPacketResultActivity::class.java).apply {
                // JSONObject is not Parcelable, so it travels as a string and onCreate parses it
                // back.
                val adExtraString = adExtraData.toString()
                // Android requires this flag when context is not an Activity, such as an
                // application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(adExtraKey, adExtraString)
                Logger.d(logTag, "start TimerRedPacketResultActivity, adExtraData: $adExtraString")
            }

            context.startActivity(resultIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pangrowth_luckycat_timer_red_packet_result_dialog)
        // With this and the empty onBackPressed, the dialog can only close through one of the
        // finish calls below.
        setFinishOnTouchOutside(false)
        // Portrait is forced only before Android O; from O on, the declared orientation stands.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A missing extra and a malformed string both end up as null and take the toast-and-finish
        // branch.
        val json = intent?.getStringExtra(adExtraKey)?.let {
            try {
                JSONObject(it)
            } catch (ex: Throwable) {
                Logger.d(logTag, "parse ad data failed, msg = ${ex.message}")
                null
            }
        }

        if (json == null) {
            LuckyCatConfigManager.getInstance()
                .showToast(this,
                    resources.getString(R.string.timer_red_packet_ad_view_failed)
                )
            finish()
        } else {
            // The progress bar stays visible until ResultCallback.onSuccess reaches updateView, or
            // until onFailed finishes the activity.
            ShortPlayRedPacketPresenter.getReward(json, ResultCallback(this))
        }
    }

    override fun onBackPressed() {
        // 红包弹窗不允许直接关闭
    }

    private fun updateView(rewardModel: TimerTaskRewardModel) {
        Logger.d(logTag, "updateView, $rewardModel")
        findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.red_packet_result).visibility = View.VISIBLE
        findViewById<TextView>(R.id.text_view_real_amount).text =
            (rewardModel.realRewardAmount / 100f).toString()
        findViewById<TextView>(R.id.open_red_packet).setOnClickListener(
            RewardClickListener(this, rewardModel)
        )

        // 发送 TaskUpdateEvent 更新视频观看时长、剩余任务个数
        val tracker = ShortcutTracker.getInstance()
        // The reward's viewing duration and remaining task count are copied into a task model and
        // sent through the tracker once the result is shown.
        val taskUpdateEvent = ShortPlayTaskModel()
        taskUpdateEvent.videoViewingDuration = rewardModel.videoViewingDuration
        taskUpdateEvent.residualTaskCount = rewardModel.residualTaskCount
        Logger.d(logTag, "send TaskUpdateEvent, videoViewingDuration = ${taskUpdateEvent.videoViewingDuration}, residualTaskCount = ${taskUpdateEvent.residualTaskCount}")
        tracker.sendEvent(taskUpdateEvent)
    }

    private class ResultCallback(activity: TimerRedPacketResultActivity): ResponseCallback2<TimerTaskRewardModel> {

        /**
         * A soft reference keeps the pending request from holding the activity strongly; if the
         * reference has been cleared, success and failure both only log.
         */
        private val activityRef = SoftReference(activity)

        /**
         * The view updates only while the activity can still be reached through the soft
         * reference.
         */
        override fun onSuccess(result: TimerTaskRewardModel) {
            val activity = activityRef.get()
            activity?.let { it.updateView(result) }
            Logger.d(logTag, "InnerCallback onSuccess.")
        }

        override fun onFailed(errCode: Int, errMsg: String?) {
            val activity = activityRef.get()
            activity?.let {
                LuckyCatConfigManager.getInstance().showToast(
                    it,
                    it.resources.getString(R.string.timer_red_packet_get_reward_failed)
                )
                it.finish()
            }
            Logger.d(logTag, "InnerCallback onFailed. errCode = $errCode, errMsg = $errMsg")
        }
    }

    /**
     * A strong reference is enough here because the listener lives on a view inside this activity.
     */
    private class RewardClickListener(
        private val activity: TimerRedPacketResultActivity,
        private val rewardModel: TimerTaskRewardModel) : View.OnClickListener {

        override fun onClick(view: View) {
            Logger.d(logTag, "get reward success.")
            // The service lookup may return null, and that case falls to the run branch below.
            val walletService = ServiceManager.getInstance().getService(IWalletService::class.java)

            walletService?.let {
                val data = CurrentRewardData(
                    rewardModel.gold,
                    rewardModel.amount,
                    rewardModel.rewardTotalGoldAmount,
                    rewardModel.rewardTotalAmount)
                // finish is deferred until the wallet overlay reports that its animation has
                // ended.
                it.notifyUpdateWallet(data, view, object : OverlayCallback {
                    override fun onAnimEnd() {
                        Logger.d(logTag, "onAnimEnd")
                        activity.finish()
                    }
                })
            } ?: run {
                Logger.d(logTag, "IWalletService not exist, just finish.")
                activity.finish()
            }
        }
    }
}
