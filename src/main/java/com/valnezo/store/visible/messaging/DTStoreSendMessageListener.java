package com.valnezo.store.visible.messaging;

import com.valnezo.sdk.model.DTImage;

/**
 * Receives what the keyboard and search popups send: a GIF/image, or a store sticker.
 */
public interface DTStoreSendMessageListener {

    void onSendDTImage(DTImage image);

    void onSendSticker(DTStoreSticker sticker);
}
