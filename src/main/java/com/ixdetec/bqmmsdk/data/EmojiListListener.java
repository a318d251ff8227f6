package com.ixdetec.bqmmsdk.data;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * Receives the emojis fetched for a list of codes, or the failure.
 */
public interface EmojiListListener {

    void onSuccess(List<Emoji> emojis);

    void onFailure(Throwable error);
}
