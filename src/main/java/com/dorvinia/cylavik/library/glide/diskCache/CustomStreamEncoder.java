/*
 * Writes an image stream into a cache file for Glide. It copies through a buffer borrowed from a
 * shared byte array pool and hands the buffer back afterwards. It reports true only when the whole
 * stream was copied and the file closed without an IOException.
 */
package com.dorvinia.cylavik.library.glide.diskCache;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 自定义的缓存编码器
 */
public class CustomStreamEncoder implements Encoder<InputStream> {
    /** 字节数组对象池 */
    public final ArrayPool byteArrayPool;

    public CustomStreamEncoder(ArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        // 输入流不在这里关闭
        byte[] buffer = byteArrayPool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);

            int read;
            // Copies chunk by chunk until read returns -1 at end of stream, writing only the count
            // actually read each time.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();

            success = true;
        } catch (IOException e) {
            Logger.tag("Glide").error(e, "Failed to encode data onto the OutputStream");
        } finally {
            // Runs on both paths, because after an IOException the file stream may still be open;
            // a failure while closing here is ignored and the result stays as already set.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            // The borrowed buffer goes back to the pool even when copying failed.
            byteArrayPool.put(buffer);
        }
        return success;
    }
}
