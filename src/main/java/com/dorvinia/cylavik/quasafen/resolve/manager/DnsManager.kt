package com.dorvinia.cylavik.quasafen.resolve.manager

import app.net.dns.ResolveRequest
import app.net.dns.DnsResolver
import app.quasafen.util.TimerUtil
import com.dorvinia.cylavik.quasafen.resolve.NetworkInfo
import java.io.IOException
import java.net.UnknownHostException

/**
 * Asks the resolvers in turn and returns the IPv4 addresses (A records) of the first one that has
 * any.
 */
class DnsManager(private val networkInfo: NetworkInfo, private val resolvers: Array<DnsResolver>) {

    suspend fun resolve(request: ResolveRequest): Array<String> {
        var lastError: IOException? = null
        for (resolver in resolvers) {
            try {
                val addresses = resolver.resolve(request, networkInfo).filter { it.type == 1 }.map { it.name }
                if (addresses.isNotEmpty()) {
                    return addresses.toTypedArray()
                }
            } catch (e: IOException) {
                TimerUtil.logger.debug("resolve {} failed: {}", request.host, e.toString())
                lastError = e
            }
        }
        throw lastError ?: UnknownHostException(request.host)
    }
}
