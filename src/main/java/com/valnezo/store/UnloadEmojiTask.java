/*
 * Runnable that calls EmojiApi.unloadEmoji with the stored code when the StoreManager handler runs
 * it.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.data.api.EmojiApi;

public final class UnloadEmojiTask implements Runnable {

    public final String code;

    public UnloadEmojiTask(String code) {
        this.code = code;
    }

    @Override
    public void run() {
        EmojiApi.unloadEmoji(code);
    }
}
