// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.net.model;

public class ImageMeta {
    public String url;
    public String adUrl;
    public String trackSource;
    public String[] tags = new String[2];
    public int[] sizes = new int[2];
    public RequestMessage label;
}
