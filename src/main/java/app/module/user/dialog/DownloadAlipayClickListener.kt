package app.module.user.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Opens the Alipay download page, for a real-name check that needs the Alipay app.
 */
class DownloadAlipayClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com")))
        } catch (e: ActivityNotFoundException) {
            // No browser to open the page with; the dialog is simply closed.
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
