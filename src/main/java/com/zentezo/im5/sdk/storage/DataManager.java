package com.zentezo.im5.sdk.storage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the one instance of each table class of the account database.
 */
public final class DataManager {

    private static final ConcurrentHashMap<Class<?>, DbTable> tables = new ConcurrentHashMap<>();

    private DataManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends DbTable> T get(Class<T> clazz) {
        DbTable table = tables.get(clazz);
        if (table == null) {
            synchronized (tables) {
                table = tables.get(clazz);
                if (table == null) {
                    try {
                        table = clazz.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create table " + clazz.getName(), e);
                    }
                    tables.put(clazz, table);
                }
            }
        }
        return (T) table;
    }
}
