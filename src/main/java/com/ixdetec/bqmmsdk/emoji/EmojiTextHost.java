// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.emoji;

/** Told when an emoji image of the given content key has loaded. */
public interface EmojiTextHost {
    void onLoaded(String key);
}
