/*
 * A base pendant view shows a 48dp icon above an optional 12sp label. A click asks the LuckyCat
 * service for the task's reward schema and, if there is one, opens it with goReward. A requesting
 * flag blocks new clicks from the start of the check until a result clears it. On success, the
 * flag is cleared and onRewarded is called in one block posted to the main thread. On failure, the
 * flag is cleared through a post, and the failure is logged and its message shown as a toast.
 * Subclasses supply the icon and onRewarded.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * 任务挂件的共同部分：图标加文字；点一下经 SDK 服务查询任务奖励（checkTaskReward），拿到领取入口后
 * 去领（goReward），领到后调用 onRewarded。重复点击在上一次结束前被忽略。
 */
abstract class TaskPendantView(context: Context, private val taskKey: String, label: String?) : LinearLayout(
    ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
) {

    protected val iconView: ImageView = ImageView(getContext())
    /**
     * The flag is set just before checkTaskReward and cleared on each result path.
     */
    private var requesting = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = dp(48f)
        addView(iconView, LayoutParams(size, size))
        // A null or empty label adds no TextView, so the pendant shows only the icon.
        if (!TextUtils.isEmpty(label)) {
            val text = TextView(getContext())
            text.text = label
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            text.setTextColor(resources.getColor(ZeusTransformUtils.mapRes(R.color.polaris_black, "color", "polaris_black"), null))
            addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        setOnClickListener { onPendantClick() }
    }

    /**
     * Converts dp to pixels and drops the fraction. For example, 10dp at density 2.625 is 26.25,
     * which becomes 26.
     */
    protected fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /** Called on the main thread after the task's reward has been taken. */
    protected abstract fun onRewarded()

    private fun onPendantClick() {
        if (requesting) {
            return
        }
        // With no service registered, the click does nothing and requesting stays false, so a
        // later click tries again.
        val service = ServiceManager.getInstance().getService(ILuckyCatService::class.java) ?: return
        requesting = true
        service.checkTaskReward(taskKey, object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                val schema = checkRewardResult.schema
                // An empty schema means there is no reward to take. The flag is cleared directly
                // here, while the failure paths clear it through post.
                if (TextUtils.isEmpty(schema)) {
                    Logger.d(TAG, "$taskKey has no reward to take")
                    requesting = false
                    return
                }
                val model = SchemaModel.Builder().setUrl(schema).build()
                service.goReward(context, model, object : IGoRewardCallback {
                    override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                        // Clearing the flag and calling onRewarded run together on the main
                        // thread, so onRewarded already sees requesting as false.
                        post {
                            requesting = false
                            onRewarded()
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        post { requesting = false }
                        showFailure(code, msg)
                    }
                })
            }

            override fun onFail(code: Int, msg: String?) {
                post { requesting = false }
                showFailure(code, msg)
            }
        })
    }

    /**
     * The failure is always logged, and a toast is shown only when the message is not empty.
     */
    private fun showFailure(code: Int, msg: String?) {
        Logger.d(TAG, "$taskKey failed, code = $code, msg = $msg")
        if (!TextUtils.isEmpty(msg)) {
            LuckyCatConfigManager.getInstance().showToast(context, msg)
        }
    }

    companion object {
        private const val TAG = "TaskPendantView"
    }
}
