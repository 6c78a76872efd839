/*
 * Gathers the keys, URL pieces, timeout and flags that the bridge code shares into nested objects.
 * The const values are inlined where they are used. The schema-based URLs in Protocol are read
 * from the ByteBridge config when Protocol is first initialised, so that config must be set before
 * then.
 */
package com.tt.ug.reward.game

import com.bytedance.sdk.bytebridge.base.ByteBridge

internal object BridgeConstants {
  internal const val allParamsKey = "__all_params__"
  internal const val tag = "ByteBridge"
  internal const val debugEnabled = false
  internal const val strictMode = false
  internal const val nativeAppNamespace = "nativeapp"

  internal object Protocol {
    /**
     * The wait is three seconds.
     */
    internal const val timeoutMillis = 3000L
    internal const val dispatchMessagePath = "dispatch_message/"
    internal const val setResultPath = "private/setresult/"
    internal const val fetchQueueScene = "SCENE_FETCHQUEUE"
    internal const val native2JsBridge = "Native2JSBridge"
    internal const val eventKey = "event"
    internal const val js2NativeBridge = "JS2NativeBridge"
    internal const val jsBridge = "JSBridge"

    // "<schema>://" taken from the bridge config
    internal val schemePrefix = ByteBridge.getBridgeConfig().schema + "://"
    internal val dispatchMessageUrl = schemePrefix + "dispatch_message/"
    internal val setResultUrl = schemePrefix + "private/setresult/"

    internal object EventMessage {
      internal const val nativeSendEventToJs = "native send event to js"
    }
  }

  internal object Keys {
    internal const val message = "message"
    internal const val status = "status"
    internal const val jsbAuth = "_jsb_auth"
    internal const val channel = "channel"
    internal const val overriddenMethods = "overridden_methods"
    internal const val packageType = "package_type"
    internal const val packages = "packages"
    internal const val content = "content"
    internal const val pattern = "pattern"
    internal const val group = "group"
    internal const val includedMethods = "included_methods"
    internal const val excludedMethods = "excluded_methods"
    /**
     * This is an Int, unlike the string keys around it.
     */
    internal const val authLevel = 3
  }
}
