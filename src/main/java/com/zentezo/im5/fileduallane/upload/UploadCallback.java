package com.zentezo.im5.fileduallane.upload;

/**
 * Outcome of one upload: progress (total first), then success or failure.
 */
public interface UploadCallback {

    void onProgress(long total, long current);

    void onSuccess(UploadResult result);

    void onFail(int errType, int errCode, String errMsg);
}
