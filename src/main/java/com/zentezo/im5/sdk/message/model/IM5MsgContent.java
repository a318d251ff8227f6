package com.zentezo.im5.sdk.message.model;

/**
 * Content of a message. Each content class carries a MessageTag and turns itself into the JSON
 * string that is sent and stored (encode), and back (decode).
 */
public interface IM5MsgContent {

    String encode();

    boolean decode(String content);

    String getExtra();

    void setExtra(String extra);

    /** Short text shown in place of the message, for example in the conversation list. */
    String getDigest();
}
