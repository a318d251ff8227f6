package com.ixdetec.bqmmsdk.data2;

import java.util.List;

/**
 * The SDK's in-memory data: whether start-up is still opening the store, and the decoded GIFs
 * that must go when their rows are cleared.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    public volatile boolean initializing = false;

    public static DataManager getInstance() {
        return instance;
    }

    public void beginInit() {
        initializing = true;
    }

    public void endInit() {
        initializing = false;
    }

    /**
     * The GIFs gifGuids of the package were removed from the store; their decoded frames are
     * dropped too.
     */
    public void updatePackage(String packageGuid, List<String> gifGuids) {
        for (String guid : gifGuids) {
            GifCache.getInstance().removeByGuid(guid);
        }
    }
}
