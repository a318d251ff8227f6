// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.data.imagetail;

public class TailLabel {
    public String text;
    public Integer backgroundColor;
    public Integer textColor;
    public String[] images = new String[2];
}
