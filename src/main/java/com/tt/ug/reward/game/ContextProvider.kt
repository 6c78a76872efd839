/*
 * Lazy initializer that supplies WxAuthHolder with the Context held by the luckycat InnerManager.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager

internal object ContextProvider : () -> Context {

    override fun invoke(): Context = contextOrNull()

    private fun contextOrNull(): Context = InnerManager.getContext()
}
