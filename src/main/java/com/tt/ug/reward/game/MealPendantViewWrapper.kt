/*
 * Adapts a MealPendantView to IMealPendantView, relaying the view's end callback as an "end" event
 * to the registered listener.
 */
package com.tt.ug.reward.game

import android.view.View
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener

class MealPendantViewWrapper(private val view: MealPendantView) : IMealPendantView {
    private var listener: IEventListener? = null

    override fun getView(): View {
        view.setMealPendantEventCallback(object : MealEventCallback() {
            override fun onEnd() {
                // The listener is read when the end fires, so registering after getView still
                // works; with none registered the event is dropped.
                listener?.onEvent("end", null)
            }
        })
        return view
    }

    override fun registerEventListener(listener: IEventListener) {
        this.listener = listener
    }
}
