/*
 * Calls fetchConfig("openTreasureBox") on the tracker, then responds success, ignoring params and
 * any result of the fetch.
 */
package com.tt.ug.reward.game

class TreasureBoxBridge : AbstractBridgeMethod() {
    override fun getName(): String = "openTreasureBox"

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        LuckycatTracker.getInstance().fetchConfig("openTreasureBox")
        respondWithData(callback, mutableMapOf(), "success")
    }

}
