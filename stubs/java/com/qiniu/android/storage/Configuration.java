package com.qiniu.android.storage;

import com.qiniu.android.storage.persistent.FileRecorder;

/**
 * Stand-in for the Qiniu Android upload SDK: upload settings. Files go by form upload to
 * uploadUrl.
 */
public final class Configuration {
    /** Qiniu's public form-upload endpoint. */
    public static final String DEFAULT_UPLOAD_URL = "https://upload.qiniup.com";

    public final String uploadUrl;
    public final FileRecorder recorder;

    private Configuration(Builder builder) {
        this.uploadUrl = DEFAULT_UPLOAD_URL;
        this.recorder = builder.recorder;
    }

    public static final class Builder {
        private FileRecorder recorder;

        public Builder recorder(FileRecorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
