package com.qiniu.android.storage.persistent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the Qiniu Android upload SDK: keeps the record of each resumable upload (the blocks
 * that the server already holds) as a file in its folder, named by the record's key.
 */
public final class FileRecorder {
    public final File directory;

    public FileRecorder(String directory) {
        this.directory = new File(directory);
        this.directory.mkdirs();
    }

    /** A record that can't be written only means that a later upload starts over. */
    public void set(String key, byte[] data) {
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(directory, key))) {
            out.write(data);
        } catch (IOException e) {
            new File(directory, key).delete();
        }
    }

    /** The record of key, or null when there is none. */
    public byte[] get(String key) {
        File file = new File(directory, key);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void del(String key) {
        new File(directory, key).delete();
    }
}
