package com.qiniu.android.storage.persistent;

import java.io.File;

/**
 * Stand-in for the Qiniu Android upload SDK: the folder where upload state is kept. This form
 * upload sends a file in one request, so the folder is only created and held.
 */
public final class FileRecorder {
    public final File directory;

    public FileRecorder(String directory) {
        this.directory = new File(directory);
        this.directory.mkdirs();
    }
}
