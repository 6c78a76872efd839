/*
 * A done-task dialog in the luckycat dialog style. bind fills the title, an optional tag and the
 * button from a RewardTask, then shows the dialog. For ad tasks with a rit, the button plays a
 * reward video through ConfigManager. Once the video reports result 2, the button requests the ad
 * task's reward money and toasts the amount. show and dismiss also send "show" and "dismiss" to
 * mEventListener.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import org.json.JSONObject

/**
 * Dialog that shows the reward of a done task. When the task offers a reward video, its button
 * plays it ("watch again") and claims the ad's reward.
 */
abstract class BaseTaskDialog(activity: Activity) : Dialog(
    activity,
    ZeusTransformUtils.mapRes(R.style.pangrowth_luckycat_dialog, "style", "pangrowth_luckycat_dialog")
), IExposeView {

    override var mEventListener: IEventListener? = null

    private var task: RewardTask? = null
    private val titleView: TextView?
    private val buttonView: TextView?
    private val tagView: TextView?

    init {
        // Touching outside does not close the dialog; the close view and the button do.
        setCanceledOnTouchOutside(false)
        setContentView(ZeusTransformUtils.mapRes(R.layout.pangrowth_luckycat_dialog_common_done, "layout",
            "pangrowth_luckycat_dialog_common_done"))
        // playAgain reads ownerActivity and returns without playing when it is null, so it is set
        // here.
        ownerActivity = activity
        titleView = findViewById(R.id.pangrowth_tv_dialog_common_done_title)
        buttonView = findViewById(R.id.pangrowth_tv_dialog_common_done_btn)
        tagView = findViewById(R.id.pangrowth_tv_dialog_common_done_tag)
        findViewById<View>(R.id.pangrowth_dialog_common_close)?.setOnClickListener { dismiss() }
    }

    /** The task name sent with the dialog's events. */
    abstract fun taskName(): String

    /** The "watch again" button was shown. */
    open fun onAgainShow() {
    }

    /** The "watch again" button was clicked. */
    open fun onAgainClick() {
    }

    /** Shows the task's reward: the title, then the amount. */
    fun bind(task: RewardTask) {
        this.task = task
        // Example: rewardType "rmb", amount 30 and an empty displayTitleFirst give "恭喜获得 30元". Any
        // other rewardType shows 金币.
        val unit = if (task.rewardType == "rmb") "元" else "金币"
        titleView?.text = if (task.displayTitleFirst.isNotEmpty()) {
            "${task.displayTitleFirst} ${task.rewardAmount}$unit"
        } else {
            "恭喜获得 ${task.rewardAmount}$unit"
        }
        // The tag is only ever made visible here and never hidden. An empty tag leaves the
        // layout's own visibility.
        if (task.displayTag.isNotEmpty()) {
            tagView?.text = task.displayTag
            tagView?.visibility = View.VISIBLE
        }
        // Without the ad flag and a nonzero rit, the button only dismisses.
        if (task.isAd && task.rit != 0) {
            buttonView?.text = task.displayBtn
            buttonView?.setOnClickListener {
                onAgainClick()
                // playAgain starts the video on ownerActivity before the dialog is dismissed.
                playAgain(task)
                dismiss()
            }
            onAgainShow()
        } else {
            buttonView?.setOnClickListener { dismiss() }
        }
        show()
    }

    private fun playAgain(task: RewardTask) {
        val activity = ownerActivity ?: return
        // The same params go to both the video request and the reward request. The rit is passed
        // as a string in both places.
        val params = JSONObject().put("ad_rit", task.rit.toString()).put("task_key", task.adTaskKey)
        ConfigManager.getInstance().showRewardVideoAd(activity, task.rit.toString(), params, taskName(),
            object : IRewardVideoAdCallback {
                override fun onRewardSuccess(rewardData: RewardData) {
                    // 2: the video was watched long enough for its reward.
                    if (rewardData.resultCode == 2 && !rewardData.isAwardAgain) {
                        // Money is only requested when the result code is 2 and the result is not
                        // an award-again one.
                        RewardMoneyRequester.requestRewardMoney(task.adTaskKey, params, true, object : RewardMoneyCallback {
                            override fun onSuccess(reward: RewardMoney) {
                                UiHelper.getInstance().showToast(activity, "恭喜获得${reward.amount}金币")
                            }

                            // A failed claim shows nothing to the user.
                            override fun onFail(code: Int, errMsg: String) {
                            }
                        })
                    }
                }

                // A failed video is ignored; the dialog has already been dismissed by then.
                override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                }
            })
    }

    override fun show() {
        super.show()
        // The event is sent after super.show returns.
        mEventListener?.onEvent("show", null)
    }

    override fun dismiss() {
        super.dismiss()
        mEventListener?.onEvent("dismiss", null)
    }
}
