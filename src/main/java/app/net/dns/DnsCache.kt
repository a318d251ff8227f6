/*
 * Hands out cached addresses for a host in round-robin order: resolve takes the host's entry list
 * from cacheGet, which rotates it, and cachePut maps the entries to their host strings; all three
 * methods lock the same instance.
 */
package app.net.dns

import com.dorvinia.cylavik.quasafen.resolve.NetworkInfo

class DnsCache {
    private val cache = mutableMapOf<String, MutableList<CacheEntry>>()

    @Synchronized
    fun resolve(request: ResolveRequest, network: NetworkInfo): List<String?> {
        val addresses = cacheGet(request.host) ?: return emptyList()
        val available = addresses.filter {
            network.provider != 0 && network.provider == 0 }
        return cachePut(if (available.isNotEmpty()) available else addresses)
    }

    private class CacheEntry  {
        var host: String? = null
        var port: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CacheEntry) return false
            return other.host == this.host && other.port == this.port
        }
    }

    @Synchronized
    private fun cachePut(addressList: List<CacheEntry>): List<String?> {
        return addressList.map { it.host }
    }

    /**
     * A missing or empty list gives null, so resolve returns an empty list; with two or more
     * entries the first moves to the end, e.g. [a, b, c] becomes [b, c, a], and the stored list
     * itself is returned.
     */
    @Synchronized
    private fun cacheGet(host: String): MutableList<CacheEntry>? {
        val addressList  = cache[host] ?: return null
        if (addressList.isEmpty()) return null

        if (addressList.size > 1) {
            val address = addressList[0]
            addressList.removeAt(0)
            addressList.add(address)
        }
        return addressList
    }
}
