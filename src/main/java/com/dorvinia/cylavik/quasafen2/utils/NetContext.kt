/*
 * Provides the one coroutine scope for networking. It holds a CIO HttpClient, a context that joins
 * the client's context, CoroutineUtils.createContext() and a handler that logs uncaught
 * exceptions, and an ASocketFactory on an ActorSelectorManager running in that context. Coroutines
 * launched in NetContext inherit this context. Declaration order matters: context reads
 * httpClient, and socketFactory reads the lazy selector at once, so the selector is built when the
 * object initializes.
 */
package com.dorvinia.cylavik.quasafen2.utils

import app.download.CoroutineUtils
import app.quasafen.util.TimerUtil
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.network.selector.ActorSelectorManager
import io.ktor.network.tls.CIOCipherSuites
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * 协程网络上下文对象
 */
object NetContext : CoroutineScope {

    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Logs uncaught coroutine exceptions instead of letting them reach the thread's
                // default handler.
                TimerUtil.logger.error("Caught ", exception)
            }
        }

    //http客户端
    val httpClient = HttpClient(CIO) {

        engine {
            // 6 engine threads, no HTTP pipelining, at most 30 connections in total, and a 5000 ms
            // limit per request.
            threadsCount = 6
            pipelining = false
            maxConnectionsCount = 30
            requestTimeout = 5000

            endpoint.apply {
                // 某个单独ip门限
                maxConnectionsPerRoute = 100
                // 某个单独ip每次请求的门限
                pipelineMaxSize = 20
                // Idle connections stay alive 5000 ms, connecting times out after 3000 ms, and a
                // failed connect is retried up to 2 times.
                keepAliveTime = 5000
                connectTimeout = 3000
                connectRetryAttempts = 2
            }

            https {
                // Offers every cipher suite that the CIO TLS layer supports.
                cipherSuites = CIOCipherSuites.SupportedSuites
            }
        }
    }

    /**
     * On a key clash, elements on the right override those on the left, so exceptionHandler
     * replaces any handler from the two earlier contexts.
     */
    private val context: CoroutineContext =
        httpClient.coroutineContext + CoroutineUtils.createContext() + exceptionHandler

    /**
     * tcp  selector
     */
    private val selectorManagerLazy = lazy {
        ActorSelectorManager(context)
    }
    /**
     * Reading .value here creates the selector right away. The limit of 30 concurrent opens equals
     * the HTTP engine's maxConnectionsCount.
     */
    val socketFactory = ASocketFactory(selectorManagerLazy.value, 30)

    override val coroutineContext: CoroutineContext
        get() = context

}
