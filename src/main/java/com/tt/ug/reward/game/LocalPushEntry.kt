/*
 * Provides two ways to run a LocalPushController. startOnInit registers a LifeCycleManager
 * listener and, on onInit, runs a controller in init mode with no activity, reporting the time
 * from registration to onInit. start runs a dev-mode controller bound to the given activity and
 * keeps it in current; while current is set, further calls end at once with PUSH_DUPLICATED.
 * ForwardingPushCallback clears current when the controller ends, so a later start can run.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.WeakReference

object LocalPushEntry {

	const val TAG = "LocalPush"
	/**
	 * Only the dev path sets this; controllers started on init are not tracked here.
	 */
	private var current: LocalPushController? = null

	fun startOnInit(callback: AbsPushCallback?) {
		val startRealtime = SystemClock.elapsedRealtime()
		val initListener = object : LifeCycleManager.LifeCycleListener {
			override fun onInit() {
				val delegatingCallback = DelegatingPushCallback(callback)

				val controller = LocalPushController(null, false, delegatingCallback)

				// Example: registered at elapsedRealtime 1000 ms and onInit at 1350 ms gives
				// after_init 350.
				PushEventReporter.reportStart(PushEventReporter.REASON_INIT, SystemClock.elapsedRealtime() - startRealtime)

				controller.start()
			}
		}
		LifeCycleManager.getInstance().addListener(initListener)
	}

	fun start(activity: Activity, callback: AbsPushCallback?) {
		var delegatingCallback = DelegatingPushCallback(callback)

		// The duplicate end goes straight to the caller's callback; nothing is reported and
		// current is left as it is.
		if (current != null) {
			Logger.d(TAG, "")
			delegatingCallback.onEnd(EndStatus.PUSH_DUPLICATED)
			return
		}

		val controller = LocalPushController(
			WeakReference<Activity>(activity),
			true,
			ForwardingPushCallback(delegatingCallback)
		)
		PushEventReporter.reportStart(PushEventReporter.REASON_DEV, 0)
		controller.start()
		current = controller
	}

	/**
	 * Passes every callback through unchanged, but clears current before passing onEnd on.
	 */
	private class ForwardingPushCallback(private val delegate: DelegatingPushCallback) : AbsPushCallback() {
		override fun onIntercept(model: PushModel): Boolean = delegate.onIntercept(model)
		override fun onShow(model: PushModel) = delegate.onShow(model)
		override fun onClick() = delegate.onClick()
		override fun onDismiss(dismissType: DismissType) = delegate.onDismiss(dismissType)
		override fun onEnd(endStatus: EndStatus) {
			current = null
			delegate.onEnd(endStatus)
		}
	}
}
