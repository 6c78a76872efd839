/*
 * Hides a named view in the host page, but only when the provided Activity is a
 * LuckyCatBrowserActivity; in the other cases it replies with one of two separate fail messages.
 */
package unnamed

import android.app.Activity

import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.PlatformType

public class HideViewHandler : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatHideView"

    override fun invoke(
        params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        provide()?.provideInstance(Activity::class.java)?.let { activity ->
            activity.takeIf { it is LuckyCatBrowserActivity }
                ?.let { it as LuckyCatBrowserActivity }?.let {
                    // The view parameter is passed as read, and success follows at once without
                    // checking any result from hideViewByName.
                    it.hideViewByName(params.getString("view"))
                    respond(callback, mutableMapOf(), "success")
                } ?: fail(callback, 0, "not LuckyCatBrowserActivity")
        } ?: fail(callback, 0, "activity not provided in host")
    }

}
