package com.zentezo.im5.sdk.message.model;

import com.zentezo.im5.mlog.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content with a file: the local path it was sent from (kept on this device only) and the remote
 * url it was uploaded to.
 */
public class MediaMessageContent implements IM5MsgContent {

    private static final String TAG = "im5.MediaMessageContent";

    private String localPath;
    private String remoteUrl;
    private String extra;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getDigest() {
        return "";
    }

    /**
     * The JSON fields this class writes; subclasses add theirs and call encode through this.
     */
    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (remoteUrl != null) {
            json.put("remoteUrl", remoteUrl);
        }
        if (extra != null) {
            json.put("extra", extra);
        }
        return json;
    }

    @Override
    public String encode() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            Logs.e(TAG, "encode() " + e.getMessage());
            return "";
        }
    }

    /**
     * Reads remoteUrl and extra; the local path is not part of the content and stays as it is.
     */
    @Override
    public boolean decode(String content) {
        if (content == null || content.isEmpty()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            remoteUrl = json.optString("remoteUrl", null);
            extra = json.optString("extra", null);
            return true;
        } catch (JSONException e) {
            Logs.e(TAG, "decode() " + e.getMessage());
            return false;
        }
    }
}
