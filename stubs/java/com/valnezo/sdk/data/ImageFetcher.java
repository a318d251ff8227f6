// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.data;

import android.graphics.BitmapFactory;

import com.valnezo.core.util.AsyncCallback;
import com.valnezo.core.util.TaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches an image (http(s) URL, file URL or path) into the cache directory and hands the callback
 * a GifSource, or a failure.
 */
public class ImageFetcher {
    public static File cacheDir = new File(System.getProperty("java.io.tmpdir"), "dt_image_cache");

    public abstract static class FetchCallback extends AsyncCallback {
        public FetchCallback(ThreadMode2 threadMode) {
            super(threadMode);
        }
    }

    public static void fetch(String source, String cacheKey, FetchCallback callback) {
        TaskRunner.execute(() -> {
            try {
                File file = load(source, cacheKey);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), o);
                if (o.outWidth <= 0 || o.outHeight <= 0) {
                    callback.callFailure(-2, "Not an image: " + source);
                    return;
                }
                callback.callSuccess(new GifSource(file, o.outWidth, o.outHeight));
            } catch (Exception e) {
                callback.callFailure(-1, String.valueOf(e));
            }
        });
    }

    private static File load(String source, String cacheKey) throws Exception {
        if (!source.contains("://")) {
            return new File(source);
        }
        if (source.startsWith("file://")) {
            return new File(new URL(source).getPath());
        }
        String name = Integer.toHexString((cacheKey != null ? cacheKey : source).hashCode());
        File file = new File(cacheDir, name);
        if (!file.exists()) {
            cacheDir.mkdirs();
            File part = new File(cacheDir, name + ".part");
            try (InputStream in = new URL(source).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            part.renameTo(file);
        }
        return file;
    }
}
