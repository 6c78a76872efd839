package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import java.lang.reflect.Method
import org.json.JSONObject

/**
 * Receives type, handler and method maps; handlers are registered together under one name.
 */
interface BridgeRegistry {
  fun registerTypes(types: Map<String, Class<*>>)
  fun registerHandlers(handlers: Map<Class<*>, BridgeHandler>, name: String)
  fun registerMethods(methods: Map<Class<*>, Method>)

  companion object {
    /**
     * Registers each bridge class in GameManager under the WebView's namespace, makes one
     * instance per name with the page's provider, and puts it on the WebView under its name;
     * events named in eventSet may then be sent to the page.
     */
    fun register(
      context: Context,
      webView: WebView,
      classSet: Set<Class<out GameBridge>>,
      eventSet: Set<String>,
      provider: HostProvider
    ) {
      provider.put(Context::class.java, context)
      provider.put(WebView::class.java, webView)
      ActivityUtils.getActivity(context)?.let { provider.put(Activity::class.java, it) }
      val namespace = namespaceOf(webView)
      classSet.forEach { GameManager.register(it, PlatformType.WEB, namespace) }
      GameManager.getBridgeClasses(PlatformType.WEB, namespace)?.forEach { (name, clazz) ->
        val bridge = try {
          clazz.newInstance()
        } catch (e: Exception) {
          return@forEach
        }
        bridge.invoke(provider)
        JsBridge.registerMethod(webView, name) { params, reply ->
          val callback = object : BridgeMethod.BridgeCallback {
            override fun onResult(result: Map<String, Any>) {
              reply.send(JSONObject(result))
            }
          }
          try {
            bridge.execute(JsonGameObject(params), callback, PlatformType.WEB)
          } catch (e: Throwable) {
            callback.onResult(mapOf(GameBridge.KEY_CODE to GameBridge.STATUS_ERROR, GameBridge.KEY_MSG to e.toString()))
          }
        }
      }
      JsBridge.registerEvents(webView, eventSet)
    }

    fun namespaceOf(webView: WebView): String = "webview@" + System.identityHashCode(webView)
  }
}
