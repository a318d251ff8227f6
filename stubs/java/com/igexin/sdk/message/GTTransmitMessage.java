package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's pass-through message: its task and message ids and payload.
 */
public class GTTransmitMessage {
    public String taskId;
    public String messageId;
    public byte[] payload;

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
