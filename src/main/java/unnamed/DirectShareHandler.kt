/*
 * Starts a share from the page. With an Activity from the host, the data map is converted to JSON,
 * parsed into ShareInfo and passed to the config manager's share, and its boolean result decides
 * between a success reply and a fail reply.
 */
package unnamed

import android.app.Activity

import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.JsonConverter
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.PlatformType

public class DirectShareHandler : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatDirectShare"

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        // Without an Activity the elvis branch fails with code 0 before data is read.
        provide()?.provideInstance(Activity::class.java)?.let { activity ->
            params.getMap("data")?.let { JsonConverter.JsonParamsConverter.toJsonObject(it) }?.let {
                val shareInfo = ShareInfo.extract(it)
                if (LuckyCatConfigManager.getInstance().share(activity, shareInfo)) {
                    respond(callback, mutableMapOf(), "success")
                } else {
                    // A false result from share is reported only as code 0 with the message
                    // failed, with no further detail.
                    fail(callback, 0, "failed")
                }
            }
            // missing data is no reason to report a missing activity
            Unit
        } ?: fail(callback, 0, "activity not provided in host")
    }

}
