/*
 * Shows whether notifications are allowed for this app and, if not, lets the user jump to the
 * system screen that changes this. onResume checks NotificationManagerCompat each time the
 * activity returns to the front, so coming back from system settings refreshes the layout. The
 * switch and its explanation are shown only while notifications are off. Tapping the switch picks
 * a settings intent by SDK level, and falls back to the general settings screen when the detailed
 * one cannot be started.
 */
package com.velmero.me.setting

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.velmero.common.base.BaseActivity
import com.velmero.me.R

class NotificationManagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.me_activity_notification_manager)
        val switch_notification: Switch = findViewById(R.id.switch_notification)
        // A click listener rather than a checked-change listener: the switch acts only as a button
        // here, and onResume resets it to unchecked.
        switch_notification.setOnClickListener {
            // From Android O (API 26) on, the app's notification settings screen is opened
            // directly, with this package passed as an extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra(
                    "android.provider.extra.APP_PACKAGE",
                    packageName
                )
                intent.putExtra(
                    "android.provider.extra.CHANNEL_ID",
                    applicationInfo.uid
                )
                startActivity(intent)
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // 6.0-7.1 版本
                try {
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    try {
                        startActivity(Intent(Settings.ACTION_SETTINGS))
                    } catch (ee: java.lang.Exception) {
                        ee.printStackTrace()
                    }

                }
            } else {
                try {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When enabled, the switch and its hint are hidden and the already-on label is shown. When
        // disabled, it is the reverse, and the switch is unchecked so it never looks on while
        // notifications are off.
        val isNotificationEnabled =
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        //获取负责展示通知的实体
        if (isNotificationEnabled) {
            findViewById<Switch>(R.id.switch_notification).visibility = View.GONE
            findViewById<TextView>(R.id.tv_notification_close_dec).visibility = View.GONE
            findViewById<TextView>(R.id.tv_already_open).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_already_open).visibility = View.GONE
            findViewById<Switch>(R.id.switch_notification).visibility = View.VISIBLE
            findViewById<Switch>(R.id.switch_notification).isChecked = false
            findViewById<TextView>(R.id.tv_notification_close_dec).visibility = View.VISIBLE
        }

    }
}
