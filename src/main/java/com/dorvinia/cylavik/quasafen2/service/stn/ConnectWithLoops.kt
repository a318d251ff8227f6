/*
 * Builds a flow of connections from address sources taken in priority order: the snapshot of
 * cached router addresses, then the TCP and main HTTP routers in the order set by tcpFirst, then
 * the backup HTTP router. The merged addresses pass through InAddressCollector and the takeWhile
 * check, which share addressSet. Each address that gets through is opened with getConnection.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import android.content.Context
import app.quasafen.connect.InAddressCollector
import app.quasafen.connect.NetConfigHolder
import app.quasafen.util.TimerUtil
import app.util.AppContext
import app.appconfig.AppConfig
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import java.util.concurrent.ConcurrentSkipListSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.withContext

suspend fun ITConnector.connectWithLoops(state:Int, tcpFirst: Boolean, addressSet: ConcurrentSkipListSet<InAddress>): Flow<Connection> {
    TimerUtil.logger.debug("connect1Loop tcpFirst={}", tcpFirst)
    // addressSet is shared with InAddressCollector and the takeWhile check, so each call starts it
    // empty.
    addressSet.clear()
    val netConf = NetConfigHolder.allNetConf
    val enableTypes = netConf.enableNetTypes
    // With HTTP off there are no app DNS hosts. Otherwise the configured URLs are used, and a
    // missing or empty list falls back to netConf.httpAppDns.
    val appDns: Array<String> = if (!enableTypes.httpEnabled) {
        emptyArray()
    } else {
        (AppConfig.getInstance().appdnsUrls?.toTypedArray() ?: emptyArray()).ifEmpty { netConf.httpAppDns }
    }

    val bakDns: Array<String> = if (!enableTypes.httpBakEnabled) {
        emptyArray()
    } else {
        // The backup hosts are cached as one newline-separated string, and trailing blanks are
        // dropped, so "a\nb\n" gives [a, b].
        val bak = AppContext.getContext().getSharedPreferences("SERVER_CONFIG_BAK_HTTPDNS", Context.MODE_PRIVATE).let { sp ->
            sp.getString("bak", null).also {
                TimerUtil.logger.debug("getBakHttpCache {}", it)
            }
        }?.split("\n")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // A missing or empty cache falls back to the configured backup hosts.
        if (bak.isNullOrEmpty()) {
            netConf.bakHttpAppDns
        } else {
            bak
        }
    }

    // Snapshot of the cached addresses, taken under the pool's lock
    val cachedAddresses = synchronized(config.tcpRouter) {
        config.tcpRouter.addresses.toTypedArray()
    }
    // tcpFirst true means TCP then main HTTP, and false swaps them. Disabled TCP becomes an empty
    // flow.
    val firstRouter = if (tcpFirst) {
        if (enableTypes.tcpEnabled) queryTcpRouter() else emptyFlow()
    } else {
        queryHttpRouter(appDns, false)
    }
    val secondRouter = if (!tcpFirst) {
        if (enableTypes.tcpEnabled) queryTcpRouter() else emptyFlow()
    } else {
        queryHttpRouter(appDns, false)
    }
    val bakRouter = queryHttpRouter(bakDns, true)

    // Cached addresses first, then the routers one after another
    val collectors = flowOf(cachedAddresses)
        .onCompletion { emitAll(firstRouter) }
        .onCompletion { emitAll(secondRouter) }
        .onCompletion { emitAll(bakRouter) }
        .flatMapMerge(transform = connect1Loop1())
        .let { InAddressCollector(it, this, addressSet) }
        .takeWhile(connect1Loop3(addressSet))
        .withIndex()
        .onEach(connect1Loop4())
        .flatMapMerge {
            flow {
                    // Connections run on connectContext with state widened to Long. They are
                    // merged, so they may finish out of order.
                    emit(withContext(connectContext) {
                        getConnection(state.toLong(), it.value)
                    })
            }
        }
    return collectors
}
