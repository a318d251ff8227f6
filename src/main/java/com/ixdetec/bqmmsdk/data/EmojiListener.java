package com.ixdetec.bqmmsdk.data;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * Told when a batch of emojis has downloaded or failed. Both do nothing unless overridden.
 */
public interface EmojiListener extends SdkCallback {

    default void onSuccess(List<Emoji> emojis) {
    }

    default void onFailure(Throwable error) {
    }
}
