/*
 * Shows a full-width guide dialog built from dialog_blind_guide_boy with two buttons. Each button
 * gets a nested listener that identifies it by an index. Either button dismisses the dialog first
 * and then tells the optional BlockDialogCallback what happened, so the callback runs after the
 * dialog is gone.
 */
package app.block.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.velmero.common.R
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class BlindGuideBoyDialog(context: Context, themeResId: Int, val listener: BlockDialogCallback?) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_blind_guide_boy)

        // A touch outside does not close the dialog. The two buttons are the paths that notify the
        // listener.
        setCanceledOnTouchOutside(false)

        window?.run {
            val params = attributes
            // 去除边距
            decorView.setPadding(0, 0, 0, 0)
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.horizontalMargin = 0.0f
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Writing the params back to attributes is what makes the window take the full-width,
            // wrap-content size.
            attributes = params
        }

        // Index 0 is the cancel icon and index 1 is the guide button. These numbers must match the
        // when branches in the listener.
        findViewById<IconFontTextView>(R.id.tv_dialog_cancel).setOnClickListener(BlindGuideBoyClickListener(0, this))
        findViewById<TextView>(R.id.tv_look_guider_boy).setOnClickListener(BlindGuideBoyClickListener(1, this))
    }

    class BlindGuideBoyClickListener(private val index: Int, private val dialog: BlindGuideBoyDialog)
        : View.OnClickListener
    {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // Cancel reports onDismiss, and the guide button reports onIndexSelected(0). Any other
            // index does nothing, not even dismissing or tracking.
            when(index) {
                0 -> {
                    dialog.dismiss()
                    dialog.listener?.onDismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

                1 -> {
                    dialog.dismiss()
                    dialog.listener?.onIndexSelected(0)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }
}
