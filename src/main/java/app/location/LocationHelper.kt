/*
 * Holds the device's last known coordinates, province and city. Their first values are read from a
 * private preferences store, and a location client's listener updates them later. The client gets
 * its listener when the object is initialized. Each callback updates the fields on success and
 * then reports a code through locationCallback. isLocationEnabled separately checks whether GPS or
 * network location is switched on.
 */
package app.location

import android.content.Context
import android.location.LocationManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import app.util.AppContext

object LocationHelper {

    @JvmField
    var locationCallback: ((errorCode: Int) -> Unit)? = null

    val locationClient: AMapLocationClient = AMapLocationClient(AppContext.getContext())

    /**
     * Must stay declared above the fields below, because their initializers run in declaration
     * order and read it through getStoredString.
     */
    val prefs = AppContext.getApplication().getSharedPreferences("sp_comm_location", Context.MODE_PRIVATE)

    @JvmField
    var longitude: String = getStoredString("longitude", "")

    @JvmField
    var latitude: String = getStoredString("latitude", "")

    @JvmField
    var province: String = getStoredString("province", "")

    @JvmField
    var city: String = getStoredString("city", "")

    init {
        locationClient.setLocationListener(LocationListener)
    }

    private fun getStoredString(key: String, defaultValue: String): String {
        return prefs.getString(key, null) ?: defaultValue
    }

    object LocationListener : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation) {
            if (location.errorCode == 0) {
                longitude = location.longitude.toString()
                latitude = location.latitude.toString()

                // When a new fix has no province or city, the value from an earlier fix or from
                // preferences is kept.
                if (!location.province.isNullOrEmpty())
                    province = location.province
                if (!location.city.isNullOrEmpty())
                    city = location.city
            }
            // treat errorCode==0 with empty province and city
            if (location.errorCode == 0 && province.isEmpty() && city.isEmpty())
                locationCallback?.invoke(-1)
            else
                locationCallback?.invoke(location.errorCode)
        }
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val ok1 = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val ok2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return ok1 || ok2
    }
}
