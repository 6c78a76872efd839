/*
 * Shows a completion dialog as an activity, started by startActivity with a DoneDialogModel stored
 * under the "model" extra. onCreate inflates the layout and wires the views. It then binds the
 * model, or finishes if the extra is missing. bindModel picks the icon, title and tag, and
 * bindButton chooses one of two button paths. On the reward path, a confirm click shows a rewarded
 * video, and RewardAdCallback asks TaskRewardHelper for the reward. On the other path, the button
 * just closes the dialog. Every close goes through finish, which reports endStatus to the
 * registered listener and to EventReporter.
 */
package com.bytedance.ug.sdk.luckycat.impl.common_done_dialog

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.BaseActivity
import com.tt.ug.le.game.DoneDialogModel
import com.tt.ug.le.game.RewardAdManager
import com.tt.ug.le.game.EventReporter
import com.tt.ug.le.game.TaskRewardHelper
import com.tt.ug.le.game.TaskRewardCallback
import com.tt.ug.le.game.CountDownSettings
import com.tt.ug.le.game.TextSizeFitter
import com.tt.ug.le.game.UIUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Dialog-like activity that subclasses can customise through taskName, bindButton and the two
 * reward hooks.
 */
open class CommonDoneDialogActivity : BaseActivity(), IExposeView {

    private var titleView: TextView? = null
    private var buttonView: TextView? = null
    private var tagView: TextView? = null
    private var iconImage: ImageView? = null
    private var bottomButton: TextView? = null
    private var iconView: View? = null
    /**
     * Set only by bindModel; showRewardVideo and RewardAdCallback dereference it with !!, so they
     * rely on bindModel having run.
     */
    private var model: DoneDialogModel? = null
    /**
     * Sent as task_name in every EventReporter event here and passed to showRewardVideoAd; the
     * base value is empty and subclasses can override it.
     */
    open val taskName: String
        get() = ""
    /**
     * "yes" after the confirm or done button, "no" after the close button; it stays null if finish
     * runs for another reason, and finish then sends an empty string.
     */
    var endStatus: String? = null


    //设置监听
    override var mEventListener: IEventListener? = null


    override fun registerListener(eventListener: IEventListener) {
        super.registerListener(eventListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pangrowth_luckycat_dialog_common_done)
        setFinishOnTouchOutside(false)
        // Portrait is requested only below Android O; from O on, no orientation is set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // initViews must run before bindModel, because bindButton may replace the confirm listener
        // that initViews installs.
        initViews()

        mEventListener?.onEvent("show", null)

        val fanResult = intent?.getParcelableExtra<DoneDialogModel>("model")
        if (fanResult != null) {
            bindModel(fanResult)
        } else {
            finish()
            mEventListener?.onEvent("dismiss",null)
        }


    }

    /**
     * Looks up the views, rounds the bottom button to 10dp, and wires the close view and the main
     * button.
     */
    private fun initViews() {
        titleView = findViewById(R.id.pangrowth_tv_dialog_common_done_title)
        buttonView = findViewById(R.id.pangrowth_tv_dialog_common_done_btn)
        tagView = findViewById(R.id.pangrowth_tv_dialog_common_done_tag)
        iconView = findViewById(R.id.pangrowth_v_dialog_common_done_icon)
        bottomButton = findViewById<TextView>(R.id.pangrowth_tv_dialog_common_done_btm_btn)
        bottomButton?.let {
            val radius = UIUtils.dip2Px(this, 10f)
            UIUtils.setCornerRadius(it, radius.toInt())
        }

        findViewById<CountDownView>(R.id.pangrowth_dialog_common_close)?.setOnClickListener(
            CloseClickListener(this)
        )

        // A countdown type of 0 means no countdown; any other type starts one, and the second
        // argument is true only when the type is 1.
        if (CountDownSettings.closeCountDownType() != 0) {
            findViewById<CountDownView>(R.id.pangrowth_dialog_common_close)?.startCountDown(
                CountDownSettings.closeCountDownSeconds(),
                CountDownSettings.closeCountDownType() == 1
            )
        }

        // Default handler for the reward path; bindButton swaps it for DoneClickListener when the
        // reward video is not offered.
        buttonView?.setOnClickListener(ConfirmClickListener(this))

    }

    /**
     * Every way of closing the dialog ends here, so the dismiss event always carries the
     * end_status that the click listeners set before calling finish.
     */
    override fun finish() {

        if (mEventListener != null) {
            val keepParam: MutableMap<String, String> = HashMap()
            keepParam["end_status"] = endStatus ?: ""
            //监听关闭原因
            mEventListener!!.onEvent("dismiss", keepParam)
        }
        EventReporter.onEvent("done_dialog_finish",
            "task_name" to taskName
        )
        super.finish()
    }

    /**
     * The same JSON (task key, amount, ad slot as a string, fixed alias position) is sent with the
     * ad request and kept by the callback for the later reward request.
     */
    private fun showRewardVideo() {
        val obj = JSONObject()
        obj.put("task_key", model!!.taskKey)
        obj.put("amount", model!!.amount)
        obj.put("ad_rit", model!!.adRit.toString())
        obj.put("ad_alias_position", "box")
        RewardAdManager.getInstance().showRewardVideoAd(
            this,
            model!!.adRit.toString(),
            obj,
            taskName,
            RewardAdCallback(this, obj))
    }

    /**
     * Turns ad results into reward requests, keeping first-time awards and award-again results
     * apart.
     */
    private class RewardAdCallback(activity: CommonDoneDialogActivity, obj: JSONObject) :
        IRewardVideoAdCallback {
        private val activity: CommonDoneDialogActivity
        private val obj: JSONObject

        /**
         * Set only when the first-award request succeeds, so later successful ad callbacks no
         * longer request it; a failed request leaves it false and allows a retry.
         */
        @Volatile
        var awarded = false

        @Volatile
        var awardedAgain = false

        init {
            this.activity = activity
            this.obj = obj
        }

        override fun onRewardSuccess(rewardData: RewardData) {
            // Only result code 2 leads to a reward request; every other code is ignored.
            if (rewardData.resultCode != 2) {
                return
            }
            // isAwardAgain chooses the flag, the boolean passed to requestReward and the callback
            // that records success.
            if (!rewardData.isAwardAgain) {
                if (awarded) {
                    return
                }
                val fanResult: DoneDialogModel = activity.model!!
                TaskRewardHelper.requestReward(
                    fanResult.taskKey,
                    obj,
                    false,
                    FirstAwardCallback(this)
                )
            } else {
                if (awardedAgain) {
                    return
                }
                val  fanResult: DoneDialogModel = activity.model!!
                TaskRewardHelper.requestReward(
                    fanResult.taskKey,
                    obj,
                    true,
                    AwardAgainCallback(this)
                )
            }
        }

        /**
         * The error JSON is only logged. The user sees a retry toast, and the dialog stays open so
         * the button can be tapped again.
         */
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            val json = JSONObject()
            try {
                json.put("error_code", errorCode)
                json.put("error_msg", "start exciting video ad error")
                json.put("detail_error_sdk", sdkErrorCode)
                json.put("detail_error_msg", errorMsg)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            RewardAdManager.getInstance().showToast(activity, "播放失败，请稍后重试")
            Logger.e(
                "CommonDoneDialogActivity",
                "start exciting video ad error, error info = $json"
            )
        }

        private class FirstAwardCallback(owner: RewardAdCallback) :
            TaskRewardCallback {
            private val owner: RewardAdCallback

            init {
                this.owner = owner
            }

            override fun onSuccess(reward: RewardMoney) {
                owner.awarded = true
            }

            override fun onFailed(errorCode: Int, errMsg: String) {}
        }

        private class AwardAgainCallback(owner: RewardAdCallback) :
            TaskRewardCallback {
            private val owner: RewardAdCallback

            init {
                this.owner = owner
            }

            override fun onSuccess(reward: RewardMoney) {
                owner.awardedAgain = true
            }

            override fun onFailed(errorCode: Int, errMsg: String) {}
        }
    }

    /**
     * The title and the button are bound here, but the tag appears only if its text is non-empty
     * and fits.
     */
    fun bindModel(model: DoneDialogModel) {
        this.model = model
        // 恭喜
        if (model.status == 0) {
            iconView?.background =
                getDrawable(R.drawable.pangrowth_luckycat_dialog_success_icon)
        } else {
            //很遗憾
            iconView?.background =
                getDrawable(R.drawable.pangrowth_luckycat_dialog_fail_icon)
        }
        val title: CharSequence
        //            红包数值
        if (model.title.isNotEmpty() && model.highlightText.isNotEmpty()) {
            title = SpannableString(model.title + " " + model.highlightText)
            title.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4242")),
                model.title.length,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (model.title.isNotEmpty()) {
            title = model.title
        } else {
            title = "恭喜发财"
        }
            val measureTextSize = TextSizeFitter.fitTextSize(
                titleView?.textSize?.toInt() ?: 0,
                title.toString(),
                UIUtils.dip2Px(this, 260f).toInt(),
                UIUtils.sp2Px(16f),
            )
            // A fitted size is applied in pixels only when it is non-null and positive; otherwise
            // the fallback title is shown at the view's current size.
            if (measureTextSize != null && measureTextSize > 0) {
                titleView?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    measureTextSize.toFloat()
                )
                titleView?.setText(title)
            } else {
                titleView?.setText("恭喜发财")
            }
            bindButton(buttonView, model)
            if (model.tagText.isNotEmpty()) {
                var measureTextSize = TextSizeFitter.fitTextSize(
                    tagView?.textSize?.toInt() ?: 0,
                    model.tagText,
                    UIUtils.dip2Px(this, 100f).toInt(),
                    UIUtils.sp2Px(8f),
                )
                // If fitting fails, the tag is neither filled nor made visible and keeps its
                // layout visibility.
                if (measureTextSize != null && measureTextSize > 0) {
                    tagView?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        measureTextSize.toFloat()
                    )
                    tagView?.setText(model.tagText)
                    tagView?.visibility = View.VISIBLE
                }

            }

        EventReporter.onEvent("done_dialog_show",
            "task_name" to taskName
        )


    }

    /**
     * Preloads the ad for the model's slot. VideoAdCallback ignores both outcomes, so a failed
     * preload only shows up when showRewardVideo runs.
     */
    private fun loadRewardVideo(fanResult: DoneDialogModel) {
        RewardAdManager.getInstance().loadRewardVideoAd(this, fanResult.adRit.toString(),
            JSONObject(), VideoAdCallback())
    }

    /**
     * The reward path needs all four conditions: video enabled, a non-empty task key, a non-zero
     * ad slot and a positive amount.
     */
    open fun bindButton(button: TextView?, model: DoneDialogModel) {
        if (model.enableRewardVideo && model.taskKey
                .isNotEmpty() && model.adRit != 0 && model.amount > 0
        ) {
            onRewardPrepare()
            loadRewardVideo(model)
            button?.text = "看视频再领最高666金币"
        } else {
            // Replaces the ConfirmClickListener from initViews, so on this path a tap only closes
            // the dialog.
            button?.setOnClickListener(DoneClickListener(this))
            button?.text = "好的"
        }
        // A non-empty buttonText overrides the fixed label from either branch, but only if the
        // text fits.
        if (model.buttonText.isNotEmpty()) {
            val measureTextSize = TextSizeFitter.fitTextSize(
                button?.textSize?.toInt() ?: 0,
                model.buttonText,
                UIUtils.dip2Px(this, 240f).toInt(),
                UIUtils.sp2Px(12f),
            )
            if (measureTextSize != null && measureTextSize > 0) {
                button?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    measureTextSize.toFloat()
                )
                button?.setText(model.buttonText)
            }
        }

    }


    /**
     * Empty hooks for subclasses: onRewardPrepare runs when the reward path is chosen, and
     * onRewardDone runs on each confirm click just before the video is shown.
     */
    open fun onRewardPrepare() {}
    open fun onRewardDone() {}

    override fun onDestroy() {
        super.onDestroy()
        // Stops any countdown started in initViews.
        findViewById<CountDownView>(R.id.pangrowth_dialog_common_close)?.cancelCountDown()
    }

    private class VideoAdCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {}
        override fun onRewardFail(errCode: Int, errMsg: String?, code: Int) {}
    }

    /**
     * Left empty so the back key cannot dismiss the dialog; together with
     * setFinishOnTouchOutside(false), only the buttons can close it.
     */
    override fun onBackPressed() {    }

    companion object {
        const val TAG = "CommonDoneDialogActivity"

        fun startActivity(context: Context, model: DoneDialogModel) {
            val t = context
            val intent = Intent(t, CommonDoneDialogActivity::class.java)
            intent.putExtra("model", model)
            // NEW_TASK lets callers start the activity from a non-Activity context, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            t.startActivity(intent)
        }
    }

    /**
     * Does not finish the dialog, so it stays open while the video plays and after it ends.
     */
    private class ConfirmClickListener(val target: CommonDoneDialogActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            target.endStatus = "yes"
            target.onRewardDone()
            target.showRewardVideo()
            EventReporter.onEvent("done_dialog_click",
                "button_name" to "confirm",
                "task_name" to target.taskName
            )
        }

    }

    private class DoneClickListener(val target: CommonDoneDialogActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            target.endStatus = "yes"
            // finish runs before the click is reported, so listeners receive dismiss and
            // done_dialog_finish ahead of done_dialog_click.
            target.finish()
            EventReporter.onEvent("done_dialog_click",
                "button_name" to "confirm",
                "task_name" to target.taskName
            )
        }

    }

    private class CloseClickListener(val target: CommonDoneDialogActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Marks the close as declined before finish reads endStatus.
            target.endStatus = "no"
            target.finish()
            EventReporter.onEvent("done_dialog_click",
                "button_name" to "close",
                "task_name" to target.taskName
            )

        }
    }
}
