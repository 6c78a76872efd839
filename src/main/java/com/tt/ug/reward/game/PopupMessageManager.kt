/*
 * Fetches the first pending popup for a scene and marks popups as read over HTTP through
 * LuckyCatConfigManager. Each public call wraps its request in a Runnable and hands it to
 * TaskExecutor2, and the caller learns the outcome only through a Callback. Every callback
 * invocation is posted to a Handler on the main looper. The list task turns the first entry of
 * data.popup_list into a PushEntity, reports null when that list is empty or absent, and reports
 * an error code when the response, its data object or parsing fails. The read task posts the key
 * in a JSON body and reports success only when data.success is true.
 */
package com.tt.ug.reward.game

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import org.json.JSONObject

object PopupMessageManager {
    private const val LIST_PATH = "/luckycat/open/v1/message/list"
    private const val READ_PATH = "/luckycat/open/v1/message/read"
    /**
     * Shared by both tasks so that callbacks run on the main looper whichever thread ran the
     * request.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Nothing is returned; a success with a null result means the scene has no popup.
     */
    fun requestPopupList(scene: String, callback: Callback<PushEntity?>) {
        TaskExecutor2.execute(MessageListTask(scene, callback))
    }

    /**
     * A success here always carries a null result; the key is sent as the "key" field of the POST
     * body.
     */
    fun markPopupRead(key: String, callback: Callback<Any?>) {
        TaskExecutor2.execute(MessageReadTask(key, callback))
    }


    private class MessageListTask(
        private val scene: String,
        private val callback: Callback<PushEntity?>
    ) : Runnable {
        override fun run() {
            try {


                // buildUpon encodes the scene value, so a scene of "a b" ends up as "?scene=a%20b"
                // after the path.
                val requestUrl = Uri.parse(
                    LuckyCatConfigManager.getInstance().getBaseUrl() + LIST_PATH
                ).buildUpon().appendQueryParameter("scene", scene).toString()
                val response: NetResponse? =
                    LuckyCatConfigManager.getInstance().executeGet(requestUrl, null)


                // Null, unsuccessful and blank responses all give the same 90001 failure, before
                // any parsing is tried.
                if (response == null || !response.isSuccess() || response.getContent().isBlank()) {


                    mainHandler.post(Runnable {
                        callback.onFailure(90001, "")
                    })

                    return  // 明确中断执行流
                }



                // JSONObject throws on malformed content, and the catch below reports that as
                // 90003.
                val responseContentObj = JSONObject(response.getContent())
                val data = responseContentObj.optJSONObject("data")


                    if (data == null ) {

                        mainHandler.post(Runnable {
                            callback.onFailure(
                                90001, ""
                            )
                        })
                        return
                    }


                val popupList = data.optJSONArray("popup_list")




                // An absent or empty list counts as success with a null result, not as a failure.
                if (popupList == null || popupList!!.length() <= 0   ) {
                        mainHandler.post(MessageListTask.EmptyPopupTask(data, this))
                    return
                }



                // Only the first popup is used, and later entries are ignored; an entry that is
                // not a JSON object fails the cast and ends in 90003.
                val first = popupList!!.get(0)
                val popup = first as JSONObject
                // Every field except the key comes from the nested "info" object; the opt getters
                // give 0 or "" for missing fields, while a missing "info" object throws and leads
                // to 90003.
                val entity = PushEntity(
                    popup.optString("key"),
                    popup.optJSONObject("info").optInt("delay"),
                    popup.optJSONObject("info").optInt("show_time"),
                    popup.optJSONObject("info").optString("title"),
                    popup.optJSONObject("info").optString("content"),
                    popup.optJSONObject("info").optString("btn"),
                    popup.optJSONObject("info").optString("schema"),
                    popup.optJSONObject("info").optString("icon_url")
                )
                mainHandler.post(MessageListTask.PopupShowTask(entity, data, this))
            } catch (e: Throwable) {
                mainHandler.post(Runnable {
                    callback.onFailure(
                        90003, ""
                    )
                })
            }
        }


        /**
         * Delivers the parsed entity to the owning task's callback once the main handler runs it.
         */
        private class PopupShowTask(
            private val entity: PushEntity,
            private val data: JSONObject,
            private val outer: MessageListTask
        ) : Runnable {
            override fun run() {
                outer.callback.onSuccess(entity)
            }
        }

        /**
         * Reports an empty popup list to the owning task's callback as a success with null.
         */
        private class EmptyPopupTask(
            private val data: JSONObject,
            private val outer: MessageListTask
        ) : Runnable {
            override fun run() {
                outer.callback.onSuccess(null)
            }
        }
    }


    private class MessageReadTask(
        private val key: String,
        private val callback: Callback<Any?>
    ) : Runnable {
        override fun run() {
            try {
            val body = JSONObject()
            body.put("key", key)
            val requestUrl =
                LuckyCatConfigManager.getInstance().getBaseUrl() + READ_PATH
            val response: NetResponse? = LuckyCatConfigManager.getInstance()
                .executePost(20480, requestUrl, body)
            if (response == null || response.getContent().isEmpty()) {
                return
            }


            val json = JSONObject(response.getContent())
            if (!json.has("data")) {
                return
            }
            val data = json.optJSONObject("data")
            // Only an explicit true "success" counts; a false or missing flag, or a data value
            // that is not an object, gives 90003.
            if (data != null && data.optBoolean("success")) {
                mainHandler.post(Runnable { callback.onSuccess(null) })
            } else {
                mainHandler.post(Runnable {
                    callback.onFailure(
                        90003,
                        ""
                    )
                })
            }
            } catch (e: Throwable) {
                mainHandler.post(Runnable {
                    callback.onFailure(
                        90003, ""
                    )
                })
            }
        }
    }

    /**
     * This object calls both methods on the main thread, and each onFailure call here passes an
     * empty message.
     */
    interface Callback<T> {
        fun onSuccess(result: T?)

        fun onFailure(errno: Int, errMsg: String?)
    }
}
