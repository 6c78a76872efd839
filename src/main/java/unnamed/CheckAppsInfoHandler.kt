/*
 * Returns version and install details for each package named in the page's pkg_list, read through
 * the PackageManager of the Context the host provides. Each entry maps to an object with
 * version_code, version_name and is_install, or only is_install 0 when its lookup fails. A missing
 * Context fails the call, and other exceptions become a fail reply with the exception's message.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AbstractBridgeMethod
import com.tt.ug.reward.game.GameBridge
import com.tt.ug.reward.game.GameObject
import com.tt.ug.reward.game.JsonConverter
import com.tt.ug.reward.game.PlatformType

import org.json.JSONObject

public class CheckAppsInfoHandler : AbstractBridgeMethod() {

    override fun getName(): String = "luckycatCheckAppsInfo"

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        provide()?.provideInstance(Context::class.java)?.let { context ->
            params.getArray("pkg_list")?.let { pgk_list ->
                JsonConverter.JsonParamsConverter.toJsonArray(pgk_list).let { array ->
                    val result = mutableMapOf<String, Any>()
                    runCatching {
                        // A null converted array is skipped, so the reply is still success but has
                        // no apps_info key.
                        array?.let {
                            val appsInfo = JSONObject()
                            for (i in 0 until it.length()) {
                                val appInfo = JSONObject()
                                val info: PackageInfo? = null
                                val pkg = it.getString(i)
                                // An empty entry skips the lookup and is stored under the empty
                                // key with an empty object.
                                if (!TextUtils.isEmpty(pkg)) {
                                    try {
                                        val info1: PackageInfo? =
                                            context.packageManager.getPackageInfo(pkg, 0)
                                        if (info1 == null) {
                                            appInfo.put("is_install", 0)
                                        } else {
                                            // From API 28 the long version code is read; older
                                            // releases only offer the int versionCode.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                                appInfo.put("version_code", info1.longVersionCode)
                                            } else {
                                                appInfo.put(
                                                    "version_code", info1.versionCode
                                                )
                                            }
                                            appInfo.put("version_name", info1.versionName)
                                            // is_install follows applicationInfo.enabled, so an
                                            // installed but disabled package reports 0 next to its
                                            // version fields, e.g.
                                            // {"version_code":120,"version_name":"1.2","is_install":0}.
                                            appInfo.put(
                                                "is_install",
                                                if (info1.applicationInfo.enabled) 1 else 0
                                            )
                                        }
                                    } catch (e: Exception) {
                                        // A lookup exception only marks this entry as not
                                        // installed, and the loop goes on with the next package.
                                        appInfo.put("is_install", 0)
                                    }
                                }
                                appsInfo.put(pkg, appInfo)
                            }
                            result["apps_info"] = appsInfo
                        }
                        respond(callback, result, "success")
                    }.getOrElse {
                        fail(callback, 0, it.message.orEmpty())
                    }
                }
            }
            // a missing pkg_list is no reason to report a missing context
            Unit
        } ?: fail(callback, 0, "context not provided in host")
    }

}
