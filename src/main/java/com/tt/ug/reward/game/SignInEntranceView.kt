/*
 * A tappable sign-in entry that opens the sign-in schema from the reward check if one is known, or
 * else starts the sign_in task, logging a click either way. A requesting flag ignores further taps
 * until the open or task callback clears it. The schema is fetched on view creation and again
 * after an opened schema returns. Looked-up views are kept in a lazily created map.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import java.util.HashMap

class SignInEntranceView(context: Context) : BaseTaskView(context) {
    private lateinit var containerView: View
    /**
     * Set before opening or starting the task and cleared only in those callbacks, so a callback
     * that never runs leaves later taps ignored.
     */
    private var requesting: Boolean = false
    /**
     * Stays null until a check returns a non-empty schema; empty results and failures keep the
     * last value.
     */
    private var signSchema: String? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.luckcat_sign_in_entrance, "layout", "luckcat_sign_in_entrance")
    }

    override fun onViewCreated(view: View) {
        containerView = this.findViewById(ZeusTransformUtils.mapRes(R.id.container, "id", "container"))
        containerView.setOnClickListener {
            if (isClickBlocked()) {
                return@setOnClickListener
            }
            if (requesting) {
                return@setOnClickListener
            }
            requesting = true
            if (!TextUtils.isEmpty(signSchema)) {
                val mOpenSchema = SchemaModel.Builder()
                        .setUrl(signSchema)
                        .build()
                openSchema(mOpenSchema) {
                    requesting = false
                    // Refresh the sign-in schema once the opened page returns
                    registerRewardCallback()
                }
            } else {
                goTask("sign_in") {
                    requesting = false
                }
            }
            // Sent for every tap that passes both guards, whichever branch ran.
            EventTracker.sendEvent("do_task_click", "task_name" to "sign_in")
        }
        registerRewardCallback()
    }

    private fun registerRewardCallback() {
        RewardCheckManager.getInstance().checkReward("sign_in", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                if (!TextUtils.isEmpty(checkRewardResult.schema)) {
                    signSchema = checkRewardResult.schema
                }
            }

            override fun onFail(code: Int, msg: String?) {
            }
        })
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A null lookup is stored too, but get then returns null again, so that id is searched on
     * every call.
     */
    override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(i)
        if (view == null) {
            view = findViewById(i)
            viewCache?.put(i, view)
        }
        return view
    }
}
