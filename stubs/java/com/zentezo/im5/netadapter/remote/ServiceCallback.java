/*
 * Stand-in for the relocated IM5 network adapter (outside code): what the network side asks of
 * the SDK (identify, address lookups) and reports to it.
 */
package com.zentezo.im5.netadapter.remote;

public interface ServiceCallback {

    void requestDoSync();

    /** Fills idData; 0 when an identify request is to be sent, 1 when there is none. */
    int getIdentifyBuffer(IdentifyData idData);

    /** True when the identify response accepts the long link. */
    boolean onIdentifyResp(byte[] uptReq, byte[] uptResp);

    String[] onNewDns(String host);

    String[] onHttpDns(String host);

    boolean makesureAuthed();

    boolean isLogoned();

    void reportLongLinkTlsHandshake(long startTime, long endTime, int status);

    void reportConnectInfo(int channel, ConnectProfile connectProfile);

    String[] requestNetCheckShortLinkHosts();

    void reportLocalDNSResolved(String host, String ips);
}
