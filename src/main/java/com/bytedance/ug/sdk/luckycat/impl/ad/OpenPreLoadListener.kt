/*
 * Accepts preload results and ignores them, for callers that must pass a PreLoadListener but need
 * no outcome.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import com.tt.ug.reward.game.PreLoadListener

/*
 * dummy implement for PreLoadListener
 */
class OpenPreLoadListener : PreLoadListener {
    override fun onAdPreLoadFail(code: Int, msg: String?) {
        // nothing
    }

    override fun onAdPreLoaded(hitcache: Boolean) {
        // nothing
    }
}
