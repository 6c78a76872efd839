/*
 * Exposes a TreasureBoxPendantView as ITreasureBoxPendantView, returning the view itself and
 * forwarding refresh calls to it.
 */
package com.tt.ug.reward.game

import android.view.View
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView

class TreasureBoxPendantViewWrapper(private val view: TreasureBoxPendantView) : ITreasureBoxPendantView {
    override fun getView(): View {
        return view
    }

    override fun refresh() {
        view.refresh()
    }
}
