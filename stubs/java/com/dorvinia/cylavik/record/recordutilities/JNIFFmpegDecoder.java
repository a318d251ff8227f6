package com.dorvinia.cylavik.record.recordutilities;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the recorder's native FFmpeg decoder (a JNI library that is not available). It
 * reads 16-bit PCM: a WAV file past its 44-byte header, any other file as raw samples. Lengths and
 * positions are in samples. Only the members the play channels call.
 */
public class JNIFFmpegDecoder {
    private static final Map<Long, RandomAccessFile> FILES = new HashMap<>();
    private static long nextHandle = 1;

    public enum AudioType {
        WAV, PCM
    }

    public Object listener;

    public void setListener(Object listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 when the file cannot be opened.
     */
    public long initdecoder(String path, int frameLength, AudioType type, int start) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            byte[] head = new byte[4];
            if (file.read(head) == 4 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F') {
                file.seek(44);
            } else {
                file.seek(0);
            }
            synchronized (FILES) {
                long handle = nextHandle++;
                FILES.put(handle, file);
                return handle;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static RandomAccessFile file(long handle) {
        synchronized (FILES) {
            return FILES.get(handle);
        }
    }

    /**
     * Fills out with up to count samples; returns how many were read, 0 at the end.
     */
    public int readFFSamples(long handle, short[] out, int count) {
        RandomAccessFile file = file(handle);
        if (file == null) {
            return 0;
        }
        try {
            byte[] bytes = new byte[Math.min(count, out.length) * 2];
            int n = file.read(bytes);
            if (n <= 0) {
                return 0;
            }
            for (int i = 0; i < n / 2; i++) {
                out[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
            }
            return n / 2;
        } catch (IOException e) {
            return 0;
        }
    }

    public long getLength(long handle) {
        RandomAccessFile file = file(handle);
        try {
            return file == null ? 0 : file.length() / 2;
        } catch (IOException e) {
            return 0;
        }
    }

    public long getPosition(long handle) {
        RandomAccessFile file = file(handle);
        try {
            return file == null ? 0 : file.getFilePointer() / 2;
        } catch (IOException e) {
            return 0;
        }
    }

    public void decoderDestroy(long handle) {
        RandomAccessFile file;
        synchronized (FILES) {
            file = FILES.remove(handle);
        }
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }
}
