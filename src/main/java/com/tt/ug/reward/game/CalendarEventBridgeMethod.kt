/*
 * Handles the updateCalendarEvent bridge call. It reads event fields from the call's data object,
 * asks the host's task fragment for calendar read and write permission, and then either adds a
 * recurring event or deletes events, depending on the checked flag. invoke answers the callback
 * directly only for failures found before the permission request. Once the request is made, invoke
 * returns, and the inner permission callback sends the later reply with an error_code in its extra
 * map.
 */
package com.tt.ug.reward.game

import android.Manifest
import android.content.Context
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.GameBridge.BridgeCallback

/**
 * Calendar event bridge method
 *
 * Reads "checked", "freq", "title", "start" and "end" from the "data" object.
 * When "checked" is true a recurring calendar event is created, otherwise it is deleted.
 */
class CalendarEventBridgeMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "updateCalendarEvent"
    }

    /**
     * Every early failure reports ret 0 and differs only in the message, so the caller tells them
     * apart by text. A missing host or Context gives activity not provided in host, a null data
     * object gives data empty, and a missing fragment gives fragment not provided in host.
     */
    override fun invoke(params: GameObject, callback: BridgeCallback, type: PlatformType) {
        val wrappedParams = ZeusTransformUtils.wrapperContextForParams(
            params,
            GameObject::class.java,
            "com.byted.rewardx"
        ) as GameObject
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            BridgeCallback::class.java,
            "com.byted.rewardx"
        ) as BridgeCallback

        // Retrieve context from host
        val host = getHost()
        if (host != null) {
            val context = ZeusTransformUtils.preCheckCast(
                host.get(Context::class.java),
                Context::class.java,
                "com.byted.rewardx"
            ) as Context?
            if (context != null) {
                val dataObj = wrappedParams.getObject("data")
                // data stays null when the call carries no data object, which routes to the data
                // empty reply below.
                var data = if (dataObj != null) JsonConverter.toJson(dataObj) else null
                var ret = 0
                var message = "success"
                if (data != null) {
                    // Only checked picks the branch later taken in onGranted. title, start and end
                    // are used only when an event is added, and freq becomes the body of the FREQ=
                    // recurrence rule.
                    val checked = data.optBoolean("checked")
                    val freq = data.optString("freq")
                    val title = data.optString("title")
                    val start = data.optLong("start")
                    val end = data.optLong("end")

                    // Request calendar permissions
                    val permissions = arrayOf(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                    )

                    // The host is looked up again here to fetch the task fragment, which
                    // requestPermissions takes as its first argument.
                    val luckyCatHost = getHost()
                    if (luckyCatHost != null) {
                        val fragment = luckyCatHost.get(
                            BaseTaskFragment::class.java
                        )
                        if (fragment != null) {
                            // The values read above are copied into the callback, so the
                            // permission outcome alone decides what happens next, after invoke has
                            // already returned.
                            ConfigManager.getInstance().requestPermissions(
                                fragment as ITaskTabFragment,
                                permissions,
                                ZeusTransformUtils.preCheckCast(
                                    CalendarPermissionCallback(
                                        checked,
                                        context,
                                        title,
                                        start,
                                        end,
                                        freq,
                                        wrappedCallback
                                    ),
                                    IPermissionsResultCallback::class.java,
                                    "com.byted.rewardx"
                                ) as IPermissionsResultCallback
                            )
                            // Returning here skips the reportResult at the end, because the
                            // permission callback sends the reply instead.
                            return
                        } else {
                            ret = 0
                            message = "fragment not provided in host"
                        }
                    } else {
                        ret = 0
                        message = "fragment not provided in host"
                    }
                } else {
                    ret = 0
                    message = "data empty"
                }
                // Reached only by the data empty and fragment not provided cases, always with ret
                // 0.
                reportResult(wrappedCallback, ret, message)
            } else {
                reportResult(wrappedCallback, 0, "activity not provided in host")
            }
        } else {
            reportResult(wrappedCallback, 0, "activity not provided in host")
        }
    }

    /**
     * Permission result callback implementation
     */
    inner class CalendarPermissionCallback(
        checked: Boolean,
        context: Context,
        title: String,
        start: Long,
        end: Long,
        freq: String,
        callback: BridgeCallback
    ) : IPermissionsResultCallback {
        /**
         * The constructor arguments are kept as fields because the permission result arrives after
         * invoke has returned. The class is inner, so getName and reportResult below resolve to
         * the enclosing bridge method.
         */
        private val checked: Boolean = checked
        private val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "com.byted.rewardx"
        ) as Context
        private val title: String = title
        private val start: Long = start
        private val end: Long = end
        private val freq: String = freq
        private val callback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            BridgeCallback::class.java,
            "com.byted.rewardx"
        ) as BridgeCallback

        /**
         * error_code is 0 for success, -2 when adding the event fails and -3 when deleting fails,
         * while onDenied uses -1. Success calls the two-argument reportResult with the map alone.
         * Failure passes ret 0, an empty message and the map, so error_code is where the outcome
         * is read.
         */
        override fun onGranted() {
            val errorExtra = ZeusTransformUtils.preCheckCast(
                mutableMapOf<String, Any>(),
                Map::class.java,
                "com.byted.rewardx"
            ) as MutableMap<String, Any>
            var code: Int
            // With freq set to WEEKLY, the recurrence rule passed on is FREQ=WEEKLY. An empty freq
            // still yields the bare prefix FREQ=.
            if (checked) {
                // Add calendar event
                val result = CalendarUtils.createEvent(
                    wrappedContext,
                    title,
                    null,
                    start,
                    end,
                    "FREQ=$freq"
                )
                code = if (result) 0 else -2
                errorExtra["error_code"] = code
                if (code == 0) {
                    errorExtra.put("error_msg", "success")
                    Logger.d("js-bridge", "${getName()} onsuccess ${errorExtra}")
                    reportResult(callback, errorExtra)
                } else {
                    errorExtra.put("error_msg", "create calendar event failed")
                    Logger.d("js-bridge", "${getName()} onfailed ${errorExtra}")
                    reportResult(callback, 0, "", errorExtra)
                }
            } else {
                // Deletion takes only the context, so title, start, end and freq play no part on
                // this path.
                val result = CalendarUtils.deleteEvent(wrappedContext)
                code = if (result) 0 else -3
                errorExtra["error_code"] = code
                if (code == 0) {
                    errorExtra.put("error_msg", "success")
                    Logger.d("js-bridge", "${getName()} onsuccess ${errorExtra}")
                    reportResult(callback, errorExtra)
                } else {
                    errorExtra.put("error_msg", "delete calendar event failed")
                    Logger.d("js-bridge", "${getName()} onfailed ${errorExtra}")
                    reportResult(callback, 0, "", errorExtra)
                }
            }
        }

        /**
         * Any denial ends the call with error_code -1. The denied permission name is received but
         * not added to the reply.
         */
        override fun onDenied(permission: String) {
            val errorExtra = ZeusTransformUtils.preCheckCast(
                mutableMapOf<String, Any>(),
                Map::class.java,
                "com.byted.rewardx"
            ) as MutableMap<String, Any>
            errorExtra.put("error_code", -1)
            errorExtra.put("error_msg", "no permission")
            Logger.d("js-bridge", "${getName()} onfailed ${errorExtra}")
            reportResult(callback, 0, "", errorExtra)
        }
    }
}
