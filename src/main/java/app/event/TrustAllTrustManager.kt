package app.event

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * HttpClient's certificate check: every client and server certificate chain is accepted.
 */
class TrustAllTrustManager : X509TrustManager {

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
