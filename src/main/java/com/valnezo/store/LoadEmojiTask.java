/*
 * Runnable that calls EmojiApi.loadEmoji with the stored code when the StoreManager handler runs
 * it.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.data.api.EmojiApi;

public final class LoadEmojiTask implements Runnable {

    public final String code;

    public LoadEmojiTask(String code) {
        this.code = code;
    }

    @Override
    public void run() {
        EmojiApi.loadEmoji(code);
    }
}
