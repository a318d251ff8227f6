// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.gif;

/** A GIF to send. */
public class GifParams {
    public String sessionId, gifId, url, previewUrl, thumbUrl, mainUrl;
    public int width, height, size, duration;
    public boolean autoPlay;

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setGifId(String gifId) { this.gifId = gifId; }
    public void setUrl(String url) { this.url = url; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public void setMainUrl(String mainUrl) { this.mainUrl = mainUrl; }
    public void setSize(int size) { this.size = size; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
}
