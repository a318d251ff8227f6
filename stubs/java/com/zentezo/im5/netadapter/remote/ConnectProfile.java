/*
 * Stand-in for the relocated IM5 network adapter (outside code): what one connection attempt did,
 * for reporting.
 */
package com.zentezo.im5.netadapter.remote;

public class ConnectProfile {

    private String host;
    private String ip;
    private int port;
    private long startTime;
    private long connTime;
    private int connErrcode;
    private int connStatus;
    private long disconnTime;
    private int disconnErrtype;
    private int disconnErrcode;
    private String cgi;

    public ConnectProfile(String host, String ip, int port) {
        this.host = host;
        this.ip = ip;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getConnTime() {
        return connTime;
    }

    public void setConnTime(long connTime) {
        this.connTime = connTime;
    }

    public int getConnErrcode() {
        return connErrcode;
    }

    public void setConnErrcode(int connErrcode) {
        this.connErrcode = connErrcode;
    }

    public int getConnStatus() {
        return connStatus;
    }

    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    public long getDisconnTime() {
        return disconnTime;
    }

    public void setDisconnTime(long disconnTime) {
        this.disconnTime = disconnTime;
    }

    public int getDisconnErrtype() {
        return disconnErrtype;
    }

    public void setDisconnErrtype(int disconnErrtype) {
        this.disconnErrtype = disconnErrtype;
    }

    public int getDisconnErrcode() {
        return disconnErrcode;
    }

    public void setDisconnErrcode(int disconnErrcode) {
        this.disconnErrcode = disconnErrcode;
    }

    public String getCgi() {
        return cgi;
    }

    public void setCgi(String cgi) {
        this.cgi = cgi;
    }
}
