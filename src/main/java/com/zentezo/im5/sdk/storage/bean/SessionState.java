package com.zentezo.im5.sdk.storage.bean;

/**
 * The stored sign-in of the account whose database is open (see UserInfoStorage).
 */
public class SessionState {
    public String accid;
    public String token;
    public String sid;
    public String ssid;
    public long prot;
    public long uin;
    /** Milliseconds since the epoch after which the session must be renewed. */
    public long expireTime;
}
