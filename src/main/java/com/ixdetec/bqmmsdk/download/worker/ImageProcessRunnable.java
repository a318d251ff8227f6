package com.ixdetec.bqmmsdk.download.worker;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data2.GifCache;
import com.ixdetec.bqmmsdk.gif.GifFrames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Splits a downloaded GIF (mmemoji_cache/&lt;package&gt;/IMAGE_&lt;guid&gt;.gif) into PNG frames
 * bqmm_gif/&lt;package&gt;/&lt;guid&gt;&lt;n&gt;.png under the cache directory. For web stickers the
 * decoded frames also go into GifCache, where the message view picks them up.
 */
public class ImageProcessRunnable implements Runnable {

    public final String guid;
    public final String packageGuid;
    public final boolean web;

    public ImageProcessRunnable(String guid, String packageGuid) {
        this(guid, packageGuid, false);
    }

    public ImageProcessRunnable(String guid, String packageGuid, boolean web) {
        this.guid = guid;
        this.packageGuid = packageGuid;
        this.web = web;
    }

    @Override
    public void run() {
        Context context = SdkManager.getInstance().getContext();
        File gif = new File(context.getCacheDir(), "mmemoji_cache" + File.separator + packageGuid
                + File.separator + "IMAGE_" + guid + ".gif");
        File frameDir = new File(context.getCacheDir(), "bqmm_gif" + File.separator + packageGuid);
        try {
            GifFrames frames = decode(Files.readAllBytes(gif.toPath()));
            frameDir.mkdirs();
            for (int i = 0; i < frames.getFrameCount(); i++) {
                try (OutputStream out = new FileOutputStream(new File(frameDir, guid + i + ".png"))) {
                    frames.getFrames().get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            if (web) {
                GifCache.getInstance().put(packageGuid, guid, frames);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static GifFrames decode(byte[] data) throws IOException {
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        int status = decoder.read(data);
        if (status != GifDecoder.STATUS_OK) {
            throw new IOException("GIF decode status " + status);
        }
        GifFrames frames = new GifFrames();
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                break;
            }
            // The decoder reuses its bitmap, so each frame is copied.
            frames.addFrame(frame.copy(Bitmap.Config.ARGB_8888, false), decoder.getNextDelay());
        }
        decoder.clear();
        return frames;
    }

    /**
     * Allocates plainly, with no pooling.
     */
    public static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
