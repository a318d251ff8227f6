package app.net.dns

import com.dorvinia.cylavik.quasafen.resolve.NetworkInfo

/**
 * A DNS server that answers one request with the records it got.
 */
interface DnsResolver {
    suspend fun resolve(query: ResolveRequest, networkInfo: NetworkInfo): List<DnsRecord>
}
