package com.ixdetec.bqmmsdk.data2;

import android.content.Context;

import java.io.File;

/**
 * Folders under the app's cache directory: create, measure and clear.
 */
public class CacheFileUtils {

    /**
     * The folder relativePath under the cache directory, created if missing.
     */
    public static File getCacheDir(Context context, String relativePath) {
        File dir = new File(context.getCacheDir(), relativePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Total size in bytes of the files under dir; 0 for a missing folder.
     */
    public static long getDirectorySize(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getDirectorySize(child) : child.length();
        }
        return size;
    }

    /**
     * Deletes everything inside dir, and dir itself when deleteSelf is set.
     */
    public static void deleteDirectory(File dir, boolean deleteSelf) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }
}
