/*
 * Sets up the window the same way as the boy guide dialog but loads dialog_blind_guide_girl. Its
 * confirm image reports onIndexSelected(1) rather than 0, so a callback given to both dialogs
 * receives 0 or 1 depending on which one was accepted. Both buttons dismiss before calling the
 * optional listener.
 */
package app.block.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.velmero.common.R
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class BlindGuideGirlDialog(context: Context, themeResId: Int, val listener: BlockDialogCallback?) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_blind_guide_girl)
        // A touch outside does not close the dialog. Only the two buttons notify the listener.
        setCanceledOnTouchOutside(false)

        window?.run {
            val params = attributes
            // 去除边距
            decorView.setPadding(0, 0, 0, 0)
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.horizontalMargin = 0.0f
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning the params back to attributes applies the full width and wrap-content
            // height to the window.
            attributes = params
        }
        // The index order here is reversed from the boy dialog: 0 is the confirm image and 1 is
        // the cancel icon.
        findViewById<ImageView>(R.id.iv_dialog_blind_guide_girl_ok).setOnClickListener(BlindGuideGirlClickListener(0, this))
        findViewById<IconFontTextView>(R.id.tv_dialog_cancel).setOnClickListener(BlindGuideGirlClickListener(1, this))
    }

    class BlindGuideGirlClickListener(private val index: Int, private val dialog: BlindGuideGirlDialog)
        : View.OnClickListener
    {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // Dismiss comes before the callback in both branches. An unknown index leaves the
            // dialog open and is not tracked.
            when(index) {
                0 -> {
                    dialog.dismiss()
                    dialog.listener?.onIndexSelected(1)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

                1 -> {
                    dialog.dismiss()
                    dialog.listener?.onDismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            }
        }
    }
}
