/*
 * Fans out one host lookup to four concurrent coroutines: a SharedPreferences cache, HTTP DNS,
 * public DNS, and the system resolver capped by a thread join. Each coroutine sends one
 * host/address pair as soon as it finishes, so the consumer gets answers in completion order, and
 * some may be empty. The cache, public and local lookups report their timings after sending.
 */
package com.dorvinia.cylavik.quasafen.util

import android.content.Context
import com.google.gson.Gson
import com.dorvinia.cylavik.quasafen.model.DnsCacheModel
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import app.quasafen.util.TimerUtil
import app.util.AppContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.InetAddress

/**
 * Resolves [host] concurrently from the cache, HTTP DNS, public DNS and the system resolver,
 * sending every result to this channel.
 */
internal fun ProducerScope<Pair<String, Array<InetAddress>>>.resolveDnsInScope(host: String, eventParams: JSONObject?, timeout: Int) {
    launch {
        val startTime = TimerUtil.getElapsedTime()
        val context = AppContext.context
        var inetAddresses = ITHttpUtils.EMPTY_ADDRESSES
        val spCacheDns = context.getSharedPreferences("PUSH_SERVER_SP_NAME", Context.MODE_PRIVATE)
        val ip = spCacheDns.getString(host, "")
        TimerUtil.logger.info("getDnsCache key = {}, value = {} ", host, ip)

        // A missing entry reads as an empty string, which Gson parses to null, so the empty
        // default is kept.
        val obj = Gson().fromJson(ip, DnsCacheModel::class.java)
        if (obj != null) {
            // An expired entry is cleared and the default addresses are used instead
            if (obj.timestamp < TimerUtil.getElapsedTime()) {
                spCacheDns.edit().putString(host, "").apply()
            } else {
                inetAddresses = obj.addresses ?: ITHttpUtils.EMPTY_ADDRESSES
            }
        }

        // This send also runs when nothing usable was cached, so this branch can send
        // EMPTY_ADDRESSES.
        send(Pair(host, inetAddresses))
        ITRDStatUtils.postEventDnsResolve(
            eventParams,
            host,
            inetAddresses,
            "EVENT_NET_CACHE_DNS",
            TimerUtil.getElapsedTime() - startTime
        )
    }

    launch {
        val inetAddresses = ITHttpUtils.queryHttpDns(host, eventParams)
        send(Pair(host, inetAddresses))
    }

    launch {
        val startTime = TimerUtil.getElapsedTime()
        val inetAddresses = ITHttpUtils.queryPubDns(host, timeout)
        send(Pair(host, inetAddresses))
        ITRDStatUtils.postEventDnsResolve(
            eventParams,
            host,
            inetAddresses,
            "EVENT_NET_PUBLIC_DNS",
            TimerUtil.getElapsedTime() - startTime
        )
    }

    launch {
        val startTime = TimerUtil.getElapsedTime()
        val inetAddresses = resolveLocalDns(host, timeout)
        send(Pair(host, inetAddresses))
        ITRDStatUtils.postEventLocalDns(
            eventParams,
            host,
            InAddress.InetAddressArrayToString(inetAddresses),
            TimerUtil.getElapsedTime() - startTime
        )
    }
}

internal fun resolveLocalDns(host: String, timeout: Int): Array<InetAddress> {
    TimerUtil.logger.debug("queryLocalDns InetAddress.getAllByName host={}", host)

    // The lookup runs on its own thread so the wait can be capped; after a timeout the thread
    // keeps running and whatever it has stored by then is used.
    val task = ITHttpUtils.AddressResolveTask(host)
    val t = Thread(task)
    try {
        t.start()
        // The timeout is in milliseconds; 0 makes join wait until the lookup ends, and a negative
        // value throws, which is logged before the read below.
        t.join(timeout.toLong())

        var addresses: Array<InetAddress>?
        synchronized(task) {
            addresses = task.addresses
        }
        TimerUtil.logger.info("queryLocalDns End, host={},ip={}", host, addresses)
    } catch (e: Exception) {
        TimerUtil.logger.info("queryLocalDns Error!host={}, errmsg={}", host, e.message)
    }

    val inetAddresses: Array<InetAddress>
    // Locking on the task makes the worker thread's write visible here.
    synchronized(task) {
        inetAddresses = task.addresses
    }
    return inetAddresses
}
