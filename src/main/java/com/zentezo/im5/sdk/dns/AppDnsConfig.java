/*
 * Supplies per-environment network endpoints as JSON strings. Each getter picks one entry from a
 * set of three-element arrays, using the index that selectIndex derives from the ServerEnv given
 * at construction. The arrays are parallel, so indexes 0, 1 and 2 each give a matching set of
 * long-connection hosts, backup hosts, DNS servers, port/host pairs and the app DNS URL. The
 * environment is read again on every call, so reassigning mServerEnv switches all later results.
 */
package com.zentezo.im5.sdk.dns;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.ServerEnv;

public class AppDnsConfig implements DnsConfig {
    private static final String TAG = "im5.AppDnsConfig";
    public ServerEnv mServerEnv;
    /**
     * Each entry is a JSON object mapping a host name to a list of {weight, host} objects.
     */
    public final String[] longServers = {"{\"cgigb.imservice.example\":[{\"weight\":2,\"host\":\"203.0.113.10\"}],\"longgb.imservice.example\":[{\"weight\":2,\"host\":\"203.0.113.11\"}]}", "{\"long.imservice.example\":[{\"weight\":2,\"host\":\"203.0.113.12\"}],\"cgi.imservice.example\":[{\"weight\":2,\"host\":\"203.0.113.12\"}]}", "{\"long.imservice.example\":[{\"weight\":2,\"host\":\"172.17.10.164\"}],\"imchat.imservice.example\":[{\"weight\":2,\"host\":\"172.17.39.43\"}],\"imapi.testenv.example\":[{\"weight\":2,\"host\":\"172.17.39.169\"}],\"imuser.imservice.example\":[{\"weight\":2,\"host\":\"172.17.37.207\"}]}"};
    public final String[] longBackupServers = {"{\"cgigb.imservice.example\":[{\"weight\":2,\"host\":\"203.0.113.10\"}],\"longgb.imservice.example\":[{\"weight\":2,\"host\":\"203.0.113.11\"}]}", "{\"long.imservice.example\":[{\"weight\":2,\"host\":\"203.0.113.12\"}],\"cgi.imservice.example\":[{\"weight\":2,\"host\":\"203.0.113.12\"}]}", "{\"long.imservice.example\":[{\"weight\":2,\"host\":\"172.17.10.164\"}],\"imapi.testenv.example\":[{\"weight\":2,\"host\":\"172.17.39.169\"}]}"};
    /**
     * Each entry maps a DNS host name to a list of "address:port" strings.
     */
    public final String[] dnsServers = {"{\"imappdnsgb.imservice.example\":[\"203.0.113.10:80\"]}", "{\"imappdns.imservice.example\":[\"203.0.113.12:80\"]}", "{\"imdns.testenv.example\":[\"172.17.39.65:8587\"]}"};
    /**
     * Port numbers and host names are separate arrays within each JSON entry; only index 2 uses
     * port 8080.
     */
    public final String[] longPortHosts = {"{\"port\":[80],\"host\":[\"longgb.imservice.example\"]}", "{\"port\":[80],\"host\":[\"long.imservice.example\"]}", "{\"port\":[8080],\"host\":[\"long.imservice.example\"]}"};
    public final String[] cgiPortHosts = {"{\"port\":[80],\"host\":[\"cgigb.imservice.example\"]}", "{\"port\":[80],\"host\":[\"cgi.imservice.example\"]}", "{\"port\":[80],\"host\":[\"imapi.testenv.example\"]}"};
    public final String[] appDnsUrls = {"{\"appdns\":\"http://imappdnsgb.imservice.example/cgi-bin/netex-bin/appdns\"}", "{\"appdns\":\"http://imappdns.imservice.example/cgi-bin/netex-bin/appdns\"}", "{\"appdns\":\"http://imdns.testenv.example/cgi-bin/netex-bin/appdns\"}"};
    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days.
     */
    public final long ttlMillis = 604800000;
    public final long maxAgeMillis = 604800000;

    public AppDnsConfig(ServerEnv serverEnv) {
        this.mServerEnv = serverEnv;
    }

    // Maps the server environment to an index into the config arrays.
    private int selectIndex() {
        // Starts at 0, so a null environment and any enum value not listed in the switch both fall
        // back to the first entry; PRODUCT_DOMESTIC gives 1 and DOCKER gives 2.
        int index = 0;
        // Checked first because switching on a null enum reference throws NullPointerException.
        if (this.mServerEnv == null) {
            Logs.d(TAG, "mServerEnv is null, return index=0");
        } else {
            switch (this.mServerEnv) {
                case PRODUCT_DOMESTIC:
                    index = 1;
                    break;
                case DOCKER:
                    index = 2;
                    break;
            }
            Logs.d(TAG, "index=" + index);
        }
        return index;
    }

    @Override
    public String getLongServer() {
        // An index outside 0..2 throws ArrayIndexOutOfBoundsException, so any new case in
        // selectIndex needs a matching entry in every array.
        return this.longServers[selectIndex()];
    }

    @Override
    public String getLongBackupServer() {
        return this.longBackupServers[selectIndex()];
    }

    @Override
    public String getDnsServer() {
        return this.dnsServers[selectIndex()];
    }

    @Override
    public String getLongPortHost() {
        return this.longPortHosts[selectIndex()];
    }

    @Override
    public String getCgiPortHost() {
        return this.cgiPortHosts[selectIndex()];
    }

    @Override
    public String getAppDnsUrl() {
        return this.appDnsUrls[selectIndex()];
    }

    @Override
    public long getTtlMillis() {
        // Returns the literal, which equals the ttlMillis field value of seven days.
        return 604800000;
    }

    @Override
    public long getMaxAgeMillis() {
        return 604800000;
    }
}
