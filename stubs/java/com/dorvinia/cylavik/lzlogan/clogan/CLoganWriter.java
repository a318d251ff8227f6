package com.dorvinia.cylavik.lzlogan.clogan;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in, in Java, for the app's native Logan writer (a JNI library that keeps its write cache in
 * an mmap'ed file). It writes the same files.
 *
 * <p>A log file is a row of blocks: byte 1, the content length (4 bytes, high byte first), the
 * content, byte 0. The content is a gzip stream, AES-128-CBC encrypted with the key and IV (the IV
 * starts again with each block) and padded PKCS#7 style. Each line of the gzip stream is
 * {"c":log,"f":flag,"l":time,"n":thread name,"i":thread id,"m":main thread} and a newline. A block
 * ends once its content reaches 5 KB; an empty file first gets a block with the line
 * "clogan header".
 *
 * <p>Blocks are built in the cache (cache dir/logan_cache/logan.mmap2): byte 13, the length of the
 * JSON {"logan_version":3,"file":name} and its closing NUL (2 bytes, low byte first), that JSON and
 * NUL, byte 14, the length of the blocks (3 bytes, low byte first) and the blocks. The cache goes to
 * the file on flush, on opening another file and once a third of it is used; what a killed process
 * left there is added to its file on the next init. Without the cache file the cache is kept in
 * memory, and each block goes to the file as soon as it ends.
 *
 * <p>Each method returns one of the status codes below.
 */
public final class CLoganWriter {

    public static final String INIT = "clogan_init";
    public static final int INIT_SUCCESS_MMAP = -1010;
    public static final int INIT_SUCCESS_MEMORY = -1020;
    public static final int INIT_FAIL_NOCACHE = -1030;
    public static final int INIT_FAIL_HEADER = -1050;

    public static final String OPEN = "clogan_open";
    public static final int OPEN_SUCCESS = -2010;
    public static final int OPEN_FAIL_IO = -2020;
    public static final int OPEN_FAIL_NOINIT = -2050;
    public static final int OPEN_FAIL_HEADER = -2060;

    public static final String WRITE = "clogan_write";
    public static final int WRITE_SUCCESS = -4010;
    public static final int WRITE_FAIL_MAXFILE = -4030;
    public static final int WRITE_FAIL_HEADER = -4050;

    public static final String FLUSH = "clogan_flush";
    public static final int FLUSH_SUCCESS = -5010;
    public static final int FLUSH_FAIL_INIT = -5020;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int VERSION = 3;
    private static final byte CACHE_HEADER = 13;
    private static final byte CACHE_TAIL = 14;
    private static final byte BLOCK_HEADER = 1;
    private static final byte BLOCK_TAIL = 0;
    private static final int BLOCK_HEADER_LENGTH = 5;
    private static final int MAX_BLOCK_CONTENT = 5 * 1024;
    private static final int SECTION = 20 * 1024;
    private static final int DEFAULT_CACHE = 150 * 1024;
    private static final long DEFAULT_MAX_FILE = 10 * 1024 * 1024;
    /**
     * The header zlib puts before a gzip stream at the best compression level.
     */
    private static final byte[] GZIP_HEADER = {0x1f, (byte) 0x8b, 8, 0, 0, 0, 0, 0, 2, 3};

    private boolean initialized;
    private File dir;
    private File cacheFile;
    private ByteBuffer cache;
    private boolean mapped;
    private int capacity;
    private long maxFileBytes;
    private byte[] key;
    private byte[] iv;

    private File file;
    private long fileLength;
    /** Where the 3-byte length of the blocks sits in the cache. */
    private int totalPoint;
    /** Bytes of blocks in the cache, the open block's header included. */
    private int totalLen;
    /** Where the open block's content length sits. */
    private int contentPoint;
    private int contentLen;
    /** The open block's stream, made on its first line. */
    private Encoder encoder;

    public synchronized int init(String cacheDir, String dirPath, long maxFile, byte[] encryptKey,
            byte[] encryptIv, boolean memoryOnly, int cacheSize) {
        if (initialized || cacheDir == null || cacheDir.length() == 0 || dirPath == null
                || dirPath.length() == 0 || encryptKey == null || encryptIv == null) {
            return INIT_FAIL_HEADER;
        }
        maxFileBytes = maxFile > 0 ? maxFile : DEFAULT_MAX_FILE;
        key = Arrays.copyOf(encryptKey, 16);
        iv = Arrays.copyOf(encryptIv, 16);
        capacity = Math.max(cacheSize, DEFAULT_CACHE);
        dir = new File(dirPath);
        dir.mkdirs();
        int code = INIT_SUCCESS_MEMORY;
        if (!memoryOnly) {
            File cacheFolder = new File(cacheDir, "logan_cache");
            cacheFolder.mkdirs();
            cacheFile = new File(cacheFolder, "logan.mmap2");
            try {
                RandomAccessFile raf = new RandomAccessFile(cacheFile, "rw");
                try {
                    MappedByteBuffer map = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, capacity);
                    cache = map;
                    mapped = true;
                    code = INIT_SUCCESS_MMAP;
                } finally {
                    raf.close();
                }
            } catch (IOException | RuntimeException e) {
                cache = null;
            }
        }
        if (cache == null) {
            try {
                cache = ByteBuffer.allocate(capacity);
            } catch (OutOfMemoryError e) {
                return INIT_FAIL_NOCACHE;
            }
        }
        initialized = true;
        if (mapped) {
            recover();
        }
        return code;
    }

    public synchronized int open(String fileName) {
        if (!initialized) {
            return OPEN_FAIL_NOINIT;
        }
        if (fileName == null || fileName.length() == 0) {
            return OPEN_FAIL_HEADER;
        }
        if (file != null && (encoder != null || totalLen > BLOCK_HEADER_LENGTH)) {
            writeCache();
        }
        encoder = null;
        file = new File(dir, fileName);
        try {
            dir.mkdirs();
            new FileOutputStream(file, true).close();
        } catch (IOException e) {
            file = null;
            return OPEN_FAIL_IO;
        }
        fileLength = file.length();
        totalPoint = 0;
        if (mapped) {
            byte[] json = ("{\"logan_version\":" + VERSION + ",\"file\":" + JSONObject.quote(fileName) + "}")
                    .getBytes(UTF_8);
            int length = json.length + 1;
            cache.put(0, CACHE_HEADER);
            cache.put(1, (byte) length);
            cache.put(2, (byte) (length >> 8));
            for (int i = 0; i < json.length; i++) {
                cache.put(3 + i, json[i]);
            }
            cache.put(3 + json.length, (byte) 0);
            cache.put(3 + length, CACHE_TAIL);
            totalPoint = 3 + length + 1;
        }
        totalLen = 0;
        startBlock();
        updateLengths();
        return OPEN_SUCCESS;
    }

    /**
     * isMain is true for the main thread.
     */
    public synchronized int write(int flag, String log, long localTime, String threadName,
            long threadId, boolean isMain) {
        if (!initialized || file == null) {
            return WRITE_FAIL_HEADER;
        }
        if (file.exists()) {
            if (fileLength > maxFileBytes) {
                return WRITE_FAIL_MAXFILE;
            }
        } else {
            dir.mkdirs();
            fileLength = 0;
        }
        if (mapped && !cacheFile.exists()) {
            // The cache file was deleted: the open block is lost and the cache moves to memory.
            mapped = false;
            cache = ByteBuffer.allocate(capacity);
            encoder = null;
            totalPoint = 0;
            totalLen = 0;
            startBlock();
        }
        byte[] line = line(log, flag, localTime, threadName, threadId, isMain);
        for (int offset = 0; offset < line.length; offset += SECTION) {
            writeSection(line, offset, Math.min(SECTION, line.length - offset));
        }
        return WRITE_SUCCESS;
    }

    public synchronized int flush() {
        if (!initialized) {
            return FLUSH_FAIL_INIT;
        }
        if (file != null) {
            writeCache();
        }
        return FLUSH_SUCCESS;
    }

    private static byte[] line(String log, int flag, long localTime, String threadName, long threadId,
            boolean isMain) {
        String json = "{\"c\":" + JSONObject.quote(log == null ? "" : log)
                + ",\"f\":" + flag
                + ",\"l\":" + localTime
                + ",\"n\":" + JSONObject.quote(threadName == null ? "" : threadName)
                + ",\"i\":" + threadId
                + ",\"m\":" + isMain + "}\n";
        return json.getBytes(UTF_8);
    }

    private void writeSection(byte[] data, int offset, int length) {
        // Room for the section even if it does not compress, and for the end of the block.
        int needed = length + length / 100 + 64;
        if (totalPoint + 3 + totalLen + needed > capacity) {
            writeCache();
        }
        if (encoder == null) {
            encoder = new Encoder(key, iv);
        }
        put(encoder.update(data, offset, length));
        updateLengths();
        boolean blockEnded = false;
        if (fileLength == 0 || contentLen >= MAX_BLOCK_CONTENT) {
            endBlock();
            blockEnded = true;
        }
        if ((blockEnded && (fileLength == 0 || !mapped)) || (mapped && totalLen >= capacity / 3)) {
            writeCache();
        } else if (blockEnded) {
            startBlock();
        }
    }

    private void startBlock() {
        int at = totalPoint + 3 + totalLen;
        cache.put(at, BLOCK_HEADER);
        contentPoint = at + 1;
        contentLen = 0;
        totalLen += BLOCK_HEADER_LENGTH;
        encoder = null;
    }

    private void endBlock() {
        put(encoder.finish());
        cache.put(totalPoint + 3 + totalLen, BLOCK_TAIL);
        totalLen += 1;
        encoder = null;
        updateLengths();
    }

    private void put(byte[] encrypted) {
        if (encrypted == null || encrypted.length == 0) {
            return;
        }
        int at = totalPoint + 3 + totalLen;
        for (int i = 0; i < encrypted.length; i++) {
            cache.put(at + i, encrypted[i]);
        }
        totalLen += encrypted.length;
        contentLen += encrypted.length;
    }

    private void updateLengths() {
        cache.put(totalPoint, (byte) totalLen);
        cache.put(totalPoint + 1, (byte) (totalLen >> 8));
        cache.put(totalPoint + 2, (byte) (totalLen >> 16));
        cache.put(contentPoint, (byte) (contentLen >> 24));
        cache.put(contentPoint + 1, (byte) (contentLen >> 16));
        cache.put(contentPoint + 2, (byte) (contentLen >> 8));
        cache.put(contentPoint + 3, (byte) contentLen);
    }

    /**
     * Ends the open block if it has lines, appends the cached blocks to the file and empties the
     * cache. Like the native writer, it also appends the header of a block that has no lines yet.
     */
    private void writeCache() {
        if (encoder != null) {
            endBlock();
        }
        if (totalLen > BLOCK_HEADER_LENGTH) {
            byte[] blocks = new byte[totalLen];
            for (int i = 0; i < totalLen; i++) {
                blocks[i] = cache.get(totalPoint + 3 + i);
            }
            appendToFile(blocks, totalLen);
        }
        // The cache says it holds nothing until the next line comes.
        totalLen = 0;
        startBlock();
        int blocksLength = totalLen;
        totalLen = 0;
        updateLengths();
        totalLen = blocksLength;
    }

    private void appendToFile(byte[] blocks, int length) {
        if (length <= 0) {
            return;
        }
        try {
            if (!file.exists()) {
                dir.mkdirs();
                fileLength = 0;
            }
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                if (fileLength == 0) {
                    byte[] header = headerBlock();
                    out.write(header);
                    fileLength += header.length;
                }
                out.write(blocks, 0, length);
                out.flush();
                fileLength += length;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // The blocks are lost; the cache is emptied all the same.
        }
    }

    /**
     * The block an empty file starts with.
     */
    private byte[] headerBlock() {
        Encoder header = new Encoder(key, iv);
        byte[] line = line("clogan header", 1, System.currentTimeMillis(), "clogan", 1, true);
        byte[] first = header.update(line, 0, line.length);
        byte[] last = header.finish();
        int contentLength = first.length + last.length;
        byte[] block = new byte[contentLength + BLOCK_HEADER_LENGTH + 1];
        block[0] = BLOCK_HEADER;
        block[1] = (byte) (contentLength >> 24);
        block[2] = (byte) (contentLength >> 16);
        block[3] = (byte) (contentLength >> 8);
        block[4] = (byte) contentLength;
        System.arraycopy(first, 0, block, BLOCK_HEADER_LENGTH, first.length);
        System.arraycopy(last, 0, block, BLOCK_HEADER_LENGTH + first.length, last.length);
        block[block.length - 1] = BLOCK_TAIL;
        return block;
    }

    /**
     * Adds to its file what the cache held when the last process stopped.
     */
    private void recover() {
        try {
            if (cache.get(0) != CACHE_HEADER) {
                return;
            }
            int length = (cache.get(1) & 0xff) | ((cache.get(2) & 0xff) << 8);
            if (length <= 0 || length >= 1024 || cache.get(3 + length) != CACHE_TAIL) {
                return;
            }
            byte[] json = new byte[length - 1];
            for (int i = 0; i < json.length; i++) {
                json[i] = cache.get(3 + i);
            }
            JSONObject header = new JSONObject(new String(json, UTF_8));
            String name = header.optString("file");
            if (header.optInt("logan_version") != VERSION || name.length() == 0) {
                return;
            }
            int at = 3 + length + 1;
            int total = (cache.get(at) & 0xff) | ((cache.get(at + 1) & 0xff) << 8)
                    | ((cache.get(at + 2) & 0xff) << 16);
            if (total > BLOCK_HEADER_LENGTH && at + 3 + total <= capacity) {
                byte[] blocks = new byte[total];
                for (int i = 0; i < total; i++) {
                    blocks[i] = cache.get(at + 3 + i);
                }
                file = new File(dir, name);
                fileLength = file.length();
                appendToFile(blocks, total);
                cache.put(at, (byte) 0);
                cache.put(at + 1, (byte) 0);
                cache.put(at + 2, (byte) 0);
            }
        } catch (Exception e) {
            // An unreadable cache is left to be overwritten.
        } finally {
            file = null;
        }
    }

    /**
     * One block's gzip stream, encrypted as it is made.
     */
    private static final class Encoder {
        private final Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        private final CRC32 crc = new CRC32();
        private final Cipher cipher;
        private final byte[] out = new byte[16 * 1024];
        private long inputLength;
        private long encryptedInput;

        Encoder(byte[] key, byte[] iv) {
            try {
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        byte[] update(byte[] data, int offset, int length) {
            ByteArrayOutputStream plain = new ByteArrayOutputStream(length + 64);
            if (inputLength == 0 && encryptedInput == 0) {
                plain.write(GZIP_HEADER, 0, GZIP_HEADER.length);
            }
            crc.update(data, offset, length);
            inputLength += length;
            deflater.setInput(data, offset, length);
            int n;
            do {
                n = deflater.deflate(out, 0, out.length, Deflater.SYNC_FLUSH);
                plain.write(out, 0, n);
            } while (n == out.length);
            return encrypt(plain.toByteArray());
        }

        /**
         * The rest of the stream, its gzip trailer and the padding.
         */
        byte[] finish() {
            ByteArrayOutputStream plain = new ByteArrayOutputStream(64);
            deflater.finish();
            while (!deflater.finished()) {
                int n = deflater.deflate(out);
                plain.write(out, 0, n);
            }
            deflater.end();
            long crcValue = crc.getValue();
            for (int i = 0; i < 4; i++) {
                plain.write((int) (crcValue >> (8 * i)));
            }
            for (int i = 0; i < 4; i++) {
                plain.write((int) (inputLength >> (8 * i)));
            }
            int padding = 16 - (int) ((encryptedInput + plain.size()) % 16);
            for (int i = 0; i < padding; i++) {
                plain.write(padding);
            }
            return encrypt(plain.toByteArray());
        }

        private byte[] encrypt(byte[] plain) {
            encryptedInput += plain.length;
            byte[] encrypted = cipher.update(plain);
            return encrypted == null ? new byte[0] : encrypted;
        }
    }
}
