/*
 * Gson-mapped server settings: optional HTTP and TCP sections plus a top-level httpDNSFirst value,
 * all printed by toString.
 */
package com.dorvinia.cylavik.quasafen.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ServerConfig: Serializable {

    @SerializedName("HTTP")
    var http: HTTPBean? = null

    /**
     * Stays null when the JSON has no TCP key.
     */
    @SerializedName("TCP")
    var tcp: TCPBean? = null

    @SerializedName("httpDNSFirst")
    var httpDnsFirst = 0

    override fun toString(): String {
        // The printed label is ITServerConfigBean rather than this class's name.
        return "ITServerConfigBean{" +
                "HTTP=" + http +
                ", TCP=" + tcp +
                ", httpDNSFirst=" + httpDnsFirst +
                '}'
    }


    /**
     * Has no fields, so any keys under HTTP are dropped during parsing.
     */
    class HTTPBean : Serializable

    class TCPBean : Serializable  {
        @SerializedName("count")
        var count = 0

        @SerializedName("httpDNSFirst")
        var httpDnsFirst = 0

        @SerializedName("type")
        var type = 0

        @SerializedName("isConcurrentDNS")
        var isConcurrentDns = 0

        @SerializedName("dnsTimeout")
        var dnsTimeout = 0

        @SerializedName("tcpTimeout")
        var tcpTimeout = 0

        @SerializedName("reportOPResult")
        var reportOpResult = 0

        /**
         * Prints only count, httpDNSFirst and type; the other four fields are left out.
         */
        override fun toString(): String {
            return "TCPBean{" +
                    "count=" + count +
                    ", httpDNSFirst=" + httpDnsFirst +
                    ", type=" + type +
                    '}'
        }
    }
}
