/*
 * Adapts a SigninPendantView to ISigninPendantView by turning the view's end callback into an
 * "end" event for the registered listener.
 */
package com.tt.ug.reward.game

import android.view.View
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener

class SigninPendantAdapter(
    private val view: SigninPendantView
) : ISigninPendantView {

    private var listener: IEventListener? = null

    override fun getView(): View {
        // The callback is reinstalled on each getView call and reads listener only when it fires,
        // so a listener registered after getView still receives "end".
        view.setSigninPendantEventCallback(
            object: SigninEventCallback() {
                override fun onEnd() {
                    listener?.onEvent("end", null)
                }
            }
        )
        return view
    }

    override fun registerEventListener(listener: IEventListener) {
        this.listener = listener
    }
}
