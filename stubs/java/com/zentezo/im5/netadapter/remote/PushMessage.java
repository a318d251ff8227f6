/*
 * Stand-in for the relocated IM5 network adapter (outside code): one push from the server.
 */
package com.zentezo.im5.netadapter.remote;

public class PushMessage {

    public final int cmdId;
    public final byte[] buffer;

    public PushMessage(int cmdId, byte[] buffer) {
        this.cmdId = cmdId;
        this.buffer = buffer;
    }
}
