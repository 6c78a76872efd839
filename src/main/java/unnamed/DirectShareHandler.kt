package unnamed

import android.app.Activity

import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.BridgeCore
import com.tt.ug.reward.game.BridgeParams
import com.tt.ug.reward.game.JsonConverter
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.PlatformType

public class DirectShareHandler : AbstractBridgeMethod() {

    override val name: String
        get() = "luckycatDirectShare"

    override fun invoke(
        params: BridgeParams,
        callback: BridgeCore.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        provide()?.provideInstance(Activity::class.java)?.let { activity ->
            params.getMap("data")?.let { JsonConverter.JsonParamsConverter.toJsonObject(it) }?.let {
                val shareInfo = ShareInfo.extract(it)
                if (LuckyCatConfigManager.getInstance().share(activity, shareInfo)) {
                    respond(callback, mutableMapOf(), "success")
                } else {
                    fail(callback, 0, "failed")
                }
            }
            // missing data is no reason to report a missing activity
            Unit
        } ?: fail(callback, 0, "activity not provided in host")
    }

}
