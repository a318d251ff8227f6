package com.dorvinia.cylavik.library.glide.loader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

/**
 * A GlideUrl that also carries the URL before resizing and the transaction id of the request it
 * belongs to, for the download reports.
 */
public class LzGlideUrl extends GlideUrl {
    private final String originalUrl;
    private final String transactionId;

    public LzGlideUrl(String url, String originalUrl, String transactionId, Headers headers) {
        super(url, headers);
        this.originalUrl = originalUrl;
        this.transactionId = transactionId;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
