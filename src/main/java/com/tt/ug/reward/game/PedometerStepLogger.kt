/*
 * Every callback writes one line under the shared LuckyCatPedometer tag, errors at error level and
 * events and response bodies at debug level; nothing is forwarded or acted on.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/** The pedometer's event listener: logs its errors, events and answers. */
class PedometerStepLogger : EventListener2 {

    override fun onError(module: Int, type: String?, message: String?) {
        Logger.e(TAG, "error module=$module type=$type message=$message")
    }

    override fun onEvent(tag: String?, data: JSONObject?) {
        Logger.d(TAG, "event $tag $data")
    }

    override fun onDataReceived(responseData: ResponseData?) {
        // A null response is logged as "data null".
        Logger.d(TAG, "data ${responseData?.body}")
    }

    companion object {
        private const val TAG = "LuckyCatPedometer"
    }
}
