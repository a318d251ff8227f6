package com.qiniu.android.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Qiniu Android upload SDK: per-upload options. params are sent with the file
 * (custom variables start with "x:"); checkCrc compares each block's CRC32 with the one the
 * server answers.
 */
public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params != null ? params : new HashMap<String, String>();
        this.mimeType = mimeType != null ? mimeType : "application/octet-stream";
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
