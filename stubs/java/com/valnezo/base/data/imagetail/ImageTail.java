// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.data.imagetail;

public class ImageTail {
    public String iconUrl;
    public String[] texts = new String[0];
    public int[] textStyles = new int[2];
    public TailLabel label;
    public String clickAction;
    public String trackId;
}
