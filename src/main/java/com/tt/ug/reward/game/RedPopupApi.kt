/*
 * Talks to two popup endpoints. requestPopup sends a GET for the popup state on
 * BackgroundExecutor. Every branch answers the PopupCallback with a PopupResult posted to the main
 * thread, and only errorCode 90002 is set when the reply is missing or malformed. markMessageRead
 * posts a message key and returns nothing to the caller; it only logs the server's success flag.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/** 红包弹窗接口 */
object RedPopupApi {

    private const val POPUP_PATH = "/luckycat/open/v1/task/redpack_popup"
    private const val READ_PATH = "/luckycat/open/v1/message/read"
    private const val TAG: String = "RedPopupApi"

    /**
     * Main-looper handler, so onResult is delivered on the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    /** 请求弹窗信息 */
    fun requestPopup(urlParams: Map<String, String>, callback: PopupCallback) {
        BackgroundExecutor.execute {
            val config = LuckyCatConfigManager.getInstance()
            val response = LuckyCatConfigManager.getInstance()
                .executeGet(
                    20480,
                    UrlUtils.appendParams("${config.baseUrl}$POPUP_PATH", urlParams)
                )
            // Null or empty content falls to the last branch, which sends a PopupResult with only
            // errorCode 90002 set.
            if (response != null && response.content.isNotEmpty()) {
                val result = try {
                    JSONObject(response.content)
                } catch (e: org.json.JSONException) {
                    JSONObject()
                }
                // Both keys are required. A body that failed to parse became an empty object and
                // fails this check.
                if (result.has("err_no") && result.has("err_tips")) {
                    val errorCode = result.optInt("err_no")
                    result.optString("err_tips")
                    // A non-zero err_no does not stop parsing here. Whenever data exists, the pop
                    // fields are filled and errorCode carries the server value, so callers must
                    // check it.
                    val data = result.optJSONObject("data")
                    if (data != null) {
                        val isPop = data.optBoolean("is_pop")
                        val pop = data.optJSONObject("pop")
                        // Inverted flag: a reply with is_post_login true gives canRead false.
                        val canRead = !data.optBoolean("is_post_login")
                        val key = data.optString("key") ?: ""
                        // 8 is used only when pop is absent. A pop object without amount gives 0.
                        val amount = pop?.optInt("amount") ?: 8  // 奖励金额
                        val title = pop?.optString("display_title") ?: ""          // 标题文本
                        val unit = pop?.optString("display_unit") ?: ""          // 单位文本
                        val tag = pop?.optString("display_tag") ?: ""           // 标签文本
                        val openIcon =
                            pop?.optString("display_open_icon_url") ?: ""  // 开启图标 url

                        handler.post {
                            callback.onResult(
                                PopupResult(
                                    errorCode = errorCode,
                                    isPop = isPop,
                                    amount = amount,
                                    canRead = canRead,
                                    title = title,
                                    unit = unit,
                                    tag = tag,
                                    openIcon = openIcon,
                                    key = key
                                )
                            )
                        }
                        EventReporter.reportRedPopupResult(0, "")
                    } else {
                        // Without data, only the server errorCode is passed on, and this path
                        // makes no EventReporter call.
                        handler.post {
                            callback.onResult(
                                PopupResult(
                                    errorCode = errorCode
                                )
                            )
                        }
                    }
                } else {
                    // 请求错误
                    handler.post {
                        callback.onResult(
                            PopupResult(
                                errorCode = 90002
                            )
                        )
                    }
                    EventReporter.reportRedPopupResult(-1, "unknown")
                }
            } else {
                handler.post {
                    callback.onResult(
                        PopupResult(
                            errorCode = 90002
                        )
                    )
                }
                EventReporter.reportRedPopupResult(-1, "unknown")
            }
        }
    }

    /** 已读过气泡 */
    fun markMessageRead(urlParams: Map<String, String>, key: String) {
        // Fire-and-forget: there is no callback, and a null, empty or unparseable reply is dropped
        // silently.
        BackgroundExecutor.execute {
            val result = JSONObject()
            // The key goes in the POST body, while urlParams go into the query string.
            result.put("key", key)

            val config = LuckyCatConfigManager.getInstance()
            val response = LuckyCatConfigManager.getInstance()
                .executePost(
                    20480,
                    UrlUtils.appendParams("${config.baseUrl}$READ_PATH", urlParams),
                    result
                )
            if (response != null && response.content.isNotEmpty()) {
                val r = try {
                    JSONObject(response.content)
                } catch (e: org.json.JSONException) {
                    JSONObject()
                }
                // success is false when data is not an object or lacks the flag, and the value is
                // only logged.
                if (r.has("data")) {
                    val obj = r.optJSONObject("data")
                    val success = obj?.optBoolean("success") ?: false
                    Logger.d(TAG, "popup report success? $success")
                }
            }
        }
    }
}
