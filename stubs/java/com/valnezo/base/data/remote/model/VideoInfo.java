// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.data.remote.model;

/** A promotion's video: its address, size and title, and whether it opens the promotion. */
public class VideoInfo {
    public String url;
    public int width;
    public int height;
    public String title;
    public boolean promotionOpen;
}
