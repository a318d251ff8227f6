package com.lzy.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * Stand-in for the image picker library's picked picture (the library is not served by the
 * registries here): a local file and its size. It travels in an Intent as Serializable, so the
 * Uri is kept as text.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public int width;
    public int height;
    private String uri;

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }
}
