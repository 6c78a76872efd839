/*
 * Passes each red-packet dialog event on to a callback that is held only weakly, and logs every
 * event first. If no reference was given, or the callback has been collected, events are still
 * logged but go nowhere. The wrapper never keeps the caller's callback alive.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.WeakReference

class RedDialogCallbackWrapper(val inner: WeakReference<IRedDialogCallback>?) : IRedDialogCallback {

    companion object {
        const val TAG = "RedManager"
    }

    override fun notShow(reason: Reason?) {
        Logger.d(TAG, "now show: $reason")
        inner?.get()?.notShow(reason)
    }

    override fun onShow() {
        Logger.d(TAG, "onShow")
        inner?.get()?.onShow()
    }

    override fun onDismiss() {
        Logger.d(TAG, "onDismiss")
        inner?.get()?.onDismiss()
    }

    override fun onOkClick() {
        Logger.d(TAG, "onOkClick")
        inner?.get()?.onOkClick()
    }

    override fun onCloseClick() {
        Logger.d(TAG, "onCloseClick")
        inner?.get()?.onCloseClick()
    }

    override fun onEnd(endStatus: EndStatus, params: Map<String, String>?) {
        Logger.d(TAG, "onEnd: $endStatus, $params")
        inner?.get()?.onEnd(endStatus, params)
    }

}
