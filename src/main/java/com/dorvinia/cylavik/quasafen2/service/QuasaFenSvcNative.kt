/*
 * Hosts the bound network service and its one-time setup. onCreate registers the shared
 * ConnectionReceiver for connectivity broadcasts and builds the binder stub that onBind returns;
 * onDestroy unregisters the receiver and ends the process. The static init stores the
 * configuration in NetConfigHolder, builds the TCP address pool from its tcpAppdns hosts and
 * ports, and then sets QuasaFenSvcStub.initialized.
 */
package com.dorvinia.cylavik.quasafen2.service

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.IBinder

import androidx.annotation.Keep

import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.DNSExtraInAddress

import app.net.service.pool.AddressPool
import app.quasafen.connect.NetConfigHolder
import app.quasafen.util.TimerUtil

import kotlin.jvm.JvmStatic

// ---------------------------------------- Service -----------------------------------------//

class QuasaFenSvcNative : Service() {

    var stub: QuasaFenSvcStub? = null
    override fun onBind(intent: Intent): IBinder? {
        return stub
    }

    override fun onCreate() {
        super.onCreate()
        // Registered before the stub is built; the unregister call in onDestroy must stay paired
        // with this one.
        registerReceiver(connectionReceiver, IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION))
        stub = QuasaFenSvcStub(this)

    }

    override fun onDestroy() {
        unregisterReceiver(connectionReceiver)
        super.onDestroy()
        // 退出时杀掉进程
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private val connectionReceiver = BaseEvent.ConnectionReceiver()

    @Keep
    companion object {
        /**
         * 初始化
         */
        @JvmStatic
        fun init(json: QuasaFenAllConf) {

            NetConfigHolder.allNetConf = json

            val tcpRouter = AddressPool(
                NetConfigHolder.allNetConf.tcpAppdns.hosts,
                NetConfigHolder.allNetConf.tcpAppdns.ports, DNSExtraInAddress())
            NetConfigHolder.tcpRouter = tcpRouter
            val config = json.serverConfig
            TimerUtil.logger.info("the serverConfig={}",
                config.toString())
            // Set last, after the config and router are stored.
            QuasaFenSvcStub.initialized = true
        }
    }

}
