package com.valnezo.store.visible.messaging;

/**
 * A store sticker as handed to DTStoreSendMessageListener: its message code and its text.
 */
public class DTStoreSticker {

    public final String code;

    public final String text;

    public DTStoreSticker(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
