/*
 * Holds one shared instance, exposed as b, whose a passes the activity and optional push callback
 * to LocalPushEntry.start.
 */
package com.tt.ug.le.game

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.tt.ug.reward.game.LocalPushEntry

/**
 * 宿主主动触发的本地推送（tryShowPush）：交给 LocalPushEntry。
 */
class fhu private constructor() {

    fun a(activity: Activity, callback: AbsPushCallback?) {
        LocalPushEntry.start(activity, callback)
    }

    companion object {
        @JvmField
        val b = fhu()
    }
}
