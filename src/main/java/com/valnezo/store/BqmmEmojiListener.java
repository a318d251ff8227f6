/*
 * Emoji SDK callback that StoreManager registers with SdkManager during init; it keeps a reference
 * to its owning manager.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.data.EmojiListener;

public class BqmmEmojiListener implements EmojiListener {

    public final StoreManager owner;

    public BqmmEmojiListener(StoreManager owner) {
        this.owner = owner;
    }

}
