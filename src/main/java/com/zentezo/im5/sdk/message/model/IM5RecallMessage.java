package com.zentezo.im5.sdk.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command content: the sender withdrew the message with this server id. Not stored; the stored original is replaced.
 */
@MessageTag(flag = 0, type = IM5MsgType.RECALL)
public class IM5RecallMessage implements IM5MsgContent {

    private String serMsgId;
    private String operatorId;
    private String extra;

    public String getSerMsgId() {
        return serMsgId;
    }

    public void setSerMsgId(String serMsgId) {
        this.serMsgId = serMsgId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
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
            json.put("serMsgId", serMsgId);
            json.put("operatorId", operatorId);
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
            serMsgId = json.optString("serMsgId", null);
            operatorId = json.optString("operatorId", null);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
