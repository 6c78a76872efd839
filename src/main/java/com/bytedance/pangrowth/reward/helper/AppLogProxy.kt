package com.bytedance.pangrowth.reward.helper

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.IOaidObserver
import com.bytedance.applog.Level
import org.json.JSONObject

/**
 * The SDK's way to AppLog (the host app's analytics): ids, observers, events, common params.
 */
object AppLogProxy {

    /** The device id, empty until AppLog has one. */
    val did: String
        @JvmName("did") get() = AppLog.getDid() ?: ""

    /** Same as [did], for callers that call it as a method. */
    fun getDid(): String = did

    val sessionId: String?
        get() = AppLog.getSessionId()

    /** The server-side id, empty when there is none. */
    val ssid: String
        get() = AppLog.getSsid() ?: ""

    fun addDataObserver(observer: IDataObserver) {
        AppLog.addDataObserver(observer)
    }

    fun removeDataObserver(observer: IDataObserver) {
        AppLog.removeDataObserver(observer)
    }

    fun onEventV3(event: String, params: JSONObject?) {
        AppLog.onEventV3(event, params)
    }

    fun setOaidObserver(observer: IOaidObserver) {
        AppLog.setOaidObserver(observer)
    }

    fun putCommonParams(context: Context, params: MutableMap<String, String>, post: Boolean, level: Level) {
        AppLog.putCommonParams(context, params, post, level)
    }
}
