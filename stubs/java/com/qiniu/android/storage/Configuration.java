package com.qiniu.android.storage;

import com.qiniu.android.storage.persistent.FileRecorder;

/**
 * Stand-in for the Qiniu Android upload SDK: upload settings. Files go in blocks to uploadUrl(),
 * which the setting UPLOAD_URL_SETTING (a system property) points elsewhere, such as at a
 * stand-in of the upload host.
 */
public final class Configuration {
    /** Qiniu's public upload endpoint. */
    public static final String DEFAULT_UPLOAD_URL = "https://upload.qiniup.com";
    public static final String UPLOAD_URL_SETTING = "qiniu.upload.url";

    public final FileRecorder recorder;

    private Configuration(Builder builder) {
        this.recorder = builder.recorder;
    }

    /** Read at each request, so that a changed setting applies to the next one. */
    public String uploadUrl() {
        return System.getProperty(UPLOAD_URL_SETTING, DEFAULT_UPLOAD_URL);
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
