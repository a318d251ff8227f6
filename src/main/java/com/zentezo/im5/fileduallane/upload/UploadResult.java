package com.zentezo.im5.fileduallane.upload;

/**
 * An uploaded file: the server's id of the upload and where the file can be fetched.
 */
public class UploadResult {

    private String uploadId;
    private String remoteUrl;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
