/*
 * Sends the user to system settings when location is unavailable. If the device location switch is
 * off, it opens the location-source settings. Otherwise, if location permission is missing, it
 * opens this app's details page and falls back to the general settings screen. Before leaving, it
 * sets a flag on the fragment so the fragment knows what it was waiting for. The click is reported
 * to Sensors analytics in every case, even when the fragment has no activity.
 */
package app.relation.view

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.location.LocationHelper
import com.velmero.relation.RelationFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 去权限设置
 */
class SettingsClickListener constructor(private val fragment: RelationFragment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val hostActivity = fragment.activity

        if (hostActivity != null) {
            if (!LocationHelper.isLocationEnabled(hostActivity)) {
                //定位开关未打开
                fragment.waitingPermission = true
                fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } else {
                //权限
                if (!fragment.presenter.checkLocationPermission()) {
                    fragment.waitingLocation = true
                    //没有定位权限
                    try {
                        //直接跳转到应用权限页
                        val intent = Intent()
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        val uri = Uri.fromParts("package", fragment.activity?.packageName, null)
                        intent.data = uri
                        fragment.startActivity(intent)
                    } catch (e: Exception) {
                        // If the app details page cannot be started, the general settings screen
                        // is tried; a second failure is only printed.
                        try {
                            val intent = Intent(Settings.ACTION_SETTINGS)
                            fragment.startActivity(intent)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }

                    }

                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
