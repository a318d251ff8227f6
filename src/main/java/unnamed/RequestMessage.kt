package unnamed

import android.content.DialogInterface
import com.velmero.user.userinfo.edit.activity.VerifyHeaderActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// Buttons of the failed face-check dialog: 0 checks again, 1 opens the profile editor to change the
// portrait.
class RequestMessage(private val id: Int, private val activity: VerifyHeaderActivity) : DialogInterface.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (id) {
            0 -> activity.verify(activity.window.decorView)
            1 -> activity.updateHeader()
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
