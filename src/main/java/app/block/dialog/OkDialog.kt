/*
 * Single-button dialog in the CustomDialog style that shows a title and a message. On OK it runs
 * the optional onOk callback, dismisses itself, and reports the click to Sensors analytics, in
 * that order.
 */
package app.block.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.velmero.common.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class OkDialog(
    context: Context,
    var title: String?,
    val message: String?,
    val onOk: (() -> Unit)?,
) : Dialog(context, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ok)
        findViewById<TextView>(R.id.dialog_title).text = title
        findViewById<TextView>(R.id.dialog_message).text = message
        // onOk runs before dismiss, so it still sees the dialog showing. A null onOk just closes
        // the dialog.
        findViewById<TextView>(R.id.dialog_btn_ok).setOnClickListener { view ->
            onOk?.let { it() }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
