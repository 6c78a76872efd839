package com.tt.ug.reward.game

/**
 * One namespace of GameManager: bridge classes by platform and bridge name. A class registered
 * for ALL is found on every platform.
 */
class PlatformRegistry {
    private val classes = mutableMapOf<PlatformType, MutableMap<String, Class<out GameBridge>>>()

    fun register(clazz: Class<out GameBridge>, scope: PlatformType) {
        val name = try {
            clazz.newInstance().getName()
        } catch (e: Exception) {
            return
        }
        classes.getOrPut(scope) { linkedMapOf() }[name] = clazz
    }

    fun findBridgeClass(platformType: PlatformType, name: String): Class<out GameBridge>? =
        classes[platformType]?.get(name) ?: classes[PlatformType.ALL]?.get(name)

    fun findBridgeClasses(platformType: PlatformType): Map<String, Class<out GameBridge>> {
        val result = LinkedHashMap<String, Class<out GameBridge>>()
        classes[PlatformType.ALL]?.let { result.putAll(it) }
        classes[platformType]?.let { result.putAll(it) }
        return result
    }
}
