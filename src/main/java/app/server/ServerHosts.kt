package app.server

import com.velmero.common.debug.LocalConfiger

/**
 * The app's server hosts. Each one is read once, on first use, from assets/conf.json through
 * [LocalConfiger]: the "base" entry overlaid with the environment stored under the
 * server_env/currEnv setting (unless EnvSwitchActivity chose one, the process's server_env
 * setting, else "product").
 * A host that the file lacks throws, as [LocalConfiger.getAppId] does.
 */
object ServerHosts {

    @JvmField
    val instance: ServerHosts = this

    @JvmField
    var baseUrl: String = read("baseUrl")

    @JvmField
    var host: String = read("host")

    @JvmField
    var apiHost: String = read("apiHost")

    @JvmField
    var userHost: String = read("userHost")

    @JvmField
    var playHost: String = read("playHost")

    @JvmField
    var tradeHost: String = read("tradeHost")

    @JvmField
    var payHost: String = read("payHost")

    @JvmField
    var pushHost: String = read("pushHost")

    @JvmField
    var imHost: String = read("imHost")

    @JvmField
    var imKey: String = read("imKey")

    @JvmField
    var configHost: String = read("configHost")

    @JvmField
    var configCenterHost: String = read("configCenterHost")

    @JvmField
    var blindDateHost: String = read("blindDateHost")

    @JvmField
    var redEnvelopeHost: String = read("redEnvelopeHost")

    @JvmField
    var uploadHost: String = read("uploadHost")

    @JvmField
    var authAccountHost: String = read("authAccountHost")

    @JvmStatic
    fun getInstance(): ServerHosts = this

    @JvmStatic
    fun getUserHost(): String = userHost

    @JvmStatic
    fun getConfigCenterHost(): String = configCenterHost

    private fun read(key: String): String = LocalConfiger.getConfigValue<Any?>(key) as String
}
