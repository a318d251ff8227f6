/*
 * Stand-in for the relocated IM5 network adapter (outside code): receives the server's pushes.
 */
package com.zentezo.im5.netadapter.remote;

public interface PushMessageHandler {

    void process(PushMessage message);
}
