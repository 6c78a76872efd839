/*
 * Presents a sign-in reward dialog from a SigninModel. attachView stores the view, then fills in
 * the title, streak subtitle, button text and day row, so nothing renders before a view is
 * attached. The title and button text are sized to fit fixed widths, and fixed default strings
 * replace them when they cannot fit. When the model has both an ad rit and a task key, rendering
 * sends a show event and requests the reward video, and watchAd later plays it through
 * CommonAdLoader before dismissing. After detach clears the view, every view call becomes a no-op.
 */
package com.tt.ug.reward.game

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import org.json.JSONObject

class SigninItemWrapper(val mModel: SigninModel) : SigninPresenter {
    private var view: SigninView? = null
    override fun attachView(view: SigninView) {
        this.view = view
        renderTitle()
        renderSignInDays()
        renderMessage()
        // currentDay is treated as 1-based, so subtracting one gives the view a 0-based index; day
        // 3 of a streak becomes index 2.
        this.view?.showDays(mModel.days, mModel.currentDay - 1, mModel.isSignedToday)
    }

    override fun detach() {
        view = null
    }

    private fun renderSignInDays() {
        val dynamicSize = ViewUtils3.spToPx(12f)
        val days = "已连续签到" + mModel.currentDay + "天"
        view?.setSubtitle(dynamicSize, days)
    }

    private fun renderTitle() {
        val info = mModel.adInfo
        var fixedSize = ViewUtils3.spToPx(20f)
        var message: CharSequence = ""
        // With both parts present they are joined by a space, and the span runs from the first
        // part's length to the end; "A"+" "+"B" colors indices 1 to 3, so the space and the second
        // part show in red.
        if (info.displayTitleFirst.isNotEmpty() && info.displayTitleSecond.isNotEmpty()) {
            message = SpannableString(info.displayTitleFirst + " " + info.displayTitleSecond)
            message.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4242")),
                info.displayTitleFirst.length,
                message.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (info.displayTitleFirst.isNotEmpty()) {
            message = info.displayTitleFirst
        }
        if (message.isEmpty()) {
            message = "恭喜发财"
        }
        // The title gets a 260dp width with a 16sp floor; takeIf turns a zero or negative result
        // into null.
        val fontSize =
            PendantViewHelper.fitTextSize(fixedSize, message.toString(), ViewUtils3.dipToPx(view?.getContext(), 260f).toInt(), ViewUtils3.spToPx(16f))
                .takeIf { it > 0 }
        // Fall back to the default title when the text does not fit
        if (fontSize != null) {
            fixedSize = fontSize
        } else {
            message = "恭喜发财"
        }
        view?.setTitle(fixedSize, message)
    }

    private fun renderMessage() {
        val info = mModel.adInfo
        var defaultSize = ViewUtils3.spToPx(16f)
        // The show event and the ad request happen only when both rit and task key are non-empty,
        // the same check watchAd uses before playing.
        if (info.adRit.length > 0 && info.adTaskKey.isNotEmpty()) {
            set3DotCalled()
            requestRewardAd(info.adRit)
        }
        var text = "好的"
        if (info.displayBtn.isNotEmpty()) {
            // The button gets a 240dp width with a 12sp floor, and the server text is used only
            // when a positive size comes back.
            val fontSize =
                PendantViewHelper.fitTextSize(
                    defaultSize,
                    info.displayBtn,
                    ViewUtils3.dipToPx(view?.getContext(), 240f).toInt(),
                    ViewUtils3.spToPx(12f)
                ).takeIf { it > 0 }
            // Keep the default button text when the text does not fit
            if (fontSize != null) {
                defaultSize = fontSize
                text = info.displayBtn
            }
        }
        view?.setButtonText(defaultSize, text)
    }

    override fun watchAd() {
        val info = mModel.adInfo
        if (info.adRit.length > 0 && info.adTaskKey.isNotEmpty()) {
            openRewardAd()
        }
        // The dialog is dismissed whether or not an ad was started.
        view?.dismiss()
    }

    override fun close() {
        view?.dismiss()
    }

    override fun requestRewardAd(rit: String) {
        SigninPresenter.SigninPresenterUtils.requestRewardVideo(this, rit)
    }

    private fun openRewardAd() {
        // Without an attached view that has an activity, no ad is started.
        val activity = view?.getActivity() ?: return
        val ctx = JSONObject().also {
            it.put("task_key", mModel.adInfo.adTaskKey)
            it.put("ad_rit", mModel.adInfo.adRit)
            it.put("ad_alias_position", "box")
        }
        val request = CommonAdLoader.ExcitingVideoAdRequest(
            mModel.adInfo.adRit,
            ctx,
            "sign_in")
        val listener = SignInAdCallback()
        CommonAdLoader.startExcitingVideoAdWithTask(
            activity, request, mModel.adInfo.adTaskKey, null, false, listener
        )
    }

    private fun set3DotCalled() {
        val called = LuckyCatConfigManager.getInstance()
        called.sendEvent("inspire_ad_again_show", JSONObject().apply {
            put("task_name", "sign_in")
        })
    }

    /**
     * Only failure is handled, with a toast; the reward and close callbacks do nothing.
     */
    class SignInAdCallback : RewardAdListener {
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            val mgr = LuckyCatConfigManager.getInstance()
            mgr.showToast(mgr.getContext(), "播放失败，请稍后重试")
        }

        override fun onRewarded(isAwardAgain: Boolean) {
        }

        override fun onTaskRewarded(isAwardAgain: Boolean) {
        }

        override fun onTaskRewardFailed(isAwardAgain: Boolean) {
        }

        override fun onRewardClosed(rewarded: Boolean) {
        }
    }
}
