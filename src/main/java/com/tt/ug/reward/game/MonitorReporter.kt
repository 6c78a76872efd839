/*
 * Builds monitor events for the red packet and reward flows and hands each one to ConfigManager's
 * sendMonitorEvent. Each report method creates a fresh string map of category fields, wraps it in
 * a MonitorEvent with one of the private service names and status 0, and sends it at once. No
 * state is kept between calls, so the methods can be called in any order and any number of times.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent
import com.bytedance.ug.sdk.luckycat.api.redpacket.Reason

object MonitorReporter {
    private const val NATIVE_RED_PACKET_SHOW_EVENT = "native_red_packet_show"
    private const val NATIVE_RED_PACKET_NOT_SHOW_EVENT = "native_red_packet_not_show"
    private const val POPUP_API_RESULT_EVENT = "popup_api_result"
    private const val RED_DONE_RESULT_EVENT = "red_done_result"
    private const val GET_REWARD_RESULT_EVENT = "get_reward_result"

    const val NO_VALUE = -1

    const val UNKNOWN = "unknown"

    fun reportRedPacketShow(auto: Boolean) {
        val category = HashMap<String, String>()
        // The category map holds only strings, so the flag is sent as "1" for true and "0" for
        // false.
        category["auto"] = if (auto) "1" else "0"
        val event = MonitorEvent().apply {
            this.serviceName = NATIVE_RED_PACKET_SHOW_EVENT
            this.status = 0
            this.category = category
        }
        ConfigManager.getInstance().sendMonitorEvent(event)
    }

    fun reportRedPacketNotShow(reason: Reason) {
        val category = HashMap<String, String>()
        // Only DONE_BEFORE and NO_ACTIVITY get their own labels; every other Reason value is sent
        // as the literal "UNKNOWN" string.
        category["reason"] = when (reason) {
            Reason.DONE_BEFORE -> "done_before"
            Reason.NO_ACTIVITY -> "no_activity"
            else -> "UNKNOWN"
        }
        val event = MonitorEvent().apply {
            this.serviceName = NATIVE_RED_PACKET_NOT_SHOW_EVENT
            this.status = 0
            this.category = category
        }
        ConfigManager.getInstance().sendMonitorEvent(event)
    }

    fun reportPopupApiResult(code: Int, msg: String) {
        val category = HashMap<String, String>()
        // The code is sent as text, for example 200 becomes "200", and msg is stored unchanged.
        category["code"] = code.toString()
        category["msg"] = msg
        val event = MonitorEvent().apply {
            this.serviceName = POPUP_API_RESULT_EVENT
            this.status = 0
            this.category = category
        }
        ConfigManager.getInstance().sendMonitorEvent(event)
    }

    /**
     * Same shape as reportPopupApiResult; only the service name differs, so events are told apart
     * by service name.
     */
    fun reportRedDoneResult(code: Int, msg: String) {
        val category = HashMap<String, String>()
        category["code"] = code.toString()
        category["msg"] = msg
        val event = MonitorEvent().apply {
            this.serviceName = RED_DONE_RESULT_EVENT
            this.status = 0
            this.category = category
        }
        ConfigManager.getInstance().sendMonitorEvent(event)
    }

    /**
     * Same code and msg layout as the other result reports, under the get_reward_result service
     * name.
     */
    fun reportGetRewardResult(code: Int, msg: String) {
        val category = HashMap<String, String>()
        category["code"] = code.toString()
        category["msg"] = msg
        val event = MonitorEvent().apply {
            this.serviceName = GET_REWARD_RESULT_EVENT
            this.status = 0
            this.category = category
        }
        ConfigManager.getInstance().sendMonitorEvent(event)
    }
}
