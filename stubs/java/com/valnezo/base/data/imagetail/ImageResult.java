// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.data.imagetail;

/** An image tail answer: type 1 carries a tail, type 3 only a track id. */
public class ImageResult {
    public int type;
    public ImageTail tail;
    public String trackId;
}
