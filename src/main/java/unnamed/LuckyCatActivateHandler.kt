package unnamed

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.BridgeCore
import com.tt.ug.reward.game.BridgeParams
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.PlatformType

public class LuckyCatActivateHandler : AbstractBridgeMethod() {

    override val name: String
        get() = "luckycatActivate"

    override fun invoke(
        params: BridgeParams,
        callback: BridgeCore.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        LuckyCatConfigManager.getInstance().updateActivateStatus(params.getString("scene"), params.getInt("status"))
        respond(callback, mutableMapOf(), "success")
    }

}
