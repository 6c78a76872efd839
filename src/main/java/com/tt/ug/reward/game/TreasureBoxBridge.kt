package com.tt.ug.reward.game

class TreasureBoxBridge : AbstractBridgeMethod() {
    override fun getName(): String = "openTreasureBox"

    override fun execute(params: BridgeParams, callback: BridgeCore.ResultCallback, type: BridgeType) {
        LuckycatTracker.getInstance().fetchConfig("openTreasureBox")
        respondWithData(callback, mutableMapOf(), "success")
    }

}
