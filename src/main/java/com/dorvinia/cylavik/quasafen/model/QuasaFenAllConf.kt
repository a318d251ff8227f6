/*
 * Top-level configuration built from one JSON document by fromJson, with SerializedName tying each
 * JSON key to a property and the nested TcpAppDns, ServerConfig and NetTypeConf objects holding
 * grouped settings. Because the class has a no-argument constructor, keys absent from the JSON
 * keep these defaults: empty arrays, an empty map and fresh nested objects.
 */
package com.dorvinia.cylavik.quasafen.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmStatic

@Keep
class QuasaFenAllConf : Serializable {

    /**
     * 服务端环境
     */
    @SerializedName("serverEnv")
    var serverEnv: String? = null

    @SerializedName("appId")
    var appId: Int = 0

    @SerializedName("subAppId")
    var subAppId: Int = 0

    @SerializedName("tcpAppdns")
    var tcpAppdns: TcpAppDns = TcpAppDns()

    @SerializedName("httpAppDns")
    var httpAppDns: Array<String> = arrayOf()

    /**
     * 备用域名
     */
    @SerializedName("bakHttpAppDns")
    var bakHttpAppDns: Array<String> = arrayOf()


    @SerializedName("channelReg")
    var channelReg: Map<String, String> = emptyMap()

    @SerializedName("QuasaFenServerConfig")
    var serverConfig: ServerConfig = ServerConfig()

    @SerializedName("enableNetTypes")
    var enableNetTypes: NetTypeConf = NetTypeConf()

    class TcpAppDns : Serializable {

        @SerializedName("hosts")
        var hosts: Array<String> = arrayOf()

        @SerializedName("ports")
        var ports: IntArray = IntArray(0)

        // Joins the hosts with commas, adds a colon, then joins the ports the same way; hosts a,b
        // and ports 80,443 give "a, b:80, 443".
        override fun toString(): String {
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
