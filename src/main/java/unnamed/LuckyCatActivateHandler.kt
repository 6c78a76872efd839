/*
 * Passes the page's activation scene and status to the config manager and always replies success.
 */
package unnamed

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.PlatformType

public class LuckyCatActivateHandler : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatActivate"

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        // Neither value is checked here, so whatever getString and getInt read is handed on as is.
        LuckyCatConfigManager.getInstance().updateActivateStatus(params.getString("scene"), params.getInt("status"))
        respond(callback, mutableMapOf(), "success")
    }

}
