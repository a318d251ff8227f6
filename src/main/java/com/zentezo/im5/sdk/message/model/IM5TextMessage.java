package com.zentezo.im5.sdk.message.model;

import com.zentezo.im5.mlog.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain text message.
 */
@MessageTag(flag = 3, type = IM5MsgType.TEXT)
public class IM5TextMessage implements IM5MsgContent {

    private String text;
    private String extra;

    public IM5TextMessage() {
    }

    public static IM5TextMessage obtain(String text) {
        IM5TextMessage message = new IM5TextMessage();
        message.setText(text);
        return message;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
        return text == null ? "" : text;
    }

    @Override
    public String encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("text", text == null ? "" : text);
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (JSONException e) {
            Logs.e("im5.IM5TextMessage", "encode() " + e.getMessage());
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
            text = json.optString("text");
            extra = json.optString("extra", null);
            return true;
        } catch (JSONException e) {
            Logs.e("im5.IM5TextMessage", "decode() " + e.getMessage());
            return false;
        }
    }
}
