package com.dorvinia.cylavik.quasafen.model

import androidx.annotation.Keep
import com.google.gson.Gson
import d.i.b.q.b
import java.io.Serializable
import kotlin.jvm.JvmStatic

@Keep
class QuasaFenAllConf : Serializable {

    /**
     * 服务端环境
     */
    @b("serverEnv")
    var serverEnv: String? = null

    @b("appId")
    var appId: Int = 0

    @b("subAppId")
    var subAppId: Int = 0

    @b("tcpAppdns")
    var tcpAppdns: TcpAppDns = TcpAppDns()

    @b("httpAppDns")
    var httpAppDns: Array<String> = arrayOf()

    /**
     * 备用域名
     */
    @b("bakHttpAppDns")
    var bakHttpAppDns: Array<String> = arrayOf()


    @b("channelReg")
    var channelReg: Map<String, String> = emptyMap()

    @b("QuasaFenServerConfig")
    var serverConfig: ServerConfig = ServerConfig()

    @b("enableNetTypes")
    var enableNetTypes: NetTypeConf = NetTypeConf()

    class TcpAppDns : Serializable {

        @b("hosts")
        var hosts: Array<String> = arrayOf()

        @b("ports")
        var ports: IntArray = IntArray(0)

        override fun toString(): String {
            // Hosts and ports are joined separately, e.g. "a, b:80, 443", not as host:port pairs.
            return hosts.joinToString() + ":" + ports.joinToString()
        }
    }

    @Keep
    companion object {
        @JvmStatic
        fun fromJson(json: String): QuasaFenAllConf {
            return Gson().fromJson(json, QuasaFenAllConf::class.java)
        }
    }
}
