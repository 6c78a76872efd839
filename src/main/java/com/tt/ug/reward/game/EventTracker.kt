package com.tt.ug.reward.game

import org.json.JSONObject

/**
 * Event sender: builds the params and hands the event to the event config through
 * LuckyCatConfigManager. EventTracker2, EventReporter and le.EventReporter are the same sender under
 * other names.
 */
object EventTracker {

    /** Sends [event] with the given name/value pairs; a null value is sent as JSON null. */
    @JvmStatic
    fun sendEvent(event: String, vararg params: Pair<String, Any?>) {
        val json = JSONObject()
        for ((key, value) in params) {
            json.put(key, value ?: JSONObject.NULL)
        }
        LuckyCatConfigManager.getInstance().sendEvent(event, json)
    }

    /** Same as [sendEvent]. */
    @JvmStatic
    fun onEvent(event: String, vararg params: Pair<String, Any?>) {
        sendEvent(event, *params)
    }

    /** Same as [sendEvent]. */
    @JvmStatic
    fun report(event: String, vararg params: Pair<String, Any?>) {
        sendEvent(event, *params)
    }

    /** A host-drawn dialog ([dialog] names it, e.g. "pop_up") was shown. */
    @JvmStatic
    fun logDialogShow(dialog: String) {
        sendEvent("luckycat_dialog_show", "dialog_type" to dialog)
    }

    /** The dialog's confirm button was clicked. */
    @JvmStatic
    fun logDialogConfirm(dialog: String) {
        sendEvent("luckycat_dialog_click", "dialog_type" to dialog, "button" to "confirm")
    }

    /** The dialog was closed without confirming. */
    @JvmStatic
    fun logDialogClose(dialog: String) {
        sendEvent("luckycat_dialog_click", "dialog_type" to dialog, "button" to "close")
    }

    /**
     * Sends the scene event [event] (e.g. "reward_ad" before an ad loads): [params] may be null,
     * and a non-null [source] is put in as "source".
     */
    @JvmStatic
    fun prepare(source: String?, params: JSONObject?, event: String) {
        val json = params ?: JSONObject()
        if (source != null) {
            json.put("source", source)
        }
        LuckyCatConfigManager.getInstance().sendEvent(event, json)
    }

    /** Result of the red-packet popup request; code 0 is success. */
    @JvmStatic
    fun reportRedPopupResult(code: Int, msg: String?) {
        sendEvent("red_popup_result", "code" to code, "msg" to msg)
    }

    /** Result of the red-packet done request; code 0 is success. */
    @JvmStatic
    fun reportRedDoneResult(code: Int, msg: String?) {
        sendEvent("red_done_result", "code" to code, "msg" to msg)
    }

    /**
     * Mime type of a URL's file: the settings' extension map first, then the platform's table,
     * else "application/octet-stream".
     */
    @JvmStatic
    fun mimeType(url: String): String {
        val ext = android.webkit.MimeTypeMap.getFileExtensionFromUrl(url).lowercase()
        return LuckyCatSettingsManager.extensionMimeMap[ext]
            ?: android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            ?: "application/octet-stream"
    }
}
