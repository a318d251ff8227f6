/*
 * The seam to the IM server (outside code). The SDK's network stand-in (IM5ServiceProxy) hands
 * every request and every long-link action to the transport set with
 * IM5ServiceProxy.instance().setTransport(...); with none set, requests end with a local error.
 * A transport to a server (or a server stand-in) implements this interface.
 */
package com.zentezo.im5.netadapter.base;

public interface IM5Transport {

    /** What the transport reports back. */
    interface Listener {

        /** A push from the server: cmdId (for example 65, 66, 73, 0x70000100) and its protobuf body. */
        void onPush(int cmdId, byte[] body);

        /** The long link came up (true) or went down (false). */
        void onLongLinkStatus(boolean connected);
    }

    interface ResponseCallback {

        void onResponse(byte[] body);

        /** errType as in StnLogic (for example ectLocal), errCode the transport's own. */
        void onError(int errType, int errCode, String desc);
    }

    void setListener(Listener listener);

    /** Opens the long link to host on the first port that answers; backupIps may stand in for host. */
    void connectLongLink(String host, int[] ports, String[] backupIps);

    void disconnect();

    /**
     * Sends one request: cmdId is the op of a task (or the identify cmd), host the short-link host
     * and port for SHORT_LINK. The callback gets the response body or the error.
     */
    void send(int cmdId, IM5ChanneType channel, String host, int port, byte[] body, int timeoutMs,
              ResponseCallback callback);
}
