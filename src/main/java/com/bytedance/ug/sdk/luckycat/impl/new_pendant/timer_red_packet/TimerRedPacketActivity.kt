/*
 * Shows the timer red packet dialog for one ShortPlayTimerTask read from the launch intent, with
 * its bubble text, its amount, an open button and a close button. Open starts a rewarded video
 * through ShortPlayRedPacketPresenter and waits for a ResultStatus on ShortcutTracker. The
 * listener is registered just before the ad starts and removed when the result arrives or the
 * activity is destroyed. Success opens TimerRedPacketResultActivity with the same ad extra, and
 * any other result shows a failure toast. The dialog finishes in both cases.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.ShortPlayTimerTask
import com.tt.ug.reward.game.BaseResult
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.ResultStatus
import com.tt.ug.reward.game.RewardActivity
import com.tt.ug.reward.game.ShortPlayRedPacketPresenter
import com.tt.ug.reward.game.ShortcutListener
import com.tt.ug.reward.game.ShortcutTracker
import org.json.JSONObject

/**
 * 计时红包弹窗：短剧计时挂件一轮计时完成后打开，看完激励视频再打开结果页领奖。
 * 广告结果以 ResultStatus 事件经 ShortcutTracker 送回。
 */
class TimerRedPacketActivity : RewardActivity() {

    companion object a {
        private const val logTag = "TimerRedPacketActivity"
        private const val modelKey = "keyTimerTask"
        private const val enterFrom = "timer_redpack"

        /** 打开计时红包弹窗；context 可以不是 Activity。 */
        fun a(context: Context, model: ShortPlayTimerTask) {
            val intent = Intent(context, TimerRedPacketActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The task goes in as a parcelable, and onCreate reads it back under the same
            // modelKey.
            intent.putExtra(modelKey, model)
            Logger.d(logTag, "start TimerRedPacketActivity, model = $model")
            ZeusTransformUtils.startActivity(context, intent, "com.byted.rewardx")
        }
    }

    private var model: ShortPlayTimerTask? = null
    /**
     * The extra sent with the ad, kept so the result page gets the same ad_rit.
     */
    private var adExtra: JSONObject? = null

    /** Set while an ad is on, so a second tap does not start another one. */
    private var waitingAd = false

    private val adResultListener = object : ShortcutListener {
        override fun onBusEvent(result: BaseResult) {
            if (result is ResultStatus) {
                onAdResult(result.getCode())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pangrowth_luckycat_timer_red_packet_dialog)
        setFinishOnTouchOutside(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val task = intent?.getParcelableExtra<ShortPlayTimerTask>(modelKey)
        // Without a task there is nothing to show or claim, so the user sees the failure toast and
        // the page closes at once.
        if (task == null) {
            Logger.d(logTag, "no timer task, just finish.")
            LuckyCatConfigManager.getInstance()
                .showToast(this, resources.getString(R.string.timer_red_packet_ad_view_failed))
            finish()
            return
        }
        model = task
        findViewById<TextView>(R.id.timer_red_packet_title)?.text = task.bubbleText ?: ""
        // The amount is divided by 100 for display and printed with Float.toString. For example,
        // 250 shows as 2.5 and 200 shows as 2.0.
        findViewById<TextView>(R.id.timer_red_packet_amount)?.text = (task.amount / 100f).toString()
        findViewById<View>(R.id.timer_red_packet_open)?.setOnClickListener { watchAd() }
        findViewById<View>(R.id.timer_red_packet_close)?.setOnClickListener { finish() }
    }

    private fun watchAd() {
        // model is set only after onCreate has found a task, and waitingAd blocks repeat taps
        // until onAdResult clears it.
        val task = model ?: return
        if (waitingAd) {
            return
        }
        waitingAd = true
        val extra = JSONObject()
        extra.put("ad_rit", task.adRit ?: "")
        adExtra = extra
        // Registered first: an invalid ad id is reported at once, inside startExcitingVideoAd.
        ShortcutTracker.getInstance().register(adResultListener)
        ShortPlayRedPacketPresenter.startExcitingVideoAd(this, task.adRit, extra, enterFrom)
    }

    private fun onAdResult(code: ResultStatus.ResultCode) {
        Logger.d(logTag, "ad result = $code")
        // Removing the listener first means no later ResultStatus event reaches this page.
        ShortcutTracker.getInstance().unregister(adResultListener)
        waitingAd = false
        if (code == ResultStatus.ResultCode.SUCCESS) {
            TimerRedPacketResultActivity.startActivity(this, adExtra ?: JSONObject())
        } else {
            LuckyCatConfigManager.getInstance()
                .showToast(this, resources.getString(R.string.timer_red_packet_ad_view_failed))
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener when the page goes away before any ad result has arrived.
        ShortcutTracker.getInstance().unregister(adResultListener)
    }
}
