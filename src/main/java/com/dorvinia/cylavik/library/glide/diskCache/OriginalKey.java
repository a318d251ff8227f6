/*
 * Serves as a Glide cache key made of a string id plus a signature key. Two keys match only when
 * both parts are equal. The disk cache digest is fed the id's UTF-8 bytes followed by whatever the
 * signature adds.
 */
package com.dorvinia.cylavik.library.glide.diskCache;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 原始键
 */
public class OriginalKey implements Key {
    public final String id;
    public final Key signature;

    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o == null || OriginalKey.class != o.getClass()) {
            return false;
        } else {
            OriginalKey originalKey = (OriginalKey)o;
            return !this.id.equals(originalKey.id) ? false : this.signature.equals(originalKey.signature);
        }
    }

    @Override
    public int hashCode() {
        int result = this.id.hashCode();
        // Uses the usual 31-multiplier combination over the same two fields that equals compares,
        // so equal keys hash alike.
        result = 31 * result + this.signature.hashCode();
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            messageDigest.update(this.id.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The signature is digested after the id, so swapping the order would change every derived
        // disk cache key.
        this.signature.updateDiskCacheKey(messageDigest);
    }
}
