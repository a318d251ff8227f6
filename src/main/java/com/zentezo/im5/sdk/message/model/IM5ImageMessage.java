package com.zentezo.im5.sdk.message.model;

import android.graphics.BitmapFactory;

import com.zentezo.im5.mlog.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image message: the uploaded image, its thumbnail url and its pixel size. A small base64
 * thumbnail may travel with the content; it is left out of what is stored (encodeNoBase64).
 */
@MessageTag(flag = 3, type = IM5MsgType.IMAGE)
public class IM5ImageMessage extends MediaMessageContent {

    private String thumbUrl;
    private int imageWidth;
    private int imageHeight;
    private String base64;

    public IM5ImageMessage() {
    }

    /**
     * An image to send from a local file; the size is read from the file's header.
     */
    public static IM5ImageMessage obtain(String localPath) {
        IM5ImageMessage message = new IM5ImageMessage();
        message.setLocalPath(localPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        message.imageWidth = Math.max(options.outWidth, 0);
        message.imageHeight = Math.max(options.outHeight, 0);
        return message;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    @Override
    public String getDigest() {
        return "[图片]";
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        if (thumbUrl != null) {
            json.put("thumbUrl", thumbUrl);
        }
        json.put("imageWidth", imageWidth);
        json.put("imageHeight", imageHeight);
        return json;
    }

    @Override
    public String encode() {
        try {
            JSONObject json = toJson();
            if (base64 != null) {
                json.put("base64", base64);
            }
            return json.toString();
        } catch (JSONException e) {
            Logs.e("im5.IM5ImageMessage", "encode() " + e.getMessage());
            return "";
        }
    }

    /**
     * The stored form: everything but the base64 thumbnail.
     */
    public String encodeNoBase64() {
        return super.encode();
    }

    @Override
    public boolean decode(String content) {
        if (!super.decode(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            thumbUrl = json.optString("thumbUrl", null);
            imageWidth = json.optInt("imageWidth");
            imageHeight = json.optInt("imageHeight");
            base64 = json.optString("base64", null);
            return true;
        } catch (JSONException e) {
            Logs.e("im5.IM5ImageMessage", "decode() " + e.getMessage());
            return false;
        }
    }
}
