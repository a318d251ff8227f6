package com.zentezo.im5.sdk.dns.bean;

/**
 * A link's hosts and ports, read from {"port":[80],"host":["h"]}.
 */
public class LinkInfo {
    public String[] host;
    public String[] port;
}
