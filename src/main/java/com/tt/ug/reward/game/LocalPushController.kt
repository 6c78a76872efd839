/*
 * Fetches one local push entry from PopupMessageManager and, after the entry's delay, shows it as
 * a LocalPushView in a top-anchored window of an activity. start() requests the entry and either
 * hands it to showPush or ends at once. showPush runs its guards, builds and adds the view, then
 * arms an auto-dismiss timer and a visibility probe. Each step is reported through
 * PushEventReporter with the init or dev reason and mirrored to the callback, and most paths
 * finish with callback.onEnd carrying the status they stop at. The view listener and the timers
 * coordinate through three local flags captured in showPush.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import java.lang.ref.WeakReference

/**
 * activityRef is null on the init path, where the top activity from LifeCycleManager is used
 * instead; dev selects REASON_DEV for every report this controller sends.
 */
class LocalPushController(
	val activityRef: WeakReference<Activity>?,
	val dev: Boolean,
	val callback: AbsPushCallback
) {
	/**
	 * Main-looper handler, so the delayed show, the auto-dismiss timer and the visibility probe
	 * all run on the main thread.
	 */
	private val handler = Handler(Looper.getMainLooper())

	/**
	 * The request scene depends on dev. A null entity ends with PUSH_EMPTY, and a failure ends
	 * with PUSH_API_ERROR after the server code is passed to the finish report.
	 */
	fun start() {
		PushEventReporter.reportApiStart(if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT)
		PopupMessageManager.requestPopupList(
			if (dev) "custom_push" else "init_push",
			object : PopupMessageManager.Callback<PushEntity?> {
				override fun onSuccess(entity: PushEntity?) {
					PushEventReporter.reportApiFinish(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						0,
						entity != null
					)
					if (entity != null) {
						showPush(entity)
						return
					}
					PushEventReporter.reportEnd(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						EndStatus.PUSH_EMPTY
					)
					callback.onEnd(EndStatus.PUSH_EMPTY)
				}

				override fun onFailure(code: Int, msg: String?) {
					PushEventReporter.reportApiFinish(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						code,
						false
					)
					PushEventReporter.reportEnd(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						EndStatus.PUSH_API_ERROR
					)
					callback.onEnd(EndStatus.PUSH_API_ERROR)
				}
			}
		)
	}

	/**
	 * Waits entity.delay seconds (delay 3 → 3000 ms), then checks the conditions at show time. The
	 * checks run in order: an activity exists, no BaseTaskFragment is active, and the callback
	 * does not intercept. The first check that fails ends the push with its own status.
	 */
	private fun showPush(entity: PushEntity) {
		handler.postDelayed(Runnable {
			if (LifeCycleManager.getInstance().topContextOrLeastActivity == null && findActivity() == null) {
				PushEventReporter.reportEnd(
					if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
					EndStatus.PUSH_NO_TOP_ACTIVITY
				)
				callback.onEnd(EndStatus.PUSH_NO_TOP_ACTIVITY)
				return@Runnable
			}

			if (BaseTaskFragment.getActiveCount() > 0) {
				PushEventReporter.reportEnd(
					if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
					EndStatus.PUSH_ALREADY_IN_LUCKYCAT
				)
				callback.onEnd(EndStatus.PUSH_ALREADY_IN_LUCKYCAT)
				return@Runnable
			}

			// onIntercept sees only type, title and content; returning true ends with
			// PUSH_INTERCEPTED before any view is built.
			if (callback.onIntercept(PushModel(entity.type, entity.title, entity.content))) {
				PushEventReporter.reportEnd(
					if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
					EndStatus.PUSH_INTERCEPTED
				)
				callback.onEnd(EndStatus.PUSH_INTERCEPTED)
				return@Runnable
			}

			// prefer the caller's activity while it is alive, else the top activity
			val activity = findActivity() ?: LifeCycleManager.getInstance().topContextOrLeastActivity

			val view = LocalPushView(activity)
			view.setTitle(entity.title)
			view.setContent(entity.content)
			view.setSchema(
				UrlUtils.toSchema(
					SchemaModel.Builder().setUrl(entity.schema).setHideBar(true)
						.setHideStatusBar(true).setNeedEncode(false).build(),
					ConfigManager.getInstance().schemaPrefix,
					ConfigManager.getInstance().schemaHost
				)
			)
			view.setBtn(entity.btn)

			// Picks the built-in icon by type; "task" and any unrecognised type share the
			// notification icon. The !! assumes each drawable resource resolves.
			val defaultDrawable: Drawable = when (entity.type) {
				"redpackPush" -> activity.getDrawable(R.drawable.luckycat_push_icon_redpack)!!
				"signinPush" -> activity.getDrawable(R.drawable.luckycat_push_icon_sign_in)!!
				"coinPush" -> activity.getDrawable(R.drawable.luckycat_push_icon_coin)!!
				"task" -> activity.getDrawable(R.drawable.luckycat_push_icon_notifaction)!!
				"withdrawPush" -> activity.getDrawable(R.drawable.luckycat_push_icon_withdraw)!!
				else -> activity.getDrawable(R.drawable.luckycat_push_icon_notifaction)!!
			}
			// A non-blank icon URL is loaded with the type's drawable passed as the default; a
			// null or blank icon uses that drawable directly.
			if (!entity.icon.isNullOrBlank()) {
				view.loadImage(entity.icon, defaultDrawable)
			} else {
				view.setIcon(defaultDrawable)
			}

			// shownFlag follows the view's onShow/onDismiss callbacks. pendingDismiss marks that
			// the timer expired while the view was shown. ended records a close or a click, so the
			// timer then only removes the view.
			var shownFlag = false
			var pendingDismiss = false
			var ended = false
			view.setViewListener(object : LocalPushView.Listener {
				override fun onShow() {
					shownFlag = true
				}

				// isClose true is a user close: it dismisses, reports CANCEL and ends. Otherwise
				// the dismissal completes a NORMAL end only when the timer has already set
				// pendingDismiss.
				override fun onDismiss(isClose: Boolean) {
					shownFlag = false
					if (isClose) {
						view.dismiss()
						PushEventReporter.reportDismiss(
							if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
							DismissType.CANCEL
						)
						callback.onDismiss(DismissType.CANCEL)
						PushEventReporter.reportEnd(
							if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
							EndStatus.PUSH_DISMISS_USER_CANCEL
						)
						callback.onEnd(EndStatus.PUSH_DISMISS_USER_CANCEL)
						pendingDismiss = false
						ended = true
					} else {
						if (pendingDismiss) {
							pendingDismiss = false
							view.dismiss()
							PushEventReporter.reportDismiss(
								if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
								DismissType.NORMAL
							)
							callback.onDismiss(DismissType.NORMAL)
							PushEventReporter.reportEnd(
								if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
								EndStatus.PUSH_DISMISS_NORMAL
							)
							callback.onEnd(EndStatus.PUSH_DISMISS_NORMAL)
						}
					}
				}

				// A click reports the click, a CLICK dismissal and the end, in that order. It does
				// not call view.dismiss itself; the timer removes the view later because ended is
				// set.
				override fun onButtonClick() {
					PushEventReporter.reportClick(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						entity
					)
					callback.onClick()
					PushEventReporter.reportDismiss(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						DismissType.CLICK
					)
					callback.onDismiss(DismissType.CLICK)
					PushEventReporter.reportEnd(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						EndStatus.PUSH_DISMISS_CLICK
					)
					callback.onEnd(EndStatus.PUSH_DISMISS_CLICK)
					ended = true
				}
			})

			// The window is full width, wraps its height and sits at the top. FLAG_NOT_FOCUSABLE
			// keeps key input with the window beneath, and the translucent format allows
			// transparent areas.
			val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
			val lp = WindowManager.LayoutParams()
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT
			lp.width = WindowManager.LayoutParams.MATCH_PARENT
			lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			lp.format = PixelFormat.TRANSLUCENT
			lp.gravity = Gravity.TOP
			lp.windowAnimations = R.style.LocalPushAnimation
			wm.addView(view, lp)

			// Show is reported only after addView succeeds; then the popup type is marked read
			// through PopupMessageManager.
			PushEventReporter.reportShow(
				if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
				entity
			)
			callback.onShow(PushModel(entity.type, entity.title, entity.content))
			registerPushApi(activity, entity)

			// Auto-dismiss after showTime seconds (showTime 5 → 5000 ms after the view was added).
			// If a click or close already ended the push, only the view is removed. If the view is
			// still marked shown, the end is deferred to its next non-close onDismiss via
			// pendingDismiss. Otherwise the view is dismissed and ended as NORMAL here.
			handler.postDelayed(Runnable {
				if (ended) {
					view.dismiss()
					return@Runnable
				}
				if (shownFlag) {
					pendingDismiss = true
				} else {
					view.dismiss()
					PushEventReporter.reportDismiss(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						DismissType.NORMAL
					)
					callback.onDismiss(DismissType.NORMAL)
					PushEventReporter.reportEnd(
						if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
						EndStatus.PUSH_DISMISS_NORMAL
					)
					callback.onEnd(EndStatus.PUSH_DISMISS_NORMAL)
				}
			}, entity.showTime * 1000L)

			// 200 ms after adding the view, reports it as visible only when isShown is true and
			// getGlobalVisibleRect finds some on-screen area.
			handler.postDelayed(Runnable {
				val visible = view.isShown && view.getGlobalVisibleRect(Rect())
				PushEventReporter.reportVisibility(
					if (dev) PushEventReporter.REASON_DEV else PushEventReporter.REASON_INIT,
					visible
				)
			}, 200)
		}, entity.delay * 1000L)
	}

	/**
	 * Marks the entity's type as read; both the success and the failure result are ignored.
	 */
	private fun registerPushApi(ctx: Context, entity: PushEntity) {
		PopupMessageManager.markPopupRead(
			entity.type,
			object : PopupMessageManager.Callback<Any?> {
				override fun onSuccess(data: Any?) {}
				override fun onFailure(code: Int, msg: String?) {}
			}
		)
	}

	/**
	 * Returns the caller's activity only while it is neither finishing nor destroyed; with a null
	 * activityRef (the init path) the result is always null.
	 */
	private fun findActivity(): Activity? {
		val ref = activityRef
		if (ref != null) {
			val activity = ref.get()
			if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
				return activity
			}
		}
		return null
	}
}
