/*
 * Bridge handler that closes the host page. It takes the Activity and the IViewListener from the
 * host context and lets the listener keep the page open; otherwise it replies success and finishes
 * the Activity. A missing host object or any thrown error produces a reply with code 0 and a
 * message.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.os.Build
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import java.util.LinkedHashMap

public class CloseMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatClose"
    }

    override fun handle(params: GameObject, callback: BridgeMethod.BridgeCallback, type: PlatformType) {
        try {
            val activity = hostContext()?.get(
                Activity::class.java
            ) as Activity?
            if (activity == null) {
                reply(
                    callback,
                    0, "activity not provided in host"
                )
                return
            }
            val viewListener = hostContext()?.get(IViewListener::class.java) as IViewListener?
            if (viewListener == null) {
                reply(
                    callback,
                    0, "viewListener not provided in host"
                )
                return
            }
            // When the listener intercepts the close, the host handles it itself: the Activity
            // stays open and the page still gets success data.
            if (viewListener.interceptClose()) {
                reply(
                    callback,
                    LinkedHashMap(), "task tab close"
                )
                return
            }
            // Activity.isDestroyed exists only from API 17, so older devices always count as not
            // destroyed.
            var isDestroyed = false
            if (Build.VERSION.SDK_INT >= 17) {
                isDestroyed = activity.isDestroyed
            }
            // The reply goes out before finish() is requested. finish() is skipped when the
            // Activity is already finishing or destroyed, so it is not requested twice.
            reply(
                callback,
                LinkedHashMap(), "browser close"
            )
            if (!activity.isFinishing && !isDestroyed) {
                activity.finish()
            }
        } catch (e: Throwable) {
            reply(
                callback, 0,
                e.toString()
            )
        }
    }
}
