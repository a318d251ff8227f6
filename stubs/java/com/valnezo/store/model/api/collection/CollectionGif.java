// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.model.api.collection;

public class CollectionGif {
    public String gifId;
    public String url;
    public int width;
    public int height;
    public String previewUrl;
    public String thumbUrl;
    public String mainUrl;
    public int size;
    public int duration;
    public String flag;
}
