/*
 * Lazy initializer that builds the shared WxTokenStore from WxAuthHolder's context by calling
 * WxTokenStore.getOrCreate the first time it is invoked.
 */
package com.tt.ug.reward.game

import android.content.Context

internal object ApiManagerProvider : () -> WxTokenStore {

    override fun invoke(): WxTokenStore = createApiManager()

    private fun createApiManager(): WxTokenStore = WxTokenStore.getOrCreate(contextOrNull()!!)

    private fun contextOrNull(): Context? =
        WxAuthHolder.context
}
