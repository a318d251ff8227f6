package app.net.service.pool

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

/**
 * Checks a freshly opened connection by a request and its reply. The stage reached is left in
 * template.timeoutMs and a failure text in template.remark.
 */
interface TcpProbe {
    suspend fun probe(reader: ByteReadChannel, writer: ByteWriteChannel, template: InAddress, timeout: Long): Boolean
}
