/*
 * Stand-in for the native mmap log writer (its .so is not part of the sources, and none loads
 * under Robolectric). It keeps the same calls and result codes but appends to the log file with
 * plain file I/O: one line per record, AES/CBC encrypted and Base64 coded when a 16-byte key and
 * iv are given.
 */
package com.cylavik.lmmap;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LmmapFileWriter {

    public static final int OPEN_SUCCESS = -2010;
    public static final int OPEN_FAIL = -2020;
    public static final int WRITE_SUCCESS = -4010;
    public static final int WRITE_FULL = -4030;
    public static final int WRITE_FAIL = -4020;

    private final Native nativeWriter = new Native();

    private String dir;
    private int maxSize;
    private byte[] key;
    private byte[] iv;
    private File current;

    public Native getNative() {
        return nativeWriter;
    }

    public long getHandle() {
        return 1L;
    }

    /** Appends one record to the open file; WRITE_FULL leaves the file as it was. */
    public synchronized int write(String data) {
        if (current == null) {
            return WRITE_FAIL;
        }
        try {
            byte[] line = (encode(data) + "\n").getBytes(StandardCharsets.UTF_8);
            if (current.length() > 0 && current.length() + line.length > maxSize) {
                return WRITE_FULL;
            }
            FileOutputStream out = new FileOutputStream(current, true);
            try {
                out.write(line);
            } finally {
                out.close();
            }
            return WRITE_SUCCESS;
        } catch (Exception e) {
            return WRITE_FAIL;
        }
    }

    private String encode(String data) throws Exception {
        if (key == null || iv == null) {
            return data;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public class Native {

        public void nInit(long handle, String cachePath, String path, int maxSize, String key16, String iv16) {
            synchronized (LmmapFileWriter.this) {
                dir = path;
                LmmapFileWriter.this.maxSize = maxSize;
                byte[] k = key16 == null ? null : key16.getBytes(StandardCharsets.UTF_8);
                byte[] v = iv16 == null ? null : iv16.getBytes(StandardCharsets.UTF_8);
                boolean usable = k != null && k.length == 16 && v != null && v.length == 16;
                key = usable ? k : null;
                iv = usable ? v : null;
                new File(path).mkdirs();
            }
        }

        public int nOpen(long handle, String fileName) {
            synchronized (LmmapFileWriter.this) {
                if (dir == null || fileName == null) {
                    return OPEN_FAIL;
                }
                File file = new File(dir, fileName);
                try {
                    if (!file.exists() && !file.createNewFile()) {
                        return OPEN_FAIL;
                    }
                } catch (IOException e) {
                    return OPEN_FAIL;
                }
                current = file;
                return OPEN_SUCCESS;
            }
        }

        /** Writes go to the file at once, so there is nothing left to flush. */
        public void nFlush(long handle) {
        }
    }
}
