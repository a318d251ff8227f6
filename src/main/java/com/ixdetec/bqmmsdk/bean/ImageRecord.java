package com.ixdetec.bqmmsdk.bean;

/**
 * A cached image, keyed by the hash of its URL.
 */
public class ImageRecord {

    private int id;
    private int urlHash;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUrlHash() {
        return urlHash;
    }

    public void setUrlHash(int urlHash) {
        this.urlHash = urlHash;
    }
}
