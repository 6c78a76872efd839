/*
 * Creates a sign-in pendant and delivers it wrapped in an adapter through the created-callback; a
 * context that ActivityUtils cannot resolve to an activity fails with -101 before any view is
 * built.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView

object SigninPendantLauncher {

    fun showPendant(
        context: Context,
        callback: IPendantViewCreatedCallback<ISigninPendantView>
    ) {
        if (ActivityUtils.getActivity(context) == null) {
            callback.onFailed(-101, "need activity context.")
            return
        }
        val pendantView = SigninPendantView(context)
        val adapter = SigninPendantAdapter(pendantView)
        callback.onSuccess(adapter)
    }

}
