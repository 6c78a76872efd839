/*
 * Replies with the status bar height that StatusBarHelper computes from the config manager's
 * context. An exception from the context lookup, the computation or respond becomes a fail reply
 * carrying its message.
 */
package unnamed

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.PlatformType
import com.tt.ug.reward.game.StatusBarHelper

public class StatusBarHeightHandler : AbstractBridgeMethod() {

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        runCatching {
            respond(
                callback, mutableMapOf<String, Any>(
                    "status_bar_height" to StatusBarHelper.computeStatusBarHeight(
                        LuckyCatConfigManager.getInstance().getContext(),
                        false
                    )
                ), "success"
            )
        }.onFailure {
            fail(callback, 0, it.message.orEmpty())
        }
    }

    /**
     * Declaration order has no effect here; the log line in invoke reads this same name.
     */
    override fun getName(): String = "luckycatGetStatusBarHeight"

}
