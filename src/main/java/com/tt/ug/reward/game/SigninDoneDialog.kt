/*
 * A full-screen dialog that cannot be cancelled by back or outside taps, and serves as the view
 * for a SigninPresenter. Construction inflates the layout, binds views, routes the close control
 * to presenter.close() and the button to presenter.watchAd(), then attaches itself to the
 * presenter. The presenter fills it through the text setters, showDays/setDays and setLoading,
 * which write straight into the bound views. show and dismiss notify any registered event listener
 * and send tracking events. The attach in init is paired with presenter.detach() in dismiss.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.signin.SigninProgressView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import org.json.JSONObject

/**
 * SigninDoneDialog 签到完成弹窗，展示每日奖励进度
 */
internal class SigninDoneDialog(context: Context, val presenter: SigninPresenter) :
    Dialog(context, R.style.pangrowth_luckycat_dialog), IExposeView, SigninView {
    companion object {
        const val MESSAGE_PREFIX = "恭喜你获得 "

        const val TAG = "SigninProgressDialog"
    }


    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var buttonView: TextView? = null
    private var tagView: TextView? = null
    private var iconView: ImageView? = null
    private var progressView: SigninProgressView? = null

    private var state: SigninModel? = null

    private val paint = Paint()

    override var mEventListener: IEventListener? = null

    init {
        // These flags let the layout extend past the screen limits and behind a translucent status
        // bar instead of being inset by it.
        getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        getWindow()?.getDecorView()?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        setCanceledOnTouchOutside(false)
        setContentView(R.layout.pangrowth_luckycat_dialog_signin_done)

        (ActivityUtils.getActivity(context) as? Activity)?.let { activity ->
            setOwnerActivity(activity)
        }

        // bindViews must follow setContentView because findViewById needs the inflated layout.
        bindViews()
    }

    override fun registerListener() {
        super.registerListener()
    }

    override fun registerListener(eventListener: IEventListener) {
        super.registerListener(eventListener)
    }


    private fun bindViews() {
        titleView =
            findViewById<TextView>(R.id.pangrowth_tv_dialog_signin_done_title)
        subtitleView =
            findViewById<TextView>(R.id.pangrowth_tv_dialog_signin_done_subtitle)
        buttonView =
            findViewById<TextView>(R.id.pangrowth_tv_dialog_signin_done_btn)
        tagView =
            findViewById<TextView>(R.id.pangrowth_tv_dialog_signin_done_tag)
        progressView =
            findViewById<SigninProgressView>(R.id.pangrowth_tv_dialog_signin_done_pb)

        // Closing goes through presenter.close() rather than calling dismiss directly here.
        findViewById<CountDownView>(R.id.pangrowth_dialog_signin_close)?.setOnClickListener { presenter.close() }
        // A countdown starts only for a nonzero close type, and only type 1 passes true as the
        // second argument. For example, type 2 starts it with false.
        if (LuckyCatSettingsManager.dialogCloseTypeExport != 0) {
            findViewById<CountDownView>(R.id.pangrowth_dialog_signin_close)?.startCountDown(
                LuckyCatSettingsManager.dialogCloseCountDownExport,
                LuckyCatSettingsManager.dialogCloseTypeExport == 1
            )
        }
        // Together with setCanceledOnTouchOutside(false), this leaves the close control as the
        // only way to close the dialog from the UI.
        setCancelable(false)

        buttonView?.setOnClickListener { presenter.watchAd() }

        // attachView runs last, so every view field is already bound if the presenter calls back
        // at once.
        presenter.attachView(this)
    }

    override fun show() {
        super.show()
        mEventListener?.onEvent("show", null)
        EventTracker2.sendEvent("done_dialog_show", "task_name" to "sign_in")
    }

    /**
     * The size is read as raw pixels, so 48 gives 48px text at any screen density; the subtitle
     * and button setters do the same.
     */
    override fun setTitle(size: Int, text: CharSequence) {
        titleView?.let {
            it.text = text
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    override fun setSubtitle(size: Int, text: CharSequence) {
        subtitleView?.let {
            it.text = text
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    override fun setButtonText(size: Int, text: CharSequence) {
        buttonView?.let {
            it.text = text
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    /**
     * Forwards the caller's enabled flag to progressView.a; setDays below always passes true.
     */
    override fun showDays(days: List<DayReward>, day: Int, enabled: Boolean) {
        progressView?.a(days, day, enabled)
    }

    // Called once today is signed.
    override fun setDays(days: List<DayReward>, day: Int) {
        progressView?.a(days, day, true)
    }

    override fun getActivity(): Activity? = ownerActivity

    /**
     * The flag goes straight to setEnabled, so true enables the button and false disables it.
     */
    override fun setLoading(enabled: Boolean) {
        buttonView?.setEnabled(enabled)
    }

    /**
     * Returns the progress view rather than the layout root, or null if that id is not found.
     */
    override fun getRootView(): View? = progressView


    /**
     * The rit is passed as a String, together with an empty JSONObject, the "sign_in" label and a
     * new RewardVideoCallback.
     */
    private fun requestRewardAd(task: SigninAdTask) {
        LuckyCatConfigManager.getInstance().showRewardVideoAd(
            ownerActivity,
            task.rit.toString(),
            JSONObject(),
            "sign_in",
            RewardVideoCallback()
        )
    }

    /**
     * Each dismiss call notifies the listener, sends the finish event and detaches the presenter.
     */
    override fun dismiss() {
        super.dismiss()
        mEventListener?.onEvent("dismiss", null)
        EventTracker2.sendEvent("done_dialog_finish", "task_name" to "sign_in")
        presenter.detach()
    }


    class RewardVideoCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        }
    }
}
