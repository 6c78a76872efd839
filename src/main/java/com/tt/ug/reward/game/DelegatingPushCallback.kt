/*
 * Wraps an optional push callback so that each of the five push events is logged under the
 * "LocalPush" tag. Each event then goes to the wrapped callback if one was given, or to the base
 * class behaviour if it is null. The class is open, so a subclass can override a single event and
 * keep this routing for the rest.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.utils.Logger

open class DelegatingPushCallback(val callback: AbsPushCallback?) : AbsPushCallback() {

    override fun onIntercept(model: PushModel): Boolean {
        // Only the wrapped callback's answer decides interception when one is present; otherwise
        // the base class answers, and the log line records which path was taken.
        val result: Boolean
        if (callback != null) {
            result = callback.onIntercept(model)
            Logger.d("LocalPush", "onIntercept by dev: $result")
        } else {
            Logger.d("LocalPush", "onIntercept default")
            result = super.onIntercept(model)
        }
        return result
    }

    override fun onClick() {
        Logger.d("LocalPush", "onClick")
        if (callback != null) {
            callback.onClick()
        } else {
            super.onClick()
        }
    }

    override fun onShow(model: PushModel) {
        Logger.d("LocalPush", "onShow: $model")
        if (callback != null) {
            callback.onShow(model)
        } else {
            super.onShow(model)
        }
    }

    override fun onDismiss(dismissType: DismissType) {
        Logger.d("LocalPush", "onDismiss: $dismissType")
        if (callback != null) {
            callback.onDismiss(dismissType)
        } else {
            super.onDismiss(dismissType)
        }
    }

    override fun onEnd(endStatus: EndStatus) {
        Logger.d("LocalPush", "onEnd: $endStatus")
        if (callback != null) {
            callback.onEnd(endStatus)
        } else {
            super.onEnd(endStatus)
        }
    }
}
