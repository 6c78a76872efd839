/*
 * Turns each step of a local push run into an analytics event sent via ConfigManager.sendEvent,
 * with one method and one fixed event name per step. Every payload carries reason, either
 * REASON_INIT or REASON_DEV, plus only that step's data, such as the API code, the push type or an
 * enum name. Each put sits in a try block, so a failing put is printed and the event is still sent
 * with the fields added before it.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import org.json.JSONObject

object PushEventReporter {

	const val REASON_INIT = "init"
	const val REASON_DEV = "dev"

	/**
	 * afterInit is the milliseconds from startOnInit's registration to onInit; the dev path passes
	 * 0.
	 */
	fun reportStart(reason: String, afterInit: Long) {
		val params = JSONObject().apply {
			try {
				put("reason", reason)
				put("after_init", afterInit)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		ConfigManager.getInstance().sendEvent("local_push_start", params)
	}

	fun reportApiStart(reason: String) {
		val params = JSONObject().apply {
			try {
				put("reason", reason)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		ConfigManager.getInstance().sendEvent("local_push_api_start", params)
	}

	/**
	 * The controller passes code 0 on success and the failure code otherwise; hasPush is sent as 1
	 * or 0.
	 */
	fun reportApiFinish(reason: String, code: Int, hasPush: Boolean) {
		val params = JSONObject().apply {
			try {
				put("reason", reason)
				put("code", code)
				put("has_push", if (hasPush) 1 else 0)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		ConfigManager.getInstance().sendEvent("local_push_api_finish", params)
	}

	/**
	 * Show and click payloads add entity.type next to reason.
	 */
	fun reportShow(reason: String, entity: PushEntity) {
		val params = JSONObject().apply {
			try {
				put("type", entity.type)
				put("reason", reason)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		ConfigManager.getInstance().sendEvent("pangrowth_luckycat_local_push_show", params)
	}

	fun reportClick(reason: String, entity: PushEntity) {
		val params = JSONObject().apply {
			try {
				put("type", entity.type)
				put("reason", reason)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		ConfigManager.getInstance().sendEvent("pangrowth_luckycat_local_push_clicked", params)
	}

	/**
	 * dismiss_type carries the enum constant's name, such as CANCEL or CLICK.
	 */
	fun reportDismiss(reason: String, type: DismissType) {
		val params = JSONObject().apply {
			try {
				put("reason", reason)
				put("dismiss_type", type.name)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		ConfigManager.getInstance().sendEvent("local_push_dismiss", params)
	}

	/**
	 * end_status carries the EndStatus name, such as PUSH_EMPTY, so every way a run can stop is
	 * distinguishable.
	 */
	fun reportEnd(reason: String, endStatus: EndStatus) {
		val params = JSONObject().apply {
			try {
				put("reason", reason)
				put("end_status", endStatus.name)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		ConfigManager.getInstance().sendEvent("local_push_end", params)
	}

	/**
	 * visible is the result of the controller's 200 ms probe, sent as 1 or 0.
	 */
	fun reportVisibility(reason: String, visible: Boolean) {
		val params = JSONObject().apply {
			try {
				put("reason", reason)
				put("visible", if (visible) 1 else 0)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		ConfigManager.getInstance().sendEvent("local_push_visibility", params)
	}
}
