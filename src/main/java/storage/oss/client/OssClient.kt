/*
 * Holds the endpoint, credentials and settings for object storage calls, and builds one
 * OkHttpClient from them when constructed. That client never follows redirects, never retries on
 * connection failure and has no cache. When a configuration is given, the client also takes its
 * request limit and timeouts from it. All instances share one fixed pool of five worker threads.
 */
package storage.oss.client

import android.content.Context
import app.text.AppUtils2
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import java.net.URI
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/**
 * A android OSS client.
 */
class OssClient(
    var context: Context,
    @Volatile var endpoint: URI,
    var credentialProvider: OSSCredentialProvider,
    var clientConfiguration: ClientConfiguration?
) {

    /**
     * Declared before httpClient, so this default of 2 is set first and initHttpClient can then
     * overwrite it when a configuration is given; swapping the two declarations would reset it to
     * 2 afterwards.
     */
    var maxConcurrency: Int = 2
    var httpClient: OkHttpClient = initHttpClient(endpoint, clientConfiguration)

    companion object {
        // Held in the companion, so all clients share these five threads, and every thread gets
        // the same name.
        @JvmField
        val threadPool: ExecutorService = Executors.newFixedThreadPool(
            5,
            object : ThreadFactory {
                override fun newThread(runnable: Runnable): Thread {
                    return Thread(
                        runnable,
                        "oss-android-api-thread"
                    )
                }
            })
    }

    private fun initHttpClient(
        endpoint: URI,
        clientConfiguration: ClientConfiguration?
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.followRedirects(false)
        builder.followSslRedirects(false)
        builder.retryOnConnectionFailure(false)
        builder.cache(null)

        // Certificates are checked against the endpoint host rather than the connected host name.
        val okHostnameVerifier = object : HostnameVerifier {
            override fun verify(hostname: String?, sslSession: SSLSession?): Boolean {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(
                    endpoint.host,
                    sslSession
                )
            }
        }
        builder.hostnameVerifier(okHostnameVerifier)

        // Without a configuration, OkHttp keeps its defaults: 10-second timeouts and at most 64
        // requests at once.
        if (null != clientConfiguration) {
            val dispatcher = Dispatcher()
            val maxRequestNum = clientConfiguration.maxConcurrentRequest
            // A value of 0 fails with the message max < 1: 0 before the dispatcher or any timeout
            // is set.
            if (maxRequestNum < 1) {
                throw IllegalArgumentException(AppUtils2.concatStringInt("max < 1: ", maxRequestNum))
            }
            // Limits requests across all hosts; the per-host limit keeps the OkHttp default.
            dispatcher.maxRequests = maxRequestNum

            builder.connectTimeout(
                clientConfiguration.connectionTimeout.toLong(),
                TimeUnit.MILLISECONDS
            )
            // Both this call and the next take the socket timeout, while the call above takes the
            // connection timeout.
            builder.readTimeout(
                clientConfiguration.socketTimeout.toLong(),
                TimeUnit.MILLISECONDS
            )
            builder.writeTimeout(
                clientConfiguration.socketTimeout.toLong(),
                TimeUnit.MILLISECONDS
            )
            builder.dispatcher(dispatcher)

            this.maxConcurrency = clientConfiguration.maxErrorRetry
        }

        return builder.build()
    }


}
