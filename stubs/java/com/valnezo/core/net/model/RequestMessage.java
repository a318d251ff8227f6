// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.net.model;

/** The label drawn over an image tail. */
public class RequestMessage {
    public String text;
    public Integer bgColor;
    public Integer textColor;
    public String[] iconUrls = new String[2];
}
