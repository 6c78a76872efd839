package com.tt.ug.reward.game

/**
 * The common headers of the SDK's requests to the reward server: the host app id and the
 * x-tt-luckycat-key-info value the server last sent (see AbManager).
 */
object HeaderProvider {

    private const val HEADER_APP_ID = "x-tt-luckycat-aid"
    private const val HEADER_KEY_INFO = "x-tt-luckycat-key-info"

    @Volatile
    private var appId = ""

    fun setAppId(appId: String) {
        this.appId = appId
    }

    /**
     * A fresh map on each call; headers without a value are left out.
     */
    fun getHeaders(): MutableMap<String, String> {
        val headers = LinkedHashMap<String, String>()
        if (appId.isNotEmpty()) {
            headers[HEADER_APP_ID] = appId
        }
        val keyInfos = AbManager.getKeyInfos()
        if (!keyInfos.isNullOrEmpty()) {
            headers[HEADER_KEY_INFO] = keyInfos
        }
        return headers
    }
}
