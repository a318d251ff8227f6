/*
 * Two-button confirmation dialog in the CustomDialog style. onCreate fills in the title and
 * message, overrides the button labels only when they are given, and wires both buttons to one
 * nested listener class told apart by index. Each button runs its optional callback before
 * dismissing, then reports the click to Sensors analytics.
 */
package app.block.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velmero.common.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ConfirmDialog(
    context: Context,
    var title: String?,
    val message: String?,
    val okText: String?,
    cancelText: String?,
    val onConfirm: (() -> Unit)?,
    onCancel: (() -> Unit)?,
) : Dialog(context, R.style.CustomDialog) {
    // Cancel text and cancel callback are taken from the arguments
    val cancelText: String? = cancelText
    val onCancel: (() -> Unit)? = onCancel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        // title is read only here, so changing it after onCreate does not update the shown text.
        findViewById<TextView>(R.id.dialog_title).text = title
        findViewById<TextView>(R.id.dialog_message).text = message
        // A null okText keeps whatever label the dialog_confirm layout defines. The same holds for
        // cancelText below.
        okText?.let {
            findViewById<TextView>(R.id.dialog_btn_ok).text = okText
        }
        cancelText?.let {
            findViewById<TextView>(R.id.dialog_btn_cancel).text = cancelText
        }
        // Index 0 means confirm and 1 means cancel. They must match the when branches in
        // ConfirmClickListener.
        findViewById<TextView>(R.id.dialog_btn_ok).setOnClickListener(ConfirmClickListener(0, this))
        findViewById<TextView>(R.id.dialog_btn_cancel).setOnClickListener(ConfirmClickListener(1, this))
    }

    class ConfirmClickListener(private val index: Int, private val dialog: ConfirmDialog)
        : View.OnClickListener
    {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            when(index) {
                0 -> {
                    // The callback runs while the dialog is still showing. If it throws, dismiss
                    // and tracking are skipped.
                    dialog.onConfirm?.let { it() }
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

                1 -> {
                    dialog.onCancel?.let { it() }
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }
}
