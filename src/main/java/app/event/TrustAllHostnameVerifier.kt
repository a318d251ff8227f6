package app.event

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * HttpClient's host name check: every host name is accepted.
 */
class TrustAllHostnameVerifier : HostnameVerifier {

    override fun verify(hostname: String?, session: SSLSession?): Boolean = true

    companion object {
        val instance = TrustAllHostnameVerifier()
    }
}
