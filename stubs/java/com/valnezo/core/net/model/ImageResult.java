// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.net.model;

/** An image tail: type 1 carries meta (badge, labels, ad), type 3 only a track url. */
public class ImageResult {
    public int type;
    public ImageMeta meta;
    public String url;
}
