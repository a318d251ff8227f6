/*
 * Starts the Sensors Analytics SDK and ties its events to the device and, when signed in, to the
 * user. It picks the production or dev project from MainHandler.getEnabled(), which also turns SDK
 * logging on in the dev case. It then identifies by device id and logs in with an MD5 hash of the
 * user id.
 */
package app.startup.task.init

import app.device.DeviceIdManager
import app.util.AppContext
import app.util.MainHandler
import app.util.Md5Utils
import com.velmero.common.login.AuthState
import com.velmero.common.login.LoginManger
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.alibaba.android.alpha.Task

/**
 * 神策数据
 */
class SensorsInitTask : Task("SensorsInit", true) {

    override fun run() {
        var sensorsUrl = "https://datasensors.example/sa?project=flower_app_production"
        if (MainHandler.getEnabled()) {
            sensorsUrl = "https://datasensors.example/sa?project=flower_app_dev"
        }

        val sensorOptions = SAConfigOptions(sensorsUrl)
            .setAutoTrackEventType(15)
            .enableLog(MainHandler.getEnabled())
            .enableTrackAppCrash() //自动追踪App崩溃


        SensorsDataAPI.startWithConfigOptions(AppContext.getContext(), sensorOptions)

        //身份配置
        SensorsDataAPI.sharedInstance().identify(DeviceIdManager.deviceId)
        // The login is attached only if the user is already signed in at startup, and the hashed
        // id is sent rather than the raw user id.
        if (LoginManger.authState == AuthState.LOGIN) {
            SensorsDataAPI.sharedInstance().login(Md5Utils.md5(LoginManger.userId))
        }


    }

    override fun processModel(): Int {
        return 1
    }

    /**
     * Returns true unconditionally, so, unlike LoganTask, no process-name check applies.
     */
    override fun isEnabled(): Boolean {
        return true
    }
}
