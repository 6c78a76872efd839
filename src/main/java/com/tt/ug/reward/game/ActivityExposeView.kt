/*
 * Dialog for the treasure task that reports again-show and again-click events to
 * LuckyCatConfigManager, each tagged with the name taskName returns.
 */
package com.tt.ug.reward.game

import android.app.Activity
import org.json.JSONObject

class ActivityExposeView(context: Activity) : BaseTaskDialog(context) {
    override fun taskName(): String {
        return "treasure_task"
    }

    override fun onAgainShow() {
        LuckyCatConfigManager.getInstance().sendEvent("inspire_ad_again_show", JSONObject().also {
            it.put("task_name", taskName())
        })
    }

    override fun onAgainClick() {
        LuckyCatConfigManager.getInstance().sendEvent("inspire_ad_again_click", JSONObject().also {
            it.put("task_name", taskName())
        })
    }
}
