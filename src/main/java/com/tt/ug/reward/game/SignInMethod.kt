/*
 * Bridge method signIn. It asks LuckycatTracker to fetch the signIn config, then replies success
 * right after that call with an empty map.
 */
package com.tt.ug.reward.game

class SignInMethod : AbstractBridgeMethod() {

    override fun getName() = "signIn"

    override fun execute(
        params: GameObject,
        bridgeCallback: GameBridge.BridgeCallback,
        bridgeType: PlatformType
    ) {
        LuckycatTracker.getInstance().fetchConfig("signIn");
        respondSuccess(bridgeCallback, mutableMapOf(), "success")
    }
}
