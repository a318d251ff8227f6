/*
 * A bottom pop-up dialog with a DatePicker from its layout that reports the chosen date to
 * onTimeSelected as a "yyyy-MM-dd" string. Cancel and OK share one listener class keyed by an int
 * code. Both buttons dismiss the dialog, and only OK reads the picker and builds the string. The
 * callback is a plain field that the caller sets after creating the dialog.
 */
package com.velmero.blind.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import com.velmero.blind.R
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import java.text.SimpleDateFormat
import java.util.GregorianCalendar

class TimeDialog : BaseBottomPopDialog() {

    var onTimeSelected: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_blind_info_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.dialog_txt_title).setText(R.string.label_blind_time_select)
        requireView().findViewById<TextView>(R.id.dialog_btn_cancel).setOnClickListener(TimeDialog.TimeButtonListener(TimeDialog.TimeButtonListener.CANCEL, this))
        requireView().findViewById<TextView>(R.id.dialog_btn_ok).setOnClickListener(TimeDialog.TimeButtonListener(TimeDialog.TimeButtonListener.OK, this))
    }

    private class TimeButtonListener(
        private val which: Int,
        private val md: TimeDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (which) {
                CANCEL -> {
                    md.dismiss()
                }
                OK -> {
                    md.dismiss()
                    md.onTimeSelected?.let {
                        // DatePicker's month and GregorianCalendar's month are both zero-based, so
                        // the value passes through unchanged. For example, a picker month of 2 is
                        // formatted as "03" by MM.
                        it(md.requireView().findViewById<DatePicker>(R.id.dialog_blind_time_picker).run {
                            // A new formatter is made on each click with the default locale and
                            // time zone. The calendar is at midnight, so only the date part
                            // reaches the pattern.
                            SimpleDateFormat("yyyy-MM-dd").format(
                                GregorianCalendar(year, month, dayOfMonth).time
                            )
                        })
                    }
                }
            }
        }

        companion object {
            /**
             * Here CANCEL is 0 and OK is 1; these values only need to match the when branches in
             * this class.
             */
            const val CANCEL = 0
            const val OK = 1
        }
    }
}
