/*
 * Rebuilds every outgoing OkHttp request with session, app version, device, OS, location and app
 * id headers before passing it down the chain.
 */
package app.event

import android.net.Uri
import android.os.Build
import app.util.AppInfo
import app.device.DeviceIdManager
import app.location.LocationHelper
import app.util.AppContext
import com.velmero.common.debug.LocalConfiger
import com.velmero.common.login.LoginManger
import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        builder.addHeader("sessionKey", LoginManger.authInfo.sessionKey)

        builder.addHeader("clientVersion", AppInfo.getVersionCode(AppContext.context).toString())

        // A missing device id is sent as an empty header value, since the header value cannot be
        // null.
        builder.addHeader("deviceID", DeviceIdManager.deviceId ?: "")

        builder.addHeader("deviceType", "Android " + Build.BRAND)

        builder.addHeader("systemVersion", Build.VERSION.SDK)

        builder.addHeader("Content-Type", "application/json")

        builder.addHeader("longitude", LocationHelper.longitude)

        builder.addHeader("latitude", LocationHelper.latitude)

        // Province and city are percent-encoded because OkHttp rejects header values that are not
        // plain ASCII.
        builder.addHeader("province", Uri.encode(LocationHelper.province))

        builder.addHeader("city", Uri.encode(LocationHelper.city))

        builder.addHeader("appID", LocalConfiger.getAppId())

        builder.addHeader("channel", "")

        return chain.proceed(builder.build())
    }
}
