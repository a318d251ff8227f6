package com.ixdetec.bqmmsdk.data;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

/**
 * Receives downloaded web stickers, or the failure.
 */
public interface WebEmojiListener {

    void onSuccess(List<WebEmoji> emojis);

    void onFailure(Throwable error);
}
