/*
 * Displays an unopened red packet using the title, amount, unit and tag passed by startActivity,
 * and hands the user's choice to RedManager. Open reports the click, closes the page and asks
 * RedManager to open the packet. Close ends the flow with an unknown status. Touching outside and
 * the back key do not dismiss the page, so the user leaves through one of the two buttons.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.tt.ug.le.game.MoneyUtils
import com.tt.ug.reward.game.RewardActivity

/**
 * The red packet before it is opened: the server's title, amount and tag. Opening it lets
 * RedManager claim the reward and show the done dialog; closing it ends the flow.
 */
class RedPacketDialogActivity : RewardActivity() {

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_AMOUNT = "amount"
        private const val EXTRA_UNIT = "unit"
        private const val EXTRA_TAG = "tag"

        fun startActivity(context: Context, title: String, amount: Int, unit: String, tag: String) {
            val intent = Intent(context, RedPacketDialogActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_AMOUNT, amount)
            intent.putExtra(EXTRA_UNIT, unit)
            intent.putExtra(EXTRA_TAG, tag)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ZeusTransformUtils.startActivity(context, intent, "com.byted.rewardx")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ZeusTransformUtils.mapRes(R.layout.pangrowth_luckycat_dialog_red_packet, "layout", "pangrowth_luckycat_dialog_red_packet"))
        setFinishOnTouchOutside(false)
        val unit = intent.getStringExtra(EXTRA_UNIT) ?: ""
        findViewById<TextView>(R.id.pangrowth_dialog_red_packet_title).text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        // The amount goes through MoneyUtils.format and the unit is appended unchanged. A missing
        // amount is formatted as 0.
        findViewById<TextView>(R.id.pangrowth_dialog_red_packet_amount).text =
            MoneyUtils.format(intent.getIntExtra(EXTRA_AMOUNT, 0)) + unit
        val tag = intent.getStringExtra(EXTRA_TAG)
        // The tag view is made visible only for a non-empty tag; otherwise it keeps the visibility
        // set in the layout.
        if (!tag.isNullOrEmpty()) {
            findViewById<TextView>(R.id.pangrowth_dialog_red_packet_tag).apply {
                text = tag
                visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.pangrowth_dialog_red_packet_open).setOnClickListener {
            RedManager.onOpenClick()
            finish()
            // The application context is used because this activity is already finishing when
            // RedManager opens the packet.
            RedManager.openRedPacket(applicationContext)
        }
        findViewById<View>(R.id.pangrowth_dialog_red_packet_close).setOnClickListener {
            finish()
            RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
        }
    }

    // the back key does not dismiss the red packet
    override fun onBackPressed() {}
}
