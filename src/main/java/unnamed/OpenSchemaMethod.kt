/*
 * Bridge method that opens a schema URL sent by the page. invoke requires a non-empty schema and a
 * Context provided by the host, then asks the ConfigManager singleton to open it. It answers the
 * callback exactly once, with success or with error code 0.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.PlatformType
import com.tt.ug.reward.game.ConfigManager

/**
 * 打开 Schema
 *
 * 参数:
 *   - schema: String 要打开的 Schema URL
 */
class OpenSchemaMethod : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatOpenSchema"

    override fun invoke(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        val schema = params.getString("schema")
        // A missing or empty schema gets the same "failed" reply as a rejected open below, so the
        // message alone does not tell the two apart.
        if (TextUtils.isEmpty(schema)) {
            sendError(callback, 0, "failed")
            return
        }

        val context = hostContext?.provide(Context::class.java)
        if (context == null) {
            sendError(callback, 0, "context not provided in host")
            return
        }

        val ok = ConfigManager.getInstance().openSchema(context, schema)
        if (ok) {
            sendResult(callback, linkedMapOf(), "success")
        } else {
            sendError(callback, 0, "failed")
        }
    }
}
