/*
 * Shows a withdrawal-success dialog as its own activity and reports its lifecycle to RedManager. A
 * caller launches it through startActivity, which packs the amount and withdraw type into the
 * intent. onCreate reads them back, sets the channel hints, formats the amount and fades two step
 * rows into view one after the other. The dialog then ends in one of two ways: through
 * CloseClickListener on the close button, or through DismissRunnable, posted 3000 ms after
 * showAmount. Both finish the activity and report a dismiss and a successful end. A non-positive
 * amount ends it at once with an unknown status.
 */
package com.bytedance.ug.sdk.luckycat.impl.withdraw.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.tt.ug.reward.game.AmountFormatter
import com.tt.ug.reward.game.LuckyCatSettingsManager
import com.tt.ug.reward.game.RewardActivity
import com.tt.ug.reward.game.WithDrawApi
import java.io.Serializable

class WithDrawResultDialogActivity : RewardActivity(), IExposeView {

    companion object {
        const val TAG = "WithDrawResultDialogActivity"
        private const val EXTRA_WITHDRAW_TYPE = "withdraw_type"

        /**
         * Launches the dialog from any context. NEW_TASK is added because Android requires it when
         * the starting context is not an activity. Any throwable during the launch is reported as
         * an end with STATUS_UNKNOWN, so the flow still gets a final status.
         */
        fun startActivity(context: Context, amount: Int, withdrawType: WithDrawApi.WithdrawType) {
            val start = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
            try {
                val intent = Intent(start, WithDrawResultDialogActivity::class.java)
                intent.putExtra("amount", amount)
                intent.putExtra(EXTRA_WITHDRAW_TYPE, ZeusTransformUtils.preCheckCast(withdrawType, Serializable::class.java, "com.byted.rewardx") as Serializable)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ZeusTransformUtils.startActivity(start, intent, "com.byted.rewardx")
            } catch (e: Throwable) {
                RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ZeusTransformUtils.mapRes(R.layout.pangrowth_luckycat_dialog_withdraw, "layout", "pangrowth_luckycat_dialog_withdraw"))
        // Touches outside the dialog are ignored.
        setFinishOnTouchOutside(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mEventListener?.onEvent("show", null)
        // The type must be read before bindChannelHints runs. If the extra is missing or is not a
        // WithdrawType, the field keeps its WX default.
        val rawType = intent?.getSerializableExtra(EXTRA_WITHDRAW_TYPE)
        if (rawType != null) {
            val casted = if (ZeusTransformUtils.instanceOf(rawType, WithDrawApi.WithdrawType::class.java)) rawType else null
            if (casted != null) {
                withdrawType = ZeusTransformUtils.preCheckCast(casted, WithDrawApi.WithdrawType::class.java, "com.byted.rewardx") as WithDrawApi.WithdrawType  }
        }
        bindChannelHints()
        intent?.run {
            // A missing extra reads as 0 and takes the finish branch. For example, an amount of 0
            // or -5 finishes with STATUS_UNKNOWN, while 150 is shown and reported as a WITHDRAW
            // show.
            val amount = (ZeusTransformUtils.preCheckCast( intent?.getIntExtra("amount", 0), Number::class.java, "com.byted.rewardx") as Number).toInt()
            if (amount > 0) {
                showAmount(amount)
                RedManager.onShow(DialogType.WITHDRAW)
            } else {
                finish()
                RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        } ?: run {
            finish()
            RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
        }

        findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_close, "id", "pangrowth_dialog_redpacket_done_close"))?.setOnClickListener(CloseClickListener(this))
        // A close type of 0 leaves the close view without a countdown. Any other value starts it
        // with the configured countdown and passes whether the type equals 1.
        if (LuckyCatSettingsManager.dialogCloseTypeExport != 0) {
            findViewById<CountDownView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_redpacket_done_close, "id", "pangrowth_dialog_redpacket_done_close"))?.startCountDown( LuckyCatSettingsManager.dialogCloseCountDownExport,LuckyCatSettingsManager.dialogCloseTypeExport == 1 )
        }
    }

    // The dialog can only be closed through its close button or the timed dismiss.
    override fun onBackPressed() {
    }

    /**
     * Sets the formatted amount, then makes both step rows visible but fully transparent, so they
     * hold their layout space before fading in. Step 2 fades in from 700 to 1000 ms and step 3
     * from 1700 to 2000 ms. The dismiss runs at 3000 ms, one second after the last fade ends.
     */
    private fun showAmount(amount: Int) {
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_withdraw_money_text, "id", "pangrowth_dialog_withdraw_money_text"))?.text = AmountFormatter.format(amount)
        findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_withdraw_step_2, "id", "pangrowth_dialog_withdraw_step_2"))?.alpha = 0f
        findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_withdraw_step_2, "id", "pangrowth_dialog_withdraw_step_2"))?.visibility = View.VISIBLE
        findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_withdraw_step_3, "id", "pangrowth_dialog_withdraw_step_3"))?.alpha = 0f
        findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_withdraw_step_3, "id", "pangrowth_dialog_withdraw_step_3"))?.visibility = View.VISIBLE
        findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_withdraw_step_2, "id", "pangrowth_dialog_withdraw_step_2"))?.animate()
                ?.alpha(1f)
                ?.setDuration(300)
                ?.setStartDelay(700)
                ?.start()
        findViewById<LinearLayout>(ZeusTransformUtils.mapRes(R.id.pangrowth_dialog_withdraw_step_3, "id", "pangrowth_dialog_withdraw_step_3"))?.animate()
                ?.alpha(1f)
                ?.setDuration(300)
                ?.setStartDelay(1700)
                ?.start()
        // The runnable is posted on the main looper and is not removed if the user closes the
        // dialog first. In that case DismissRunnable's isFinishing check skips the second report.
        Handler(Looper.getMainLooper()).postDelayed(ZeusTransformUtils.preCheckCast(DismissRunnable(this), Runnable::class.java, "com.byted.rewardx") as Runnable, 3000)
    }

    /**
     * Defaults to WX, which is used when the intent carries no valid type.
     */
    private var withdrawType: WithDrawApi.WithdrawType = WithDrawApi.WithdrawType.WX

    override var mEventListener: IEventListener? = null
    set(v){field = ZeusTransformUtils.wrapperContextForParams(v, IEventListener::class.java, "com.byted.rewardx") as IEventListener?}

    override fun registerListener(eventListener: IEventListener) {
        super<IExposeView>.registerListener(ZeusTransformUtils.wrapperContextForParams(eventListener, IEventListener::class.java, "com.byted.rewardx") as IEventListener)
    }

    /**
     * Only ALIPAY replaces the channel and pay hint texts. Every other type keeps whatever text
     * the layout defines.
     */
    private fun bindChannelHints() {
        when (withdrawType) {
            WithDrawApi.WithdrawType.ALIPAY -> {
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.withdraw_channel_hint, "id", "withdraw_channel_hint"))?.text =
                    ZeusTransformUtils.getResources(this, "com.byted.rewardx").getString(
                        ZeusTransformUtils.mapRes(R.string.withdraw_type_title_alipay, "string", "withdraw_type_title_alipay"))
                findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.withdraw_pay_hint, "id", "withdraw_pay_hint"))?.text =
                    ZeusTransformUtils.getResources(this, "com.byted.rewardx").getString(
                        ZeusTransformUtils.mapRes(R.string.withdraw_hint_alipay, "string", "withdraw_hint_alipay"))
            }
            else -> {
            }
        }
    }


    /**
     * Performs the timed dismiss. It returns early when the activity is already finishing, for
     * example after the close button, so onDismiss and onEnd are reported only once.
     */
    private class DismissRunnable(activity: WithDrawResultDialogActivity) : Runnable {
        private val activity = ZeusTransformUtils.wrapperContextForParams(activity, WithDrawResultDialogActivity::class.java, "com.byted.rewardx") as WithDrawResultDialogActivity

        override fun run() {
            if (activity.isFinishing) return
            activity.finish()
            RedManager.onDismiss(DialogType.WITHDRAW)
            RedManager.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS)
        }
    }

    /**
     * Reports the close click before finishing, then reports the same dismiss and success end as
     * the timed path.
     */
    private class CloseClickListener(activity: WithDrawResultDialogActivity) : View.OnClickListener {
        private val activity: WithDrawResultDialogActivity = ZeusTransformUtils.wrapperContextForParams(activity, WithDrawResultDialogActivity::class.java, "com.byted.rewardx") as WithDrawResultDialogActivity
        override fun onClick(v: View?) {
            RedManager.onCloseClick(DialogType.WITHDRAW)
            activity.finish()
            RedManager.onDismiss(DialogType.WITHDRAW)
            RedManager.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS)
        }
    }
}
