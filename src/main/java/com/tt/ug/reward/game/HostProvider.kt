package com.tt.ug.reward.game

/**
 * What a page hands its bridge methods: context, activity, WebView, view listener and the like,
 * looked up by type.
 */
class HostProvider {
    private val services = LinkedHashMap<Class<*>, Any>()

    fun <T> put(clazz: Class<T>, service: T?) {
        if (service == null) services.remove(clazz) else services[clazz] = service
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(clazz: Class<T>): T? {
        // An exact entry first, else any entry of that type (a Context lookup finds the Activity).
        return (services[clazz] ?: services.values.firstOrNull { clazz.isInstance(it) }) as T?
    }

    inline fun <reified T> get(): T? = get(T::class.java)

    fun <T> provide(clazz: Class<T>): T? = get(clazz)

    fun <T> provideInstance(clazz: Class<T>): T? = get(clazz)

    fun <T> getService(clazz: Class<T>): T? = get(clazz)
}

typealias HostContext = HostProvider
