/*
 * Handles luckycatSecReport by forwarding a non-empty "scene" parameter to
 * ConfigManager.reportSecScene.
 */
package com.tt.ug.reward.game

import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

internal class SecReportMethod : AbstractBridgeMethod() {
    override fun getBridgeName(): String {
        return "luckycatSecReport"
    }

    override fun handle(
        params: GameObject,
        callback: GameBridge.BridgeCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getBridgeName()} called with params $params")
        val scene: String? = params.getString("scene")
        // TextUtils.isEmpty is true for both null and "", so a missing or empty scene is skipped
        // and nothing is reported.
        if (!TextUtils.isEmpty(scene)) {
            ConfigManager.getInstance().reportSecScene(scene)
        }

    }
}
