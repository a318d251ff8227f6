package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu Android upload SDK (not served by the registries here): the outcome of
 * one upload. statusCode is the HTTP status, or a negative code when no answer came back:
 * -1 network error, -2 cancelled, -5 invalid token, -6 missing or empty file, -1001 timeout.
 */
public final class ResponseInfo {
    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;
    public static final int INVALID_TOKEN = -5;
    public static final int ZERO_SIZE_FILE = -6;
    public static final int TIMED_OUT = -1001;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
