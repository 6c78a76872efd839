/*
 * Bridge method that restyles the host activity's status bar from the page. text_color picks dark
 * or light status-bar icons through StatusBarHelper, and a non-empty bg_color is parsed and
 * applied as the bar color. It needs an Activity from the host that is not destroyed, and it
 * replies once with success or error code 0.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.PlatformType
import com.tt.ug.reward.game.StatusBarHelper

/**
 * 设置状态栏
 *
 * 参数:
 *   - text_color: String 状态栏文字颜色，"white" 或 "black"
 *   - bg_color: String 状态栏背景颜色，如 "#FFFFFF"
 */
class SetStatusBarMethod : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatSetStatusBar"

    override fun invoke(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        val textColor = params.getString("text_color")
        val bgColor = params.getString("bg_color")

        val activity = hostContext?.provide(Activity::class.java)
        if (activity == null) {
            sendError(callback, 0, "activity not provided in host")
            return
        }

        try {
            // isDestroyed exists only from API 17, so on older releases this check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed) {
                sendError(callback, 0, "is destroyed")
                return
            }

            // White text needs a dark bar, so the light flag is false. Any other value leaves the
            // icon style as it is.
            if ("white" == textColor) {
                StatusBarHelper.setLightStatusBar(activity.window, false)
            } else if ("black" == textColor) {
                StatusBarHelper.setLightStatusBar(activity.window, true)
            }

            if (!bgColor.isNullOrEmpty()) {
                // Color.parseColor throws on a malformed value such as "#FFF". The catch below
                // reports the exception message, and the icon style set above stays applied.
                StatusBarHelper.setActivityStatusBarColor(activity, Color.parseColor(bgColor))
            }

            sendResult(callback, linkedMapOf(), "success")
        } catch (t: Throwable) {
            sendError(callback, 0, t.message ?: "")
        }
    }
}
