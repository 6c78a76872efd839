/*
 * Fetches page HTML ahead of time, only in the main process, and serves it back later as an
 * in-memory WebResourceResponse. preload decides when to fetch: at once if the export flag is on,
 * otherwise after a settings update turns it on. preloadAsync fetches on a background task and
 * fills htmlCache only with validated content. getCachedResponse reads that cache for task-page
 * URLs only, and the map is concurrent because the background task writes it while callers read
 * it.
 */
package com.tt.ug.reward.game

import android.net.Uri
import android.webkit.WebResourceResponse
import com.bytedance.pangrowth.reward.utils.ProcessUtils
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.util.concurrent.ConcurrentHashMap

object HtmlManager {
    const val TAG = "HtmlManager"

    /**
     * Maps a path-derived key to page HTML; entries are written only after validation, and nothing
     * in this object removes them.
     */
    private val htmlCache = ConcurrentHashMap<String, String>()

    /**
     * 预加载Html页面，仅在主进程中执行
     */
    fun preload(url: String) {
        Logger.d(TAG, "trigger html preload")

        if (!ProcessUtils.Checker.isMainProcess(LuckyCatConfigManager.getInstance().appContext)) {
            Logger.d(TAG, "skip preload, not main process")
            return
        }
        val isHtmlPreload = LuckyCatSettingsManager.isHtmlPreloadExport
        if (isHtmlPreload) {
            preloadAsync(url)
            return
        }
        // The listener stays registered until an update finds the flag on; it then preloads once
        // and unregisters itself, so later updates do nothing.
        LuckyCatSettingsManager.addOpenListener(
            object : SettingsListener {
                override fun onSettingsUpdate() {
                    if (LuckyCatSettingsManager.isHtmlPreloadExport) {
                        preloadAsync(url)
                        LuckyCatSettingsManager.removeOpenListener(this)
                    }
                }
            },
        )
    }

    fun preloadAsync(url: String) {
        TaskExecutor2.execute {
            try {
                val params = hashMapOf(
                    "is_preload" to "1"
                )
                // 添加is_preload参数
                val middleUrl = UrlUtils.appendParams(url, params)
                // The request goes to the URL with is_preload=1 appended, but the result is stored
                // under the key of the original url, so a lookup by the plain page URL finds it.
                val response = LuckyCatConfigManager.getInstance().executeGet(1024 * 1024, middleUrl)

                // hasValidContent is true only for a non-null value, so the !! below cannot fail.
                if (response?.content.hasValidContent()) {
                    Logger.d(TAG, "preload success")
                    htmlCache[url.toCacheKey()] = response!!.content
                } else {
                    Logger.d(TAG, "preload fail, html invalid")
                }
            } catch (e: Exception) {
                Logger.w(TAG, "preload exception", e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取预加载的html
     */
    fun getCachedResponse(url: String) =
        if (UrlUtils.isTaskPageUrl(url)) {
            // A fresh stream is built on each call, so the same cached HTML can be served
            // repeatedly; non-task URLs and missing or blank entries give null.
            htmlCache[url.toCacheKey()]?.takeUnless { it.isBlank() }?.let {
                WebResourceResponse("text/html", "UTF-8", it.byteInputStream())
            }
        } else {
            null
        }

    private fun String.toCacheKey() = Uri.parse(this)?.path?.replace('/', '-').orEmpty()

    /**
     * Content must be non-blank and contain the _luckycat_preload_success marker; anything else,
     * null included, is rejected.
     */
    private fun String?.hasValidContent() = this?.takeUnless { it.isBlank() }?.takeIf {
        // 简单校验是否成功的标志
        it.contains("_luckycat_preload_success")
    } != null
}
