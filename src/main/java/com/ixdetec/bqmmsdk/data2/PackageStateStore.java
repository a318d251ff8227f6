package com.ixdetec.bqmmsdk.data2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The download state of each package by guid: "downloading" while queued or running, "nomal"
 * after it ends. Kept in memory only.
 */
public class PackageStateStore {

    private static final PackageStateStore instance = new PackageStateStore();

    private final ConcurrentHashMap<String, String> states = new ConcurrentHashMap<>();

    public static PackageStateStore getInstance() {
        return instance;
    }

    public void setState(String guid, String state) {
        states.put(guid, state);
    }

    /**
     * Null for a package never downloaded in this process.
     */
    public String getDownloadState(String guid) {
        return states.get(guid);
    }
}
