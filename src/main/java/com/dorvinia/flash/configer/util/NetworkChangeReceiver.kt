/*
 * Declares a broadcast receiver whose onReceive handler takes no action on the delivered context
 * or intent.
 */
package com.dorvinia.flash.configer.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NetworkChangeReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

    }
}
