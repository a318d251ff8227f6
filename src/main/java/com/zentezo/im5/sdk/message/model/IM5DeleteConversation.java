package com.zentezo.im5.sdk.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command content: the conversation with targetId was deleted on another device. Not stored.
 */
@MessageTag(flag = 0, type = IM5MsgType.DELETE_CONVERSATION)
public class IM5DeleteConversation implements IM5MsgContent {

    private String targetId;
    private String extra;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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

    @Override
    public String encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("targetId", targetId);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    @Override
    public boolean decode(String content) {
        if (content == null || content.isEmpty()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            targetId = json.optString("targetId", null);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
