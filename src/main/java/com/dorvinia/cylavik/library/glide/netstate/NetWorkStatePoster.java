/*
 * Tracks whether the device has a usable connection and announces each change through a local
 * broadcast carrying a netState boolean. start wires two sources into the shared hasConnected
 * flag: receivers for the system CONNECTIVITY_ACTION broadcast and a ConnectivityManager network
 * callback. Both send the same local broadcast that ImageNoNetResumer listens for, so one change
 * may be announced more than once.
 */
package com.dorvinia.cylavik.library.glide.netstate;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;

public class NetWorkStatePoster {
    /**
     * Last known state, written by the network callback and by NetWorkStateReceiver; false until
     * either of them runs.
     */
    public static boolean hasConnected;

    /**
     * 获取上一次保存的连接状态
     *
     * @return true:连接可用，false:无连接
     */
    public static boolean getConnectionState() {
        return hasConnected;
    }

    /**
     * 发送网络可用状态改变事件
     * @param context
     * @param isConnected
     */
    public static void sendNetWorkState(Context context, boolean isConnected) {
        Intent intent = new Intent();
        intent.setAction("com.dorvinia.glide.NET_STATE_CHANGE");
        // The action string must match the filter in ImageNoNetResumer.init, and the local
        // broadcast stays within the app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent.putExtra("netState", isConnected));
    }

    /**
     * 开启网络状态监听
     *
     * @param context context
     */
    public static void start(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service nothing is registered and hasConnected keeps its last value.
        if (connectivityManager == null) {
            return;
        }
        // The connectivity broadcasts: the connection state, and the network type of the resize rule
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new NetWorkStateReceiver(connectivityManager), filter);
        // Both receivers share one filter; this second one belongs to CustomImageSizeModel.
        context.registerReceiver(new CustomImageSizeModel.NetWorkStateReceiver(), filter);
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

            // The system reports the current network right after registration; this flag lets
            // onAvailable and onLost skip that first report so only later changes are broadcast.
            // Any callback clears it.
            public boolean firstCallback = true;

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                if (firstCallback) {
                    firstCallback = false;
                }
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                if (firstCallback) {
                    firstCallback = false;
                }
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                //正在断开
                hasConnected = false;
                if (firstCallback) {
                    firstCallback = false;
                }
                sendNetWorkState(context, false);
            }

            @Override
            public void onUnavailable() {
                if (firstCallback) {
                    firstCallback = false;
                }
            }

            @Override
            public void onAvailable(Network network) {
                hasConnected = true;
                if (firstCallback) {
                    firstCallback = false;
                } else {
                    sendNetWorkState(context, true);
                }
            }


            @Override
            public void onLost(Network network) {
                //断开
                hasConnected = false;
                if (firstCallback) {
                    firstCallback = false;
                } else {
                    sendNetWorkState(context, false);
                }
            }
        };
        // On O and later the callback follows the default network; older versions register a
        // request built with default builder settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }
}
