package com.zentezo.im5.sdk.message.model;

import com.zentezo.im5.mlog.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice message: the uploaded audio file and its length in seconds.
 */
@MessageTag(flag = 3, type = IM5MsgType.VOICE)
public class IM5VoiceMessage extends MediaMessageContent {

    private int duration;

    public IM5VoiceMessage() {
    }

    public static IM5VoiceMessage obtain(String localPath, int duration) {
        IM5VoiceMessage message = new IM5VoiceMessage();
        message.setLocalPath(localPath);
        message.duration = duration;
        return message;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String getDigest() {
        return "[语音]";
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("duration", duration);
        return json;
    }

    @Override
    public boolean decode(String content) {
        if (!super.decode(content)) {
            return false;
        }
        try {
            duration = new JSONObject(content).optInt("duration");
            return true;
        } catch (JSONException e) {
            Logs.e("im5.IM5VoiceMessage", "decode() " + e.getMessage());
            return false;
        }
    }
}
