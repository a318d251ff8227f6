/*
 * Runnable that calls EmojiApi.clearEmoji with the stored code when the StoreManager handler runs
 * it.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.data.api.EmojiApi;

public final class ClearEmojiTask implements Runnable {

    public final String code;

    public ClearEmojiTask(String code) {
        this.code = code;
    }

    @Override
    public void run() {
        EmojiApi.clearEmoji(code);
    }
}
