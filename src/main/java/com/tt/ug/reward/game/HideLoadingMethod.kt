/*
 * Dismisses whatever LuckycatHostHolder.host holds and clears that shared slot, so a repeated call
 * does nothing; no reply is sent.
 */
package com.tt.ug.reward.game

/**
 * @desc 隐藏HideLoading弹框
 */
public class HideLoadingMethod : AbstractBridgeMethod() {
    override fun getName(): String {
        return "luckycatHideLoading"
    }

    override fun handle(params: GameObject, callback: BridgeMethod.BridgeCallback, type: PlatformType) {
        val loading = LuckycatHostHolder.host
        loading?.dismiss()
        LuckycatHostHolder.host = null
    }
}
