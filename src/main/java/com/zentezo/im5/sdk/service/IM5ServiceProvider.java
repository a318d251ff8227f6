package com.zentezo.im5.sdk.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one instance of each SDK service, created on first use through its no-argument
 * constructor.
 */
public final class IM5ServiceProvider {

    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private IM5ServiceProvider() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            synchronized (services) {
                service = services.get(clazz);
                if (service == null) {
                    try {
                        service = clazz.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create service " + clazz.getName(), e);
                    }
                    services.put(clazz, service);
                }
            }
        }
        return (T) service;
    }
}
