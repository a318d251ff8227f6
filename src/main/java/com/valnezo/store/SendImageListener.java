/*
 * Relays images sent from the SDK to the send-message listener set on the owning StoreManager, and
 * looks that listener up again on each call.
 */
package com.valnezo.store;

import com.valnezo.sdk.listener.ImageSendListener;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;

public class SendImageListener implements ImageSendListener {

    public final StoreManager owner;

    public SendImageListener(StoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSendImage(DTImage image) {
        DTStoreSendMessageListener listener = StoreManager.getSendMessageListenerOf(owner);
        // When no listener is set, or a reset has cleared it, the image is dropped without any
        // callback.
        if (listener != null) {
            listener.onSendDTImage(image);
        }
    }
}
