/*
 * Builds a task entry whose icon comes from a JSON task configuration and whose click claims a
 * reward through RewardManager. onViewCreated does all the work, and only when taskKey is
 * non-empty. It looks up the icon URL for taskKey in LuckyCatSettingsManager.taskDataValue, loads
 * the icon, and installs the click listener. A click calls checkReward; if a schema URL comes
 * back, it calls goReward with that URL, and the result ends in a toast that describes either the
 * reward or the failure. The only state kept is schemaUrl, which the checkReward callback writes.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView

import org.json.JSONObject

class ZlinkTaskEntrance(context: Context, taskKey: String) :
    BaseTaskView(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context,
        taskKey
    ) {
    /**
     * Holds the schema from the latest successful checkReward; it is written and read only inside
     * that callback.
     */
    private var schemaUrl: String? = null

    override fun getLayoutId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.luckcat_zlink_entrance, "layout", "luckcat_zlink_entrance")
    }

    override fun onViewCreated(view: View) {
        // With an empty or null taskKey the method does nothing, so the entry gets neither an icon
        // nor a click listener.
        if (!TextUtils.isEmpty(
                ZeusTransformUtils.preCheckCast(taskKey, CharSequence::class.java, "com.byted.rewardx") as CharSequence?
            )
        ) {
            // Any failure while reading the configuration or loading the icon is swallowed, and
            // the click listener below is still installed.
            try {
                // The configuration string is checked for emptiness first, so an unset
                // configuration skips JSON parsing instead of throwing.
                val taskConfig = LuckyCatSettingsManager.taskDataValue
                if (!TextUtils.isEmpty(
                        ZeusTransformUtils.preCheckCast(
                            taskConfig,
                            CharSequence::class.java,
                            "com.byted.rewardx"
                        ) as CharSequence?
                    )
                ) {
                    // The configuration is one JSON object keyed by task key, and each entry may
                    // carry an icon_url. A missing entry yields an empty URL, and the icon view is
                    // left untouched.
                    val jsonObject = JSONObject(taskConfig)
                    // The outer emptiness check has already run on taskKey, so the !! here relies
                    // on the key still being non-null.
                    val taskJsonObject = jsonObject.optJSONObject(taskKey!!)
                    val iconUrl = taskJsonObject?.optString("icon_url") ?: ""
                    if (!TextUtils.isEmpty(
                            ZeusTransformUtils.preCheckCast(
                                iconUrl,
                                CharSequence::class.java,
                                "com.byted.rewardx"
                            ) as CharSequence?
                        )
                    ) {
                        // The icon view is looked up only after a non-empty URL is found, and the
                        // luckycat_webview_loading drawable is passed to loadImage along with the
                        // URL.
                        val taskIcon = ZeusTransformUtils.preCheckCast(
                            findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_zlink_task_entrance, "id", "iv_zlink_task_entrance")),
                            ImageView::class.java, "com.byted.rewardx"
                        ) as ImageView?
                        UiHelper.getInstance().loadImage(
                            iconUrl,
                            taskIcon,
                            (ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context).getDrawable(
                                ZeusTransformUtils.mapRes(
                                    R.drawable.luckycat_webview_loading,
                                    "drawable",
                                    "luckycat_webview_loading"
                                )
                            )
                        )
                    }
                }
            } catch (ignore: Exception) {
                // ignore
            }
            // The container is looked up with a safe call, so a layout without it simply gets no
            // click handling.
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.container, "id", "container"))
                ?.setOnClickListener(
                    ZeusTransformUtils.preCheckCast(
                        View.OnClickListener {
                            // Each tap starts its own checkReward call for taskKey. Success
                            // continues to goReward, and failure goes straight to the failure
                            // toast further down.
                            RewardManager.getInstance().checkReward(taskKey, ZeusTransformUtils.preCheckCast(
                                object : ICheckRewardCallback {
                                    override fun onSuccess(checkRewardResult: CheckRewardResult) {
                                        // An empty or null schema ends the flow here without any
                                        // toast; otherwise the schema is passed to goReward inside
                                        // a SchemaModel.
                                        schemaUrl = checkRewardResult.schema
                                        if (!TextUtils.isEmpty(
                                                ZeusTransformUtils.preCheckCast(
                                                    schemaUrl,
                                                    CharSequence::class.java,
                                                    "com.byted.rewardx"
                                                ) as CharSequence?
                                            )
                                        ) {
                                            // goReward receives a freshly wrapped context and a
                                            // SchemaModel in which only the URL is set.
                                            RewardManager.getInstance().goReward(
                                                ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context,
                                                SchemaModel.Builder()
                                                    .setUrl(schemaUrl)
                                                    .build(),
                                                ZeusTransformUtils.preCheckCast(
                                                    object : IGoRewardCallback {
                                                        override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                                                            // The reward toast appears only when both
                                                            // reward_type and reward_amount are non-empty. A
                                                            // null extra, or a missing key (for which optString
                                                            // returns an empty string), skips the toast
                                                            // silently.
                                                            if (!TextUtils.isEmpty(
                                                                    ZeusTransformUtils.preCheckCast(
                                                                        extra?.optString("reward_type"),
                                                                        CharSequence::class.java,
                                                                        "com.byted.rewardx"
                                                                    ) as CharSequence?
                                                                )
                                                                && !TextUtils.isEmpty(
                                                                    ZeusTransformUtils.preCheckCast(
                                                                        extra?.optString("reward_amount"),
                                                                        CharSequence::class.java,
                                                                        "com.byted.rewardx"
                                                                    ) as CharSequence?
                                                                )
                                                            ) {
                                                                // Builds the message from a fixed congratulations
                                                                // prefix, the amount and a unit chosen by
                                                                // reward_type: "rmb" selects the cash word, and
                                                                // anything else selects the coin word. For example,
                                                                // amount 100 with type coin gives 恭喜获得100金币, and
                                                                // amount 0.5 with type rmb gives 恭喜获得0.5现金.
                                                                val rewardDesc = StringBuilder()
                                                                    .append("恭喜获得")
                                                                    .append(extra?.optString("reward_amount"))
                                                                    .append(
                                                                        if (extra?.optString("reward_type")?.contentEquals(
                                                                                ZeusTransformUtils.preCheckCast(
                                                                                    "rmb",
                                                                                    CharSequence::class.java,
                                                                                    "com.byted.rewardx"
                                                                                ) as CharSequence
                                                                            ) == true
                                                                        ) "现金"
                                                                        else "金币"
                                                                    )
                                                                    .toString()
                                                                UiHelper.getInstance().showToast(
                                                                    ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context,
                                                                    rewardDesc
                                                                )
                                                            }
                                                        }

                                                        override fun onFail(
                                                            code: Int,
                                                            msg: String?
                                                        ) {
                                                            // Code 90041 gets the 恭喜发财 greeting, every other
                                                            // code gets a "claim failed, try again later"
                                                            // message, and msg is not used.
                                                            val message =
                                                                if (code == 90041) "恭喜发财" else "领取失败，请稍后重试"
                                                            UiHelper.getInstance().showToast(
                                                                ZeusTransformUtils.wrapperContext(
                                                                    context,
                                                                    "com.byted.rewardx"
                                                                ) as Context, message
                                                            )
                                                        }
                                                    }, IGoRewardCallback::class.java, "com.byted.rewardx"
                                                ) as IGoRewardCallback
                                            )
                                        }
                                    }

                                    override fun onFail(
                                        code: Int,
                                        msg: String?
                                    ) {
                                        // Uses the same mapping as the goReward failure above, so
                                        // a failed check and a failed claim show identical toasts.
                                        val message = if (code == 90041) "恭喜发财" else "领取失败，请稍后重试"
                                        UiHelper.getInstance().showToast(
                                            ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context,
                                            message
                                        )
                                    }

                                }, ICheckRewardCallback::class.java, "com.byted.rewardx"
                            ) as ICheckRewardCallback
                            )
                        }, View.OnClickListener::class.java, "com.byted.rewardx"
                    ) as View.OnClickListener
                )
        }
    }
}
