/*
 * Looks up the user's sign-in status and, based on whether they have signed in today and the
 * reward type in the model, does one of four things: shows a done dialog, submits the sign-in
 * directly, opens a reward dialog, or shows an overlay. Results go back through the caller's
 * IGoRewardCallback, as onSuccess with a dialog or view or as onFail with a code pair. Before
 * anything is shown, each path checks that the context resolves to a live activity, and fails with
 * CODE_CONTEXT_ILLEGAL if it does not. checkSigninStatus only reports whether signing in is still
 * possible.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * 描述: 签到帮助类
 */
object SigninHelper {

    const val TAG = "SigninHelper"

    /**
     * 获取签到状态详情
     */
    fun fetchSigninDetail(context: Context, callback: IGoRewardCallback) {
        SigninRequester.requestStatus(object : SigninStatusListener {
            override fun onResult(model: SigninModel) {
                Logger.d(TAG, "signin detail success $model")
                // An already signed-in user only sees the done dialog; no sign-in request is sent.
                if (model.isSignedToday) {
                    val donePresenter = SigninItemWrapper(model)
                    // The dialog is built before the activity check, so if the activity is gone it
                    // is created but never shown.
                    val dialog = SigninDoneDialog(context, donePresenter)

                    val activity = ActivityUtils.getActivity(context)
                    // 判断页面不可用
                    if (activity == null || activity.isDestroyed || activity.isFinishing) {
                        callback.onFail(
                            IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first,
                            IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second
                        )
                    } else {
                        // The caller gets the dialog through onSuccess before show() is called on
                        // it.
                        callback.onSuccess(null, dialog)
                        dialog.show()
                    }
                } else {
                    // Any reward type other than these three falls into the empty else branch, and
                    // no callback method is called.
                    when (model.rewardType) {
                        is SigninModel.RewardType.NoReward -> {
                            submitSignInTask(context, callback)
                        }
                        is SigninModel.RewardType.CoinReward -> {
                            showDialog(context, model, callback)
                        }
                        is SigninModel.RewardType.ItemReward -> {
                            showExposeView(context, model, callback)
                        }
                        else -> {}
                    }
                }
            }

            override fun onFail(code: Int, msg: String) {
                // The failure message gets a fixed status-query-failed text in front, and the
                // status code is passed through unchanged.
                callback.onFail(code, "签到状态查询失败 $msg")
                Logger.d(TAG, "signin detail fail $code $msg")
            }
        })
    }

    /**
     * 获取签到状态详情
     *
     * @param callback 回调 参数1 是否可以签到
     */
    fun checkSigninStatus(callback: (Boolean, String) -> Unit) {
        SigninRequester.requestStatus(object : SigninStatusListener {
            override fun onResult(model: SigninModel) {
                // true means the user has not signed in today, so signing in is still possible;
                // the message is always empty.
                callback.invoke(!model.isSignedToday, "")
            }

            override fun onFail(code: Int, msg: String) {
                // A failed query also reports false, so callers cannot tell a failure apart from
                // an earlier sign-in today.
                callback.invoke(false, "")
                Logger.d(TAG, "checkSigninStatus onFailed $code $msg")
            }
        })
    }

    /**
     * 直接提交签到任务，成功后展示签到完成弹窗
     */
    private fun submitSignInTask(context: Context, callback: IGoRewardCallback) {
        // The request event is sent before the network call, so it is logged even when the sign-in
        // then fails.
        EventTracker2.sendEvent(
            "task_done_request",
            "task_name" to "sign_in",
            "enter_from" to "go_reward"
        )
        SigninRequester2.requestSignIn(null, object : SigninDoneListener {
            override fun onDone(doneModel: SigninModel) {
                val donePresenter = SigninItemWrapper(doneModel)
                val dialog = SigninDoneDialog(context, donePresenter)
                // The client-sourced task-done event is sent as soon as the sign-in succeeds,
                // before the activity check.
                LuckyCatConfigManager.getInstance().sendEvent("do_task_done", JSONObject().apply {
                    put("task_name", "sign_in")
                    put("source", "client")
                })

                val activity = ActivityUtils.getActivity(context)
                // 判断页面不可用
                if (activity == null || activity.isDestroyed || activity.isFinishing) {
                    callback.onFail(
                        IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first,
                        IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second
                    )
                } else {
                    callback.onSuccess(null, dialog)
                    dialog.show()
                }
                // The wallet refresh runs after either branch of the activity check, so it happens
                // even when the dialog could not be shown.
                ServiceManager.getInstance().getService(IWalletService::class.java)
                    .notifyUpdateWallet()
            }

            override fun onFail(code: Int, msg: String) {
                callback.onFail(code, msg)
                // The failure is forwarded to the caller first, and then logged with its code.
                EventTracker2.sendEvent("do_task_fail", "task_name" to "sign_in", "code" to code)
            }
        })
    }

    /**
     * 弹窗签到入口
     */
    private fun showDialog(context: Context, model: SigninModel, callback: IGoRewardCallback) {
        // SigninDialog drives the rest of this path: a cancel becomes CODE_USER_CANCEL, and an
        // expose becomes onSuccess.
        val dialog = SigninDialog(context)

        val activity = ActivityUtils.getActivity(context)
        // 判断页面不可用
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            callback.onFail(
                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first,
                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second
            )
        } else {
            dialog.showWithDetail(model, object : RewardDialogListener {
                override fun onCancel() {
                    callback.onFail(
                        IGoRewardCallback.CODE_USER_CANCEL.first,
                        IGoRewardCallback.CODE_USER_CANCEL.second
                    )
                }

                override fun onExpose(view: IExposeView?) {
                    // This path passes the exposed view to onSuccess, not the dialog object.
                    callback.onSuccess(null, view)
                }

                override fun onFail(code: Int, msg: String) {
                    callback.onFail(code, msg)
                }
            })
        }
    }

    /**
     * 浮层签到入口
     */
    private fun showExposeView(context: Context, model: SigninModel, callback: IGoRewardCallback) {
        val presenter = SigninPresenterImpl(model)
        val dialog = SigninDoneDialog(context, presenter)
        // The listener is attached to the presenter before the dialog is shown, so the presenter's
        // callbacks reach the caller.
        presenter.listener = (object : RewardDialogListener {
            override fun onCancel() {
                callback.onFail(
                    IGoRewardCallback.CODE_USER_CANCEL.first,
                    IGoRewardCallback.CODE_USER_CANCEL.second
                )
            }

            override fun onExpose(view: IExposeView?) {
                // The view argument is ignored, and the dialog built above is reported instead.
                callback.onSuccess(null, dialog)
            }

            override fun onFail(code: Int, msg: String) {
                callback.onFail(code, msg)
            }
        })
        val activity = ActivityUtils.getActivity(context)
        // 判断页面不可用
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            callback.onFail(
                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first,
                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second
            )
        } else {
            dialog.show()
        }
    }
}
