package com.bytedance.ug.sdk.luckycat.api.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务注册表：one implementation per service interface, registered at init and looked up by the
 * interface class. Safe to use from any thread.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers impl as the implementation of clazz, in place of any earlier one. A null impl
     * removes the registration.
     */
    public <T> void registerService(Class<T> clazz, T impl) {
        if (clazz == null) {
            return;
        }
        if (impl == null) {
            services.remove(clazz);
        } else {
            services.put(clazz, impl);
        }
    }

    /** The implementation registered for clazz, or null when there is none. */
    public <T> T getService(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        return clazz.cast(services.get(clazz));
    }
}
