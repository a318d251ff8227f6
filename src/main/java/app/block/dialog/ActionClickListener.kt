/*
 * Click handler for an action dialog button: it closes the dialog, hands the entry's action string
 * to ActionRouter, and then reports the click to Sensors analytics.
 */
package app.block.dialog

import android.view.View
import app.misc.ActionRouter
import com.velmero.common.entity.ActionInfo
import com.velmero.common.ui.dialog.ActionDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ActionClickListener(private val dialog: ActionDialog, private val info: ActionInfo)
    : View.OnClickListener
{
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        dialog.dismiss()

        // A null or empty action is skipped, so the click then only closes the dialog and is
        // tracked.
        info.action?.let {
            if (it.isNotEmpty()) {
                ActionRouter.handleAction(it)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
