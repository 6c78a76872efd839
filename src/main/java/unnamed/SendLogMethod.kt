/*
 * Bridge method that passes an analytics event from the page to the ConfigManager singleton. The
 * params object is turned into a map with BridgeJsonUtils and sent under event_name.
 */
package unnamed

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.BridgeJsonUtils
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.PlatformType
import com.tt.ug.reward.game.ConfigManager

/**
 * 发送统计事件
 *
 * 参数:
 *   - event_name: String 事件名称
 *   - params: 事件参数
 */
class SendLogMethod : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatSendLogV3"

    override fun invoke(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        val eventName = params.getString("event_name")
        val jsonParams = params.getObject("params")

        // Without a params object no event is sent, yet the callback below still reports success.
        // event_name is not checked here.
        if (jsonParams != null) {
            val paramsMap = BridgeJsonUtils.convert(jsonParams)
            // 通过 ConfigManager 发送日志
            ConfigManager.getInstance().sendEvent(eventName, paramsMap)
        }

        sendResult(callback, linkedMapOf(), "success")
    }
}
