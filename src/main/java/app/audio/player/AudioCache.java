package app.audio.player;

import java.io.File;

import app.util.Md5Utils;
import app.util.StoragePaths;

/**
 * Where played audio is cached. Each url owns the files named by its key in the cache folder:
 * key.cached for a finished download, key.tmp while downloading and key.prop beside it.
 */
public final class AudioCache {

    private AudioCache() {
    }

    /**
     * The cache folder, ending with a separator.
     */
    public static String getCacheDir() {
        return StoragePaths.cachePath + "Audio" + File.separator;
    }

    /**
     * The MD5 hex of the url, so every url maps to one fixed file name.
     */
    public static String getCacheKey(String url) {
        return Md5Utils.md5(url);
    }

    public static String getCachedFilePath(String url) {
        return getCacheDir() + getCacheKey(url) + ".cached";
    }

    /**
     * Removes the url's finished, partial and property files; missing files are skipped.
     */
    public static void deleteTempFiles(String url) {
        String base = getCacheDir() + getCacheKey(url);
        for (String suffix : new String[]{".cached", ".tmp", ".prop"}) {
            File file = new File(base + suffix);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
