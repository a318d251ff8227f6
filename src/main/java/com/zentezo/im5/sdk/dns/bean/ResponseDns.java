package com.zentezo.im5.sdk.dns.bean;

/**
 * One app-DNS answer and when it was received.
 */
public class ResponseDns {
    public long time;
    public ResponseData decodeData;
}
