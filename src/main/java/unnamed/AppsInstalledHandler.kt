/*
 * Reports whether each entry in the page's pkg_list is installed, as a JSON object that maps each
 * entry to 1 or 0. Conversion or lookup errors end in a fail reply carrying the exception message.
 */
package unnamed

import android.text.TextUtils

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.api.utils.ToolUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.AlipayHelper
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.JsonConverter
import com.tt.ug.reward.game.PlatformType

import org.json.JSONObject

public class AppsInstalledHandler : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatAppsInstalled"

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        params.getArray("pkg_list")?.let { pgk_list ->
            JsonConverter.JsonParamsConverter.toJsonArray(pgk_list).let { array ->
                val result = mutableMapOf<String, Any>()
                runCatching {
                    val appsInstalled = JSONObject()
                    // A null converted array throws at the !! and is caught by runCatching, which
                    // turns it into a fail reply.
                    for (i in 0 until array!!.length()) {
                        val pkg = array.getString(i)
                        val installed =
                            if (TextUtils.equals(pkg, "alipays://platformapi/startApp")) {
                                AlipayHelper.isInstalled(
                                    InnerManager.getContext()
                                )
                            } else {
                                ToolUtils.isInstalledApp(pkg)
                            }
                        // Entries become keys as given, so ["com.a","com.b"] with only com.a
                        // present yields {"com.a":1,"com.b":0}; a repeated entry rewrites its own
                        // key.
                        appsInstalled.put(pkg, if (installed) 1 else 0)
                    }
                    result["apps_installed"] = appsInstalled
                    // Because respond runs inside runCatching, an exception it throws also leads
                    // to fail.
                    respond(callback, result, "success")
                }.onFailure {
                    fail(callback, 0, it.message.orEmpty())
                }
            }
        }
    }

}
