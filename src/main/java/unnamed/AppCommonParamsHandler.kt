/*
 * Answers a page's request for the host's common parameters. Once a RenderPage is available from
 * the provider, it gathers headers, common web parameters, settings data, the page's attach and
 * visibility state and key info into one map, then replies with success.
 */
package unnamed

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.LuckyCatSettingsManager
import com.tt.ug.reward.game.PlatformType
import com.tt.ug.reward.game.RenderPage

import org.json.JSONObject

public class AppCommonParamsHandler : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatAppCommonParams"

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        // With no provider or no RenderPage, the elvis branch fails the call with code 0 and
        // nothing is gathered.
        provide()?.provideInstance(RenderPage::class.java)?.let { page ->
            val result = mutableMapOf<String, Any>()
            // The result map goes to fillHeaders first, so any entry it adds under a key assigned
            // below is overwritten by that later assignment.
            LuckyCatConfigManager.getInstance().fillHeaders(result, false)
            LuckyCatConfigManager.getInstance().getHeaders()?.let {
                result["pangrowth_headers"] = JSONObject(it).toString()
            }
            result["pangrowth_webview_common_params"] = LuckyCatConfigManager.getInstance().commonParams.toString()
            result["pangrowth_init_data"] =
                LuckyCatSettingsManager.settingsData?.toString() ?: ""
            result["page_status"] = JSONObject().apply {
                put("page_is_attach", page.isAttached())
                put("page_visibility", page.getVisibility())
            }.toString()
            result["pangrowth_key_info"] = LuckyCatConfigManager.getInstance().abKeyInfo
            respond(callback, result, "success")
        } ?: fail(callback, 0, "page not provided in host")
    }

}
