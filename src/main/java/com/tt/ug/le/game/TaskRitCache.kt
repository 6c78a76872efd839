/*
 * Caches a map from task key to rit id in a JSONObject loaded from shared preferences under
 * "sp_rit_map". cacheRitMap merges non-empty values from a server payload, and clearRitMap empties
 * the map; both then save the whole object back. requestRitId answers from the cache on the
 * caller's thread. On a miss it runs a PostTaskInfoRequest on TaskExecutor with a logging wrapper
 * around the listener. getRitId only reads the cache.
 */
package com.tt.ug.le.game

import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 *  广告任务RIT缓存
 */
object TaskRitCache {
    private const val RIT_MAP_PREF_KEY = "sp_rit_map"

    /**
     * Loaded once, when TaskRitCache is first used. The methods below change this same instance
     * and then save it.
     */
    private val ritMap: JSONObject =
        SharePrefHelper.getInstance().getPref(RIT_MAP_PREF_KEY, JSONObject())

    /**
     * 缓存后台返回的[rit_map]
     *
     * @param data 任务相关数据，其中包含[rit_map]对象
     */
    fun cacheRitMap(data: JSONObject) {
        val ritJson = data.optJSONObject("rit_map")
        if (ritJson != null) {
            val iterator = ritJson.keys()
            while (iterator.hasNext()) {
                val ritKey = iterator.next()
                val ritValue = ritJson.optString(ritKey)
                // Empty values are skipped and keys absent from the payload are kept. Example:
                // cache {a:"1"} with rit_map {a:"", b:"2"} becomes {a:"1", b:"2"}.
                if (!TextUtils.isEmpty(ritValue)) {
                    ritMap.put(ritKey, ritValue)
                }
            }
            // Saved only when the payload contains rit_map; otherwise nothing changes.
            SharePrefHelper.getInstance().setPref(RIT_MAP_PREF_KEY, ritMap)
        }
    }

    /**
     * 清除缓存的[rit_map]
     */
    fun clearRitMap() {
        // 遍历 key 的副本，删除时不影响遍历
        val iterator = ritMap.keys().asSequence().toList().iterator()
        while (iterator.hasNext()) {
            val ritKey = iterator.next()
            ritMap.remove(ritKey)
        }
        // Saves even when the map was already empty.
        SharePrefHelper.getInstance().setPref(RIT_MAP_PREF_KEY, ritMap)
    }

    /**
     * 根据taskKey请求rit_id
     *
     * @param taskKey        任务key
     * @param requestListener Rit信息请求回调
     */
    fun requestRitId(taskKey: String, requestListener: ITaskInfoCallback) {
        // optString returns "" for an unknown key, which counts as a cache miss.
        val localRitMap = ritMap.optString(taskKey)
        if (!TextUtils.isEmpty(localRitMap)) {
            // A cache hit calls onSuccess synchronously, before requestRitId returns.
            requestListener.onSuccess(localRitMap)
        } else {
            val request = PostTaskInfoRequest(taskKey,
                TaskInfoCallbackWrapper(requestListener))
            TaskExecutor.execute(request)
        }
    }

    /**
     * 根据taskKey获取ritId
     *
     * @param taskKey 任务key
     */
    fun getRitId(taskKey: String): String {
        // Returns "" when nothing is cached and never starts a request.
        return ritMap.optString(taskKey)
    }

    /**
     * Passes success through unchanged, but logs each failure and prefixes its message. Example:
     * errorMsg null becomes "post task info error:null".
     */
    class TaskInfoCallbackWrapper(private val wrapped: ITaskInfoCallback) :
        ITaskInfoCallback {
        override fun onSuccess(ritId: String) {
            wrapped.onSuccess(ritId)
        }

        override fun onFailed(errorCode: Int, errorMsg: String?) {
            Logger.e("PostTaskInfoRequest onFailed $errorCode $errorMsg")
            wrapped.onFailed(errorCode, "post task info error:$errorMsg")
        }
    }

    const val TASK_KEY_BANNER = "task_key_banner"

    const val TASK_KEY_SCREEN = "task_key_screen"

}
