package unnamed

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.BridgeCore
import com.tt.ug.reward.game.BridgeParams
import com.tt.ug.reward.game.BridgeType
import com.tt.ug.reward.game.ConfigManager

/**
 * Toast 提示
 *
 * 参数:
 *   - text: String 提示文本
 */
class ToastMethod : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatToast"

    override fun invoke(params: BridgeParams, callback: BridgeCore.ResultCallback, type: BridgeType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        val context = hostContext?.provide(Context::class.java)
        if (context == null) {
            sendError(callback, 0, "context not provided in host")
            return
        }

        val text = params.getString("text")
        ConfigManager.getInstance().showToast(context, text)
        sendResult(callback, linkedMapOf(), "success")
    }
}
