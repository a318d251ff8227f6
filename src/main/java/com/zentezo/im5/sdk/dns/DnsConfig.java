package com.zentezo.im5.sdk.dns;

/**
 * Built-in server addresses, as JSON strings, used until the app-DNS service supplies newer ones.
 * The second group names them as AppDnsStorage stores them; each reads the first group.
 */
public interface DnsConfig {

    /** Host to weighted addresses: {"host":[{"weight":2,"host":"ip"}]}. */
    String getLongServer();

    String getLongBackupServer();

    /** App-DNS host to its addresses: {"host":["ip:port"]}. */
    String getDnsServer();

    /** {"port":[80],"host":["long link host"]} */
    String getLongPortHost();

    /** {"port":[80],"host":["short link (cgi) host"]} */
    String getCgiPortHost();

    /** {"appdns":"url"} */
    String getAppDnsUrl();

    long getTtlMillis();

    long getMaxAgeMillis();

    default long getUpdateInteval() {
        return getTtlMillis();
    }

    default long getHttpDnsUpdateInteval() {
        return getMaxAgeMillis();
    }

    default String getIdc() {
        return getLongServer();
    }

    default String getIdcBackup() {
        return getLongBackupServer();
    }

    default String getCdn() {
        return getDnsServer();
    }

    default String getDns() {
        return getAppDnsUrl();
    }

    default String getLongLink() {
        return getLongPortHost();
    }

    default String getShortLink() {
        return getCgiPortHost();
    }
}
