/*
 * Shows a full-screen sign-in dialog whose text comes from a SigninModel and which routes each of
 * its three click targets into a sign-in request. The caller must use showWithDetail, which fills
 * the views, stores the callback and the detail id, then shows the dialog. The video button starts
 * a rewarded video ad keyed by that stored id and submits sign-in once the ad resolves. The other
 * text target submits sign-in straight away. A successful sign-in swaps this dialog for a
 * SigninDoneDialog, refreshes the wallet and sends a task-done event, while a failure goes to the
 * callback's onFail.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils.mapRes
import com.bytedance.pangle.transform.ZeusTransformUtils.preCheckCast
import com.bytedance.pangle.transform.ZeusTransformUtils.wrapperContext
import com.bytedance.pangle.transform.ZeusTransformUtils.wrapperContextForParams
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

class SigninDialog(mContext: Context) : Dialog(
    wrapperContextForParams(mContext, Context::class.java, "com.byted.rewardx") as Context,
    mapRes(R.style.pangrowth_luckycat_dialog, "style", "pangrowth_luckycat_dialog")
) {

    /**
     * Holds the detail id from showWithDetail, not a time; it stays null until that call, and null
     * or 0 makes the video button do nothing.
     */
    private var remainingSeconds: Int? = null
    /**
     * Assigned only in showWithDetail, so callbacks fired before that reach no listener because
     * every use goes through a safe call.
     */
    private var callback: RewardDialogListener? = null
    /**
     * Wrapped form of the constructor context; used both to find the owner activity and as the
     * context for loading the video ad.
     */
    val mContext: Context = wrapperContext(
        wrapperContextForParams(mContext, Context::class.java, "com.byted.rewardx"),
        "com.byted.rewardx"
    ) as Context

    companion object {
        const val TAG = "RadicalSigninDialog"
    }

    /**
     * Window flags let the layout draw under the status bar, and outside touches cannot cancel the
     * dialog, so it closes only through its own click handlers.
     */
    init {
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setCanceledOnTouchOutside(false)
        setContentView(
            mapRes(
                R.layout.pangrowth_luckycat_radical_dialog_signin,
                "layout",
                "pangrowth_luckycat_radical_dialog_signin"
            )
        )

        (preCheckCast(wrapperContext(
            ActivityUtils.getActivity(this.mContext),
            "com.byted.rewardx"
        ), Activity::class.java, "com.byted.rewardx") as Activity?)?.let { ownerActivity = it }

        // Must run after setContentView, since the view lookups inside return null before the
        // layout is inflated; ownerActivity has just been set only if an activity was found for
        // mContext.
        bindViews()
    }

    /**
     * Wires the close countdown view, the video button frame and the message text; each view is
     * looked up through mapRes and cast, so a missing id fails here at construction.
     */
    private fun bindViews() {
        (preCheckCast(findViewById<CountDownView>(
            mapRes(R.id.iv_close, "id", "iv_close")
        ), CountDownView::class.java, "com.byted.rewardx") as CountDownView)
            .setOnClickListener(
                preCheckCast(object : View.OnClickListener {
                    // Calls onCancel before dismiss, and the close-click event is sent after the
                    // dialog is already dismissed.
                    override fun onClick(v: View?) {
                        (callback)?.onCancel()
                        Logger.d("SigninHelper", "RadicalSigninDialog onClose")
                        this@SigninDialog.dismiss()
                        reportClickZone("close")
                    }

                }, View.OnClickListener::class.java, "com.byted.rewardx") as View.OnClickListener
            )

        (preCheckCast(findViewById<FrameLayout>(
            mapRes(R.id.fl_video_btn, "id", "fl_video_btn")
        ), FrameLayout::class.java, "com.byted.rewardx") as FrameLayout)
            .setOnClickListener(
                preCheckCast(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        reportClickZone("ad")
                        // Copied to a local so the null check and smart cast hold; for example a
                        // stored id of 1234 requests the ad with rit "1234".
                        val id = remainingSeconds
                        if (id != null && id != 0) {
                            requestTask(id.toString())
                        }
                    }

                }, View.OnClickListener::class.java, "com.byted.rewardx") as View.OnClickListener
            )

        (preCheckCast(findViewById<TextView>(
            mapRes(R.id.tittle_msg, "id", "tittle_msg")
        ), TextView::class.java, "com.byted.rewardx") as TextView)
            .setOnClickListener(
                preCheckCast(object : View.OnClickListener {
                    // Submits sign-in with no extra payload and dismisses at once, without waiting
                    // for the request's result.
                    override fun onClick(v: View?) {
                        reportClickZone("little")
                        submitSignin(null)
                        Logger.d("SigninHelper", "RadicalSigninDialog onSkip")
                        this@SigninDialog.dismiss()
                    }

                }, View.OnClickListener::class.java, "com.byted.rewardx") as View.OnClickListener
            )
    }

    /**
     * Loads a rewarded video ad under the "sign_in" scene; the same extra object carrying the rit
     * is reused as the sign-in payload on reward.
     */
    private fun requestTask(rit: String) {
        var extra = JSONObject()
        extra.put("ad_rit", rit)
        CommonAdLoader.startExcitingVideoAd(
            mContext, CommonAdLoader.ExcitingVideoAdRequest(
                rit, extra, "sign_in"
            ), preCheckCast(object : RewardAdListener {
                // A reward submits sign-in with the ad extra, so the request carries the rit that
                // was watched.
                override fun onRewarded(isAwardAgain: Boolean) {
                    submitSignin(extra)
                }

                // A failed ad still submits sign-in, but with no extra, the same as the plain
                // message click.
                override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                    submitSignin(null)
                }

                // The task reward, task failure and close events are ignored; only onRewarded and
                // onRewardFail lead to a sign-in.
                override fun onTaskRewarded(isAwardAgain: Boolean) {
                }

                override fun onTaskRewardFailed(isAwardAgain: Boolean) {
                }

                override fun onRewardClosed(rewarded: Boolean) {
                }
            }, RewardAdListener::class.java, "com.byted.rewardx") as RewardAdListener
        )
    }

    /**
     * Sends the sign-in request; both the reward path with an extra and the plain path with null
     * end up here, and the listener decides which dialog, if any, stays on screen.
     */
    private fun submitSignin(extra: JSONObject?) {
        SigninRequester2.requestSignIn(
            extra, preCheckCast(object : SigninDoneListener {
                override fun onDone(
                    doneModel: SigninModel
                ) {
                    val context = preCheckCast(
                        wrapperContext(this@SigninDialog.context, "com.byted.rewardx"),
                        Context::class.java, "com.byted.rewardx"
                    ) as Context

                    // Wraps the returned model so the done dialog can render it.
                    val presenter: SigninPresenter = preCheckCast(
                        SigninItemWrapper(doneModel),
                        SigninPresenter::class.java, "com.byted.rewardx"
                    ) as SigninPresenter

                    val dlg = SigninDoneDialog(context, presenter)
                    // The activity is resolved again from this dialog's context because the done
                    // dialog can only be shown on a live activity.
                    val activity = (preCheckCast(wrapperContext(ActivityUtils.getActivity(
                        preCheckCast(
                            wrapperContext(
                                this@SigninDialog.context,
                                "com.byted.rewardx"
                            ),
                            Context::class.java, "com.byted.rewardx"
                        ) as Context
                    ), "com.byted.rewardx"), Activity::class.java, "com.byted.rewardx") as Activity?)

                    // When no live activity is found, the callback gets the illegal-context error
                    // and this dialog is left open, since dismiss happens only in the success
                    // branch.
                    if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                        (callback)?.onExpose(preCheckCast(
                            dlg,
                            IExposeView::class.java, "com.byted.rewardx"
                        ) as IExposeView)
                        // The done dialog is shown before this one is dismissed, so there is no
                        // gap with neither dialog on screen.
                        dlg.show()
                        this@SigninDialog.dismiss()
                    } else {
                        (callback)?.onFail(
                            (preCheckCast(
                                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first,
                                Number::class.java, "com.byted.rewardx"
                            ) as Number).toInt(),
                            preCheckCast(
                                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second,
                                String::class.java, "com.byted.rewardx"
                            ) as String
                        )
                    }
                    (preCheckCast(
                        ServiceManager.getInstance().getService(IWalletService::class.java),
                        IWalletService::class.java, "com.byted.rewardx"
                    ) as IWalletService).notifyUpdateWallet()

                    // The wallet refresh above and this event run whether or not the done dialog
                    // could be shown.
                    LuckyCatConfigManager.getInstance().sendEvent("do_task_done", JSONObject().apply {
                        put("task_name", "sign_in")
                        put("source", "client")
                    })
                }

                // Request failures pass the server code and message to the callback and close the
                // dialog.
                override fun onFail(code: Int, msg: String) {
                    (callback)?.onFail(code, msg)
                    this@SigninDialog.dismiss()
                }
            }, SigninDoneListener::class.java, "com.byted.rewardx") as SigninDoneListener
        )
    }

    /**
     * Every field read below uses !!, so a null detail or a null title, unit, message or id throws
     * before the dialog is shown.
     */
    fun showWithDetail(
        signinDetailModel: SigninModel,
        callback: RewardDialogListener
    ) {
        // The wrapped callback is stored only after the views are filled, just before show.
        val wrappedCallback = wrapperContextForParams(
                callback,
                RewardDialogListener::class.java, "com.byted.rewardx"
            ) as RewardDialogListener

        reportShow()

        // A close type of 0 leaves the close view without a countdown; any other type starts one
        // with the configured duration, and the flag passed is true only for type 1.
        val n = DialogSettingsManager.dialogCloseTypeExport
        if (n != 0) {
            (preCheckCast(findViewById<CountDownView>(
                mapRes(R.id.iv_close, "id", "iv_close")
            ), CountDownView::class.java, "com.byted.rewardx") as CountDownView)
                .startCountDown(
                    DialogSettingsManager.dialogCloseCountDownExport,
                    DialogSettingsManager.dialogCloseTypeExport == 1
                )
        }

        // Empty strings keep the layout's default text; only non-empty titles overwrite it.
        if (signinDetailModel.detail!!.titleTop!!.length > 0) {
            (preCheckCast(
                findViewById<TextView>(
                    mapRes(R.id.title_top, "id", "title_top")
                ),
                TextView::class.java, "com.byted.rewardx"
            ) as TextView).text = signinDetailModel.detail!!.titleTop!!
        }

        if (signinDetailModel.detail!!.titleMiddle!!.length > 0) {
            (preCheckCast(
                findViewById<TextView>(
                    mapRes(R.id.title_middle, "id", "title_middle")
                ),
                TextView::class.java, "com.byted.rewardx"
            ) as TextView).text = signinDetailModel.detail!!.titleMiddle
        }

        if (signinDetailModel.detail!!.titleBtn!!.length > 0) {
            (preCheckCast(
                findViewById<TextView>(mapRes(R.id.title_btn, "id", "title_btn")),
                TextView::class.java, "com.byted.rewardx"
            ) as TextView).text = signinDetailModel.detail!!.titleBtn
        }

        // Only the units "gold" and "rmb" change the label; any other unit keeps the layout
        // default.
        if (signinDetailModel.detail!!.unit!!.contentEquals("gold")) {
            (preCheckCast(
                findViewById<TextView>(mapRes(R.id.tv_gold, "id", "tv_gold")),
                TextView::class.java, "com.byted.rewardx"
            ) as TextView).text = "金币"
        } else if (signinDetailModel.detail!!.unit!!.contentEquals("rmb")) {
            (preCheckCast(
                findViewById<TextView>(mapRes(R.id.tv_gold, "id", "tv_gold")),
                TextView::class.java, "com.byted.rewardx"
            ) as TextView).text = "现金"
        }

        // A max of 0 keeps the default text; otherwise the number is shown as-is, so 500 displays
        // "500".
        if (signinDetailModel.detail!!.max != 0) {
            (preCheckCast(
                findViewById<TextView>(mapRes(R.id.tv_max, "id", "tv_max")),
                TextView::class.java, "com.byted.rewardx"
            ) as TextView).text = signinDetailModel.detail!!.max.toString()
        }

        if (signinDetailModel.detail!!.tittleMsg!!.isNotEmpty()) {
            (preCheckCast(
                findViewById<TextView>(mapRes(R.id.tittle_msg, "id", "tittle_msg")),
                TextView::class.java, "com.byted.rewardx"
            ) as TextView).text = signinDetailModel.detail!!.tittleMsg
        }

        // This id is later passed as the ad rit when the video button is clicked.
        remainingSeconds = signinDetailModel.detail!!.id!!.toInt()
        this.callback = wrappedCallback
        super.show()

    }

    /**
     * Click event tagged with the zone name: "close", "ad" or "little".
     */
    private fun reportClickZone(clickZone: String) {
        LuckyCatConfigManager.getInstance().sendEvent(
            "radical_task_click", JSONObject().apply {
                put("task_name", "sign_in")
                put("click_zone", clickZone)
                put("source", "client")
            }
        )
    }

    /**
     * Sent from showWithDetail before the views are filled.
     */
    private fun reportShow() {
        LuckyCatConfigManager.getInstance().sendEvent(
            "radical_task_show",
            JSONObject().apply {
                put("task_name", "sign_in")
                put("source", "client")
            }
        )
    }

    /**
     * Every close path goes through here, so the close countdown is always cancelled before the
     * window goes away.
     */
    override fun dismiss() {
        (preCheckCast(findViewById<CountDownView>(
            mapRes(R.id.iv_close, "id", "iv_close")
        ), CountDownView::class.java, "com.byted.rewardx") as CountDownView).cancelCountDown()
        super.dismiss()
    }
}
