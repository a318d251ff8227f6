package com.ixdetec.bqmmsdk.resourceutil;

/**
 * Sizes set when the SDK starts.
 */
public class ResourceConfig {

    /**
     * Size of an inline emoji in pixels.
     */
    public static int emojiSize;
}
