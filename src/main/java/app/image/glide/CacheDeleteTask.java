/*
 * Deletes the disk-cache file for one URL; both request listeners run it on the IO executor
 * whenever a load fails.
 */
package app.image.glide;

import app.log.Logger;

import com.bumptech.glide.signature.EmptySignature;
import com.dorvinia.cylavik.library.glide.diskCache.OriginalKey;

import app.text.AppUtils2;
import app.util.StringUtils;

import java.io.File;

public class CacheDeleteTask implements Runnable {
    public final GlideAppImageLoader loader;
    public final String url;

    public CacheDeleteTask(GlideAppImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        File file = null;
        if (!StringUtils.isNullOrEmpty(url)) {
            com.bumptech.glide.load.Key key =
                    new OriginalKey(url, EmptySignature.obtain());
            // Needs safeKeyGenerator from initWithCacheDir. The file name is the hashed key of an
            // OriginalKey with an empty signature plus ".0", inside the shared static cacheDir; a
            // null or empty url deletes nothing.
            String safeKey = loader.safeKeyGenerator.getSafeKey(key);
            File cacheFile = new File(GlideAppImageLoader.cacheDir, AppUtils2.concatStrings(safeKey, ".0"));
            if (cacheFile.exists()) {
                file = cacheFile;
            }
        }
        if (file != null) {
            Logger.debug("delete Cache, file: %s", file.getPath());
            file.delete();
        }
    }
}
