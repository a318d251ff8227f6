/*
 * Re-reads the active network on every connectivity broadcast, stores the result in
 * NetWorkStatePoster.hasConnected and rebroadcasts it locally.
 */
package com.dorvinia.cylavik.library.glide.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public final class NetWorkStateReceiver extends BroadcastReceiver {
    private final ConnectivityManager connectionService;
    public NetWorkStateReceiver(ConnectivityManager connectivityManager){
        this.connectionService = connectivityManager;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // No active network counts as disconnected.
        NetWorkStatePoster.hasConnected = connectionService.getActiveNetworkInfo() != null && connectionService.getActiveNetworkInfo().isConnected();
        NetWorkStatePoster.sendNetWorkState(context,NetWorkStatePoster.hasConnected);
    }
}
