/*
 * Bridge method that shows a toast with text from the page. invoke needs a Context from the host,
 * passes it and the text to the ConfigManager singleton, then replies success.
 */
package unnamed

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.PlatformType
import com.tt.ug.reward.game.ConfigManager

/**
 * Toast 提示
 *
 * 参数:
 *   - text: String 提示文本
 */
class ToastMethod : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatToast"

    override fun invoke(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        val context = hostContext?.provide(Context::class.java)
        if (context == null) {
            sendError(callback, 0, "context not provided in host")
            return
        }

        // The text is not checked for absence or emptiness here. The toast call goes ahead and
        // success is reported either way.
        val text = params.getString("text")
        ConfigManager.getInstance().showToast(context, text)
        sendResult(callback, linkedMapOf(), "success")
    }
}
