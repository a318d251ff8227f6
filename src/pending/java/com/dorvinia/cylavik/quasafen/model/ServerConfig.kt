package com.dorvinia.cylavik.quasafen.model

import d.i.b.q.b
import java.io.Serializable

class ServerConfig: Serializable {

    /**
     * http and tcp stay null when config omits them; toString then prints "null".
     */
    @b("HTTP")
    var http: HTTPBean? = null

    @b("TCP")
    var tcp: TCPBean? = null

    @b("httpDNSFirst")
    var httpDnsFirst = 0

    override fun toString(): String {
        return "ITServerConfigBean{" +
                "HTTP=" + http +
                ", TCP=" + tcp +
                ", httpDNSFirst=" + httpDnsFirst +
                '}'
    }


    class HTTPBean : Serializable

    class TCPBean : Serializable  {
        @b("count")
        var count = 0

        @b("httpDNSFirst")
        var httpDnsFirst = 0

        @b("type")
        var type = 0

        @b("isConcurrentDNS")
        var isConcurrentDns = 0

        @b("dnsTimeout")
        var dnsTimeout = 0

        @b("tcpTimeout")
        var tcpTimeout = 0

        @b("reportOPResult")
        var reportOpResult = 0

        /**
         * Only count, httpDnsFirst and type are printed; the timeout and report fields never
         * appear.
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
