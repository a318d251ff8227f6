package com.zentezo.im5.fileduallane.bean;

import com.zentezo.im5.proto.Upload;

/**
 * Where and with which temporary credentials one file is uploaded, as the server issued it.
 */
public class OSSUploadData {

    private final Upload.ResponseUploadInfo info;

    public OSSUploadData(Upload.ResponseUploadInfo info) {
        this.info = info;
    }

    public String getUpLoadId() {
        return info.getUploadId();
    }

    public String getEndpoint() {
        return info.getEndpoint();
    }

    public String getBucketName() {
        return info.getBucketName();
    }

    public String getObjectName() {
        return info.getObjectName();
    }

    public String getAccessKeyId() {
        return info.getAccessKeyId();
    }

    public String getAccessKeySecret() {
        return info.getAccessKeySecret();
    }

    public String getToken() {
        return info.getSecurityToken();
    }

    public String getCallbackParam() {
        return info.getCallbackParam();
    }

    public String getCallbackVars() {
        return info.getCallbackVars();
    }

    /** Connection timeout in milliseconds (15 s when the server gives none). */
    public int getTimeout() {
        return info.getTimeout() > 0 ? info.getTimeout() : 15000;
    }

    public String getRemoteUrl() {
        return info.getRemoteUrl();
    }
}
