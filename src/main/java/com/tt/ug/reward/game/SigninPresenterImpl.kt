/*
 * Drives the sign-in dialog from a SigninModel. attachView fills the title, subtitle, button and
 * day row. watchAd plays a rewarded video through CommonAdLoader and, once it pays out, asks
 * SigninRequester2 to sign in. A confirmed sign-in replaces the model and redraws; other outcomes
 * dismiss the view and report to the optional RewardDialogListener.
 */
package com.tt.ug.reward.game

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import org.json.JSONObject

class SigninPresenterImpl(mModel: SigninModel) : SigninPresenter {

    /**
     * Null after detach; every call goes through ?., so callbacks arriving late leave the view
     * untouched.
     */
    private var view: SigninView? = null

    var listener: RewardDialogListener? = null

    /**
     * Replaced only when a sign-in result for the same day confirms today is signed.
     */
    var model: SigninModel = mModel

    override fun attachView(view: SigninView) {
        this.view = view
        updateTitle()
        updateSubtitle()
        updateButton()
        // The day row takes a zero-based index, so currentDay 3 is passed as 2.
        this.view?.showDays(
            model.days,
            model.currentDay - 1,
            model.isSignedToday
        )
    }

    override fun detach() {
        view = null
    }

    override fun requestRewardAd(rit: String) {
        SigninPresenter.SigninPresenterUtils.requestRewardVideo(this, rit)
    }

    /**
     * Uses a plain title when either part is missing. Otherwise it joins both parts with a space
     * and colours everything from the end of the first part, including the space, then fits the
     * text to 260dp.
     */
    private fun updateTitle() {
        val taskInfo = model.adInfo
        var title: CharSequence = ""
        var fontSize = ViewUtils3.spToPx(20f).toInt()
        title = if (taskInfo.displayTitleFirst.isNullOrEmpty() || taskInfo.displayTitleSecond.isNullOrEmpty()) {
            // The second part is dropped here: first "A" with an empty second part shows "A", and
            // an empty first part shows the fixed greeting.
            taskInfo.displayTitleFirst.ifEmpty { "恭喜发财" }
        } else {
            // subtitle part is highlighted in red
            SpannableString(
                "${taskInfo.displayTitleFirst} ${taskInfo.displayTitleSecond}"
            ).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF4242")),
                    taskInfo.displayTitleFirst.length,
                    this.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // fit the text into the available width; fall back to the default title if it can't fit
        val titleSize = PendantViewHelper.measureText(
            fontSize,
            title.toString(),
            ViewUtils3.dipToPx(view?.getContext(), 260f).toInt(),
            ViewUtils3.spToPx(16f).toInt()
        ).takeIf { it > 0 }
        // A result of zero or less means the text does not fit even at the 16sp floor, so the 20sp
        // default stays and the title text falls back.
        fontSize = titleSize ?: fontSize
        if (titleSize == null) {
            title = "恭喜发财"
        }
        view?.setTitle(fontSize, title)
    }

    /**
     * Until today is signed, the streak shown is one less than currentDay: currentDay 4 shows 3
     * when unsigned and 4 when signed.
     */
    private fun updateSubtitle() {
        var dayCount = model.currentDay
        if (!model.isSignedToday) {
            dayCount--
        }
        view?.setSubtitle(ViewUtils3.spToPx(12f).toInt(), "已连续签到${dayCount}天")
    }

    private fun updateButton() {
        val taskInfo = model.adInfo
        var fontSize = ViewUtils3.spToPx(16f).toInt()
        // A non-empty rit logs a re-show event and requests a reward video each time the button is
        // refreshed, including the refresh after a successful sign-in.
        if (taskInfo.adRit.isNotEmpty()) {
            LuckyCatConfigManager.getInstance()
                .sendEvent("inspire_ad_again_show", JSONObject().also {
                    it.put("task_name", "sign_in")
                })
            requestRewardAd(taskInfo.adRit)
        }
        // displayBtn is used only if it fits 240dp at 12sp or more. Empty text or a failed fit
        // yields the default label at 16sp.
        val btnText = taskInfo.displayBtn.takeIf { it.isNotEmpty() }?.let {
            val btnTextSize = PendantViewHelper.measureText(
                fontSize,
                it,
                ViewUtils3.dipToPx(view?.getContext(), 240f).toInt(),
                ViewUtils3.spToPx(12f).toInt()
            ).takeIf { it > 0 }
            fontSize = btnTextSize ?: fontSize
            btnTextSize?.let { taskInfo.displayBtn }
        } ?: "好的"
        view?.setButtonText(fontSize,btnText)
    }

    override fun close() {
        view?.dismiss()
        // Cancel is reported only when the dialog is closed before today is signed.
        if (!model.isSignedToday) listener?.onCancel()
    }

    override fun watchAd() {
        val rit = model.adInfo.adRit
        if (rit.isNotEmpty()) {
            // false is passed as the ad starts and true once its callback runs; the view decides
            // what each value shows.
            view?.setLoading(false)
            showRewardAd {
                view?.setLoading(true)
                // it is true only when onRewardClosed reports a reward. A failure or an unrewarded
                // close reports -1 and shows a toast.
                if (it) {
                    requestSignIn()
                } else {
                    listener?.onFail(-1, "")
                    LuckyCatConfigManager.getInstance().showToast(
                        LuckyCatConfigManager.getInstance().context,
                        "播放失败，请稍后重试"
                    )
                }
            }
        } else {
            // Without a rit there is no ad, so the button just dismisses the dialog and nothing is
            // reported.
            view?.dismiss()
        }
    }

    private fun showRewardAd(function: (Boolean) -> Unit) {
        // With no view or no activity, no ad starts and the callback never runs, so loading is
        // never set back to true.
        view?.getActivity()?.let {
            CommonAdLoader.startExcitingVideoAd(
                context = it,
                adRequest = CommonAdLoader.ExcitingVideoAdRequest(
                    rit = model.adInfo.adRit,
                    extra = JSONObject().also {
                        it.put("ad_rit", model.adInfo.adRit)
                        it.put("ad_alias_position", "box")
                        it.put("ad_alias_position", "box")
                    },
                    enterFrom = "sign_in"
                ),
                callback = RewardAdCallback(function)
            )
        }
    }

    private fun requestSignIn() {
        SigninRequester2.requestSignIn(null, object: SigninDoneListener {
            override fun onDone(model: SigninModel) {
                LuckyCatConfigManager.getInstance().sendEvent(
                    "do_task_done",
                    JSONObject().apply {
                        put("task_name", "sign_in")
                        put("source", "client")
                    }
                )
                // The result is taken only if its currentDay equals the shown one and today is
                // signed; any other result dismisses the view and reports -1.
                if (model.currentDay == this@SigninPresenterImpl.model.currentDay) {
                    if (model.isSignedToday) {
                        this@SigninPresenterImpl.model = model
                        updateTitle()
                        updateSubtitle()
                        updateButton()
                        view?.setDays(this@SigninPresenterImpl.model.days, this@SigninPresenterImpl.model.currentDay - 1)
                        // The wallet refresh needs a root view. Without one it is skipped, but
                        // onExpose still fires.
                        view?.getRootView()?.let {
                            ServiceManager.getInstance().getService(IWalletService::class.java)
                                ?.notifyUpdateWallet(null, it, EmptyWalletCallback())
                        }
                        listener?.onExpose(null)
                        return
                    }
                }
                view?.dismiss()
                listener?.onFail(-1, "")
            }

            override fun onFail(status: Int, message: String) {
                view?.dismiss()
                listener?.onFail(status, message)
            }

        })
    }

    class EmptyWalletCallback: OverlayCallback {
        override fun onUpdated() {
        }

    }

    /**
     * Collapses the ad outcomes into one Boolean: the rewarded flag on close and false on failure.
     * The other reward hooks do nothing.
     */
    class RewardAdCallback(private val function: (Boolean) -> Unit) : RewardAdListener {
        override fun onRewardClosed(rewarded: Boolean) {
            function(rewarded)
        }

        override fun onRewardFail(
            errorCode: Int,
            errorMsg: String?,
            sdkErrorCode: Int
        ) {
            function(false)
        }

        override fun onRewarded(isAwardAgain: Boolean) {
        }

        override fun onTaskRewarded(isAwardAgain: Boolean) {
        }

        override fun onTaskRewardFailed(isAwardAgain: Boolean) {
        }
    }
}
