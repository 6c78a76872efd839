package com.tt.ug.reward.game

/**
 * Marker for plugins that intercept WebView requests
 */
interface InterceptorCallback : PluginContainer.PluginListener {

}
