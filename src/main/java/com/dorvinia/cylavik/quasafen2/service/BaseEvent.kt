/*
 * Tracks whether a connected network is present and posts reachability statistics when that
 * changes. Each connectivity broadcast reaches ConnectionReceiver, which compares the active
 * network with the snapshot held in this object's shared fields. It calls reportReachability with
 * true when a connected network differs from the last one, or with false once when the connection
 * is lost. reportReachability posts an access or lost event under a running connection id, then
 * passes the state to TaskScheduler.
 */
package com.dorvinia.cylavik.quasafen2.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log
import app.quasafen.connect.TaskScheduler
import app.quasafen.util.TimerUtil
import app.text.AppUtils2
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import kotlinx.coroutines.launch

internal object BaseEvent {
    private const val TAG = "BaseEvent"

    /**
     * Raised only on access events; a lost event reuses the current value, so it carries the
     * connId of the latest access.
     */
    private var connectionId = 0
    /**
     * Set on each access event; a lost event's cost is the milliseconds elapsed since this value.
     */
    private var reachableSinceMillis: Long = 0
    /**
     * Snapshot of the network at the last reported change; cleared whenever the network is lost,
     * so reconnecting to the same network compares against null and counts as a change.
     */
    private var lastNetworkInfo: NetworkInfo? = null
    private var lastWifiInfo: WifiInfo? = null

    /**
     * Starts true, so if the first broadcast shows no connected network, a lost event is posted.
     */
    private var networkReachable = true

    private fun reportReachability(reachability: Boolean) {
        if (reachability) connectionId++
        if (reachability) {
            reachableSinceMillis = System.currentTimeMillis()
            val currId = connectionId
            // The receiver assigns lastNetworkInfo before every call with true, so the non-null
            // assertion holds on that path.
            val networkType = lastNetworkInfo!!.typeName
            try {
                val eventObject = ITRDStatUtils.buildEventObject(null)
                eventObject.put("connId", currId)
                eventObject.put("network", networkType)
                ITRDStatUtils.postEvent("EVENT_NET_REACHABILITY_ACCESS", eventObject)
            } catch (e: Exception) {
                AppUtils2.logAndReport(TimerUtil.logger, "postEventTransStat", e, ITRDStatUtils, "EVENT_NET_REACHABILITY_ACCESS")
            }
        } else {
            val currId = connectionId
            // Example: access at 1000 ms and loss at 4500 ms gives cost 3500, with the same
            // connId.
            val costTime = (System.currentTimeMillis() - reachableSinceMillis).toInt()
            try {
                val eventObject = ITRDStatUtils.buildEventObject(null)
                eventObject.put("connId", currId)
                eventObject.put("cost", costTime)
                ITRDStatUtils.postEvent("EVENT_NET_REACHABILITY_LOST", eventObject)
            } catch (e: Exception) {
                AppUtils2.logAndReport(TimerUtil.logger, "postEventTransStat", e, ITRDStatUtils, "EVENT_NET_REACHABILITY_LOST")
            }

        }
        // Runs for both directions, and also after a failed post, because the exception is caught
        // above.
        TaskScheduler.onNetworkChanged(reachability)
    }

    internal class ConnectionReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            Log.i(TAG, "ConnectionReceiver onReceive.")
            var ctx = context
            //受到广播后检查网络可用状态，并通知Core
            val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var networkInfo: NetworkInfo? = null
            try {
                networkInfo = connectivityManager.activeNetworkInfo

            } catch (e: Exception) {

                Log.i(TAG, "getActiveNetworkInfo failed.")
            }

            Log.i("ITRDSUtils myip: ", " the network is change and available")

            // 网络变化的时候重新上报我的正网ip
            NetContext.launch { ITRDStatUtils.reportMyip(true, true) }

            if (null == networkInfo) {
                lastWifiInfo = null
                lastNetworkInfo = null

                if (networkReachable) {
                    reportReachability(false)
                }
                networkReachable = false
            } else if (networkInfo.detailedState != NetworkInfo.DetailedState.CONNECTED) {
                if (networkReachable) {
                    reportReachability(false)
                }
                lastWifiInfo = null
                lastNetworkInfo = null

                networkReachable = false
            } else {
                var networkChanged = false
                val useWifi = networkInfo.type == ConnectivityManager.TYPE_WIFI
                val oldInfo = lastNetworkInfo
                val oldWifiInfo = lastWifiInfo

                if (useWifi) {
                    //If current network is wifi
                    val wifiManager = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    var newWifiInfo: WifiInfo?
                    newWifiInfo = wifiManager.connectionInfo
                    // Wi-Fi counts as changed when bssid, ssid or networkId differs; only then is
                    // lastNetworkInfo refreshed here, so a repeat broadcast keeps the older
                    // NetworkInfo.
                    if (oldWifiInfo?.bssid != newWifiInfo?.bssid
                        || oldWifiInfo?.ssid != newWifiInfo?.ssid
                        || oldWifiInfo?.networkId != newWifiInfo?.networkId) {
                        networkChanged = true
                        lastWifiInfo = newWifiInfo
                        lastNetworkInfo = networkInfo
                    } else
                        Log.w(TAG, "Same Wifi, do not NetworkChanged")
                } else {
                    //non-wifi network
                    lastWifiInfo = null
                    lastNetworkInfo = networkInfo
                    // extraInfo counts as changed when it appears where there was none, or differs
                    // from a non-null old value; null on both sides is equal. Example: same type
                    // and subtype with extraInfo going from null to a value posts an access event.
                    if (null == oldInfo
                        || oldInfo.type != networkInfo.type
                        || oldInfo.subtype != networkInfo.subtype
                        || null == oldInfo.extraInfo && null != networkInfo.extraInfo
                        || null != oldInfo.extraInfo && oldInfo.extraInfo != networkInfo.extraInfo) {
                        networkChanged = true

                    } else
                        Log.w(TAG, "Same Network, do not NetworkChanged")
                }
                if (networkChanged) {
                    Log.w(TAG, "NetworkChanged")
                    // Switching between two connected networks posts a new access event with the
                    // next connId, with no lost event in between.
                    reportReachability(true)
                }

                networkReachable = true
            }
        }
    }

}
