/*
 * Keeps two process-wide tables: a cache of GameModule instances keyed by class, and a
 * PlatformRegistry per namespace string that holds registered GameBridge classes. register creates
 * a namespace's registry on first use and passes the class and scope to it. Lookups return null
 * for a namespace nobody registered into. Calls that omit the namespace use DEFAULT_NAMESPACE.
 */
package com.tt.ug.reward.game

object GameManager {

    private val bridgeInstances = mutableMapOf<Class<*>, GameModule>()
    private val namespaceRegistries = mutableMapOf<String, PlatformRegistry>()
    const val DEFAULT_NAMESPACE = "DEFAULT"

    @Suppress("UNCHECKED_CAST")
    fun <T : GameModule> getBridge(clazz: Class<T>): T? {
        var bridge = bridgeInstances[clazz]
        if (bridge == null) {
            // On a cache miss the class is built with its no-argument constructor and cached; any
            // exception yields null and caches nothing, so a later call tries again.
            bridge = try {
                val tmp = clazz.newInstance()
                bridgeInstances[clazz] = tmp
                tmp
            } catch (e: Exception) {
                null
            }
        }
        return bridge as T?
    }

    fun getBridgeClass(
        platformType: PlatformType,
        name: String,
        namespace: String = DEFAULT_NAMESPACE
    ): Class<out GameBridge>? {
        return if (namespaceRegistries[namespace] != null) {
            namespaceRegistries[namespace]?.findBridgeClass(platformType, name)
        } else {
            null
        }
    }

    fun getBridgeClasses(
        platformType: PlatformType,
        namespace: String = DEFAULT_NAMESPACE
    ): Map<String, Class<out GameBridge>>? {
        return if (namespaceRegistries[namespace] != null) {
            namespaceRegistries[namespace]?.findBridgeClasses(platformType)
        } else {
            null
        }
    }

    @JvmOverloads
    fun register(
        clazz: Class<out GameBridge>,
        scope: PlatformType = PlatformType.ALL,
        namespace: String = DEFAULT_NAMESPACE
    ) {
        if (namespaceRegistries[namespace] == null) {
            namespaceRegistries[namespace] = PlatformRegistry()
        }
        namespaceRegistries[namespace]?.register(clazz, scope)
    }

}
