package com.zentezo.im5.sdk.utils;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transaction ids that tie reports and requests together: one for the current connection and one
 * per host being resolved or connected.
 */
public final class IdUtils {

    private static volatile String current = UUID.randomUUID().toString();
    private static final ConcurrentHashMap<String, String> hostIds = new ConcurrentHashMap<>();

    private IdUtils() {
    }

    public static String currentTransactionId() {
        return current;
    }

    /** Starts a new transaction for host, which becomes the current one. */
    public static String newHostTransactionId(String host) {
        String id = UUID.randomUUID().toString();
        hostIds.put(host == null ? "" : host, id);
        current = id;
        return id;
    }

    public static String hostTransactionId(String host) {
        String id = hostIds.get(host == null ? "" : host);
        return id == null ? newHostTransactionId(host) : id;
    }
}
