/*
 * Keeps a Gecko config and builds the client from it on the first request, then reuses that
 * client. Logging goes through the optional logger only while debug is true.
 */
package com.tt.ug.reward.game

/**
 * Gecko Manager
 * Holds the Gecko config and lazily creates the Gecko client
 */
@Suppress("MemberVisibilityCanBePrivate", "SameParameterValue", "UNUSED")
object GeckoManager {

    const val TAG = "GeckoManager"
    private var geckoInstance: GeckoClient? = null

    var geckoConfig: GeckoConfig? = null
    var debug: Boolean = false
    var logger: ILogger? = null

    private fun log(msg: String) {
        if (debug) logger?.log(TAG, msg)
    }

    fun setGeckoConfigNonNull(config: GeckoConfig) {
        geckoConfig = config
    }

    fun getGeckoInstance(): GeckoClient? {
        // With no config yet, this returns null and tries creation again on the next call.
        geckoInstance ?: run {
            geckoConfig?.let { config ->
                geckoInstance = GeckoClient.create(config)
            } ?: log("GeckoConfig is null")
        }
        return geckoInstance
    }
}
