/*
 * Sets up a resource host in the main process that downloads media, css and js bundles and later
 * serves those files to a WebView from disk. init builds the host and registers a one-shot
 * settings listener. When settings arrive with H5 download init enabled, updateResources starts a
 * repeating poll timer once and asks the host to update the three channels, reporting progress
 * through UpdateListener. interceptRequest maps a request URL onto a cached file by path suffix,
 * and LizardHostAdapter gives the host its network access and logging. manager and pollTimer are
 * shared state, and interceptRequest returns null until init has created manager.
 */
package com.tt.ug.reward.game

import android.util.Log
import android.webkit.WebResourceResponse
import com.bytedance.pangrowth.reward.utils.ProcessUtils
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask

object LizardHelper {
    private const val TAG = "LizardHelper"
    /**
     * Set by the first updateResources call and never cleared, so every later call keeps the first
     * polling schedule.
     */
    private var pollTimer: Timer? = null
    /**
     * Stays null outside the main process, so updateResources sends no update and interceptRequest
     * finds nothing.
     */
    private var manager: ResourceHost? = null

    fun init() {
        if (ProcessUtils.Checker.isMainProcess(ConfigManager.getInstance().getAppContext())) {
            // The host is bound to the fixed channel, and its version is the plugin's short
            // version name.
            manager = ResourceHost.create(
                ConfigManager.getInstance().getAppContext(), HostConfig.Builder().channel("pangle_reward")
                    .host(LizardHostAdapter())
                    .timeout(500)
                    .version(LuckyCatSDK.getPluginVersionNameShort())
                    .build()
            )

            // InitTrigger removes itself after its first callback, so this registration triggers
            // at most one INIT update.
            LuckyCatSettingsManager.addSettingsListener(InitTrigger())
        } else {
            Logger.d(TAG, "skip lizard, not main process")
        }
    }

    /**
     * Each call adds another one-shot listener, so the update runs on the next settings callback,
     * tagged with this reason.
     */
    fun scheduleUpdate(reason: DisplayStage) {
        LuckyCatSettingsManager.addSettingsListener(ReasonTrigger(reason))
    }

    private fun updateResources(reason: DisplayStage) {
        // Delay and period both come from syncIntervalTimeValue in seconds: a value of 300 gives a
        // first poll after 300000 ms and then one every 300000 ms.
        if (pollTimer == null) {
            val timer = Timer()
            timer.schedule(
                PollTask(),
                LuckyCatSettingsManager.syncIntervalTimeValue * 1000,
                LuckyCatSettingsManager.syncIntervalTimeValue * 1000
            )
            pollTimer = timer
        }

        // These names must match the channels passed to find in interceptRequest.
        val channels = mutableListOf<String>().apply {
            add("media")
            add("css")
            add("js")
        }
        manager?.let {
            val data = JSONObject()
            data.put("reason", reason.name)
            // The start event is sent only when manager exists, so no event is logged outside the
            // main process.
            ConfigManager.getInstance().sendEvent("pangrowth_luckycat_res_update_start", data)
            it.update(channels, UpdateListener(reason, channels))
        }
    }

    fun interceptRequest(url: String): WebResourceResponse? {
        Logger.d(TAG, "lizard try intercept, url = $url")
        // Interception stays off until settings data exists and the H5 intercept flag is set.
        if (!LuckyCatSettingsManager.hasSettingsData() || !LuckyCatSettingsManager.isH5InterceptResource) {
            Logger.d(TAG, "disable lizard intercept, url = $url")
            return null
        }
        // substringAfter returns the empty default when the marker is missing, so only URLs under
        // this resource path are intercepted. For example ".../luckycat/resource/a/b.css" gives
        // "/a/b.css", which is then matched against the end of each cached file's absolute path.
        val filterUrl = url.substringAfter("feoffline/open_fission_falcon_iso/luckycat/resource", "")
        if (filterUrl.isEmpty()) return null

        var response: WebResourceResponse? = null
        val filter = CacheFileFilter(filterUrl)
        // These CORS headers let pages on other origins read the locally served file.
        val headers = mutableMapOf<String, String>()
        headers["Access-Control-Allow-Origin"] = "*"
        headers["Access-Control-Allow-Headers"] = "Content-Type"
        // A cached file is only served when exactly one entry matches
        when {
            // The channel is chosen by URL ending, so a URL that ends in a query string falls
            // through to the media branch.
            url.endsWith(".css") -> {
                manager?.find("css", filter)?.takeIf { it.size == 1 }?.first()?.let {
                    // If the cached file cannot be opened, the error is swallowed and null is
                    // returned, so the WebView loads the URL normally.
                    response = try {
                        WebResourceResponse("text/css", "utf-8", it.cacheFile.inputStream()).apply {
                            responseHeaders = headers
                        }
                    } catch (_: Throwable) {
                        null
                    }
                }
            }
            url.endsWith(".js") -> {
                manager?.find("js", filter)?.takeIf { it.size == 1 }?.first()?.let {
                    response = try {
                        WebResourceResponse("application/x-javascript", "", it.cacheFile.inputStream()).apply {
                            responseHeaders = headers
                        }
                    } catch (_: Throwable) {
                        null
                    }
                }
            }
            else -> {
                manager?.find("media", filter)?.takeIf { it.size == 1 }?.first()?.let {
                    response = try {
                        // The MIME type for media is derived from the URL by
                        // EventTracker.mimeType.
                        WebResourceResponse(EventTracker.mimeType(url), "", it.cacheFile.inputStream()).apply {
                            responseHeaders = headers
                        }
                    } catch (_: Throwable) {
                        null
                    }
                }
            }
        }
        if (response != null) {
            Logger.d(TAG, "lizard found cache, mime: ${response?.mimeType} encoding: ${response?.encoding}, url: $url")
        } else {
            Logger.d(TAG, "lizard cache not found")
        }
        return response
    }

    /**
     * Copies an HTTP 200 body into the caller's stream in 2048-byte chunks and returns true only
     * after the whole body is copied. Other status codes and any exception return false. The
     * caller's stream is left open.
     */
    private fun downloadTo(url: String, stream: OutputStream): Boolean {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.useCaches = false
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                Logger.d(TAG, "lizard download success, code = ${connection.responseCode} url = $url")
                val input = BufferedInputStream(connection.inputStream)
                val buffer = ByteArray(2048)
                var count = 0
                // read returns -1 at the end of the stream, and also stores each chunk's length in
                // count before the comparison.
                while (input.read(buffer, 0, 2048).also { count = it } != -1) {
                    stream.write(buffer, 0, count)
                }
                IoUtils.close(input)
                return true
            } else {
                Logger.d(TAG, "lizard download fail, code = ${connection.responseCode} url = $url")
            }
        } catch (_: Exception) {
            return false
        }
        return false
    }

    private class InitTrigger: SettingsListener {
        override fun onSettingsUpdate() {
            if (LuckyCatSettingsManager.isH5DownloadInit) {
                updateResources(DisplayStage.INIT)
            }
            // Removing itself after the first callback makes the listener one-shot, whether or not
            // an update ran.
            LuckyCatSettingsManager.removeSettingsListener(this)
        }
    }

    /**
     * Runs on the Timer's background thread rather than the thread that called init.
     */
    private class PollTask: TimerTask() {
        override fun run() {
            updateResources(DisplayStage.POLL)
        }
    }

    private class ReasonTrigger(private val reason: DisplayStage): SettingsListener {
        override fun onSettingsUpdate() {
            if (LuckyCatSettingsManager.isH5DownloadInit) {
                updateResources(reason)
            }
            LuckyCatSettingsManager.removeSettingsListener(this)
        }
    }

    /**
     * Accepts a cached file when its absolute path ends with the path suffix cut from the request
     * URL.
     */
    private class CacheFileFilter(private val suffix: String): CacheFilter {
        override fun accept(item: LocalResourceFile): Boolean {
            return item.cacheFile.absolutePath.endsWith(suffix)
        }
    }

    /**
     * Reports each download and the overall result as analytics events tagged with the update
     * reason, and ignores null callbacks.
     */
    private class UpdateListener(private val reason: DisplayStage, private val resources: List<String>): UpdateCallback {
        override fun onDownloadStart(info: ResourceEntity?) {
            info?.let {
                val data = JSONObject()
                data.put("reason", reason.name)
                data.put("resource", it.resource)
                data.put("version", it.version)
                data.put("size", it.size)
                ConfigManager.getInstance().sendEvent("pangrowth_luckycat_res_download_start", data)
            }
        }

        override fun onDownloadFinish(result: DownloadResult?) {
            result?.let {
                val data = JSONObject()
                data.put("code", it.code)
                data.put("reason", reason.name)
                data.put("resource", it.entity.resource)
                data.put("version", it.entity.version)
                data.put("size", it.entity.size)
                data.put("duration", it.duration)
                ConfigManager.getInstance().sendEvent("pangrowth_luckycat_res_download_finish", data)
            }
        }

        override fun onResult(result: UpdateResult?) {
            result?.let {
                val data = JSONObject()
                data.put("reason", reason.name)
                data.put("code", it.code)
                ConfigManager.getInstance().sendEvent("pangrowth_luckycat_res_update_finish", data)
            }
        }
    }

    private class LizardHostAdapter: HostLogger {
        override fun getHost(): String {
            return ConfigManager.getInstance().getHost()
        }
        /**
         * On any failure it returns an empty string instead of throwing to the host.
         */
        override fun fetchContent(url: String): String {
            return try {
                ConfigManager.getInstance().executeGet(url, null).content
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        override fun download(url: String, outputStream: OutputStream): Boolean {
            return downloadTo(url, outputStream)
        }
        /**
         * Messages at levels other than these four, such as VERBOSE, are dropped.
         */
        override fun log(level: Int, s: String?, throwable: Throwable?) {
            when (level) {
                Log.DEBUG -> {
                    Logger.d(TAG, s, throwable)
                }
                Log.INFO -> {
                    Logger.i(TAG, s, throwable)
                }
                Log.WARN -> {
                    Logger.w(TAG, s, throwable)
                }
                Log.ERROR -> {
                    Logger.e(TAG, s, throwable)
                }
            }
        }
    }
}
