/*
 * Shows a bottom pop-up with a DatePicker for editing the birthday. Cancel only dismisses the
 * dialog. OK dismisses it, then reads the picker and passes dateSelectedCallback both a yyyy-MM-dd
 * string and a Date for the same day. Every click is also reported to the Sensors analytics
 * helper.
 */
package com.velmero.user.userinfo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView

import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.user.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar

class BirthdayEditDialog : BaseBottomPopDialog() {
    /**
     * While this is null, OK behaves like cancel.
     */
    var dateSelectedCallback: ((date: String, birthday: Date) -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_info_edit_birthday, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.dialog_txt_title).setText(R.string.user_info_edit_birthday_dialog_title)
        requireView().findViewById<TextView>(R.id.dialog_btn_cancel).setOnClickListener(ButtonClickListener(0, this))
        requireView().findViewById<TextView>(R.id.dialog_btn_ok).setOnClickListener(ButtonClickListener(1, this))
    }

    /**
     * type 0 is cancel and type 1 is confirm; any other value only records the click.
     */
    private class ButtonClickListener(
        private val type: Int,
        private val dialog: BirthdayEditDialog
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            when (type) {
                0 -> dialog.dismiss()
                1 -> {
                    dialog.dismiss()
                    val datePicker =
                        dialog.requireView().findViewById<DatePicker>(R.id.dialog_user_edit_date_picker)
                    // The picker's month is 0-based, as GregorianCalendar expects, so it is passed
                    // unchanged. For example, picking 5 March 2000 gives month 2 and the string
                    // "2000-03-05". The Date is local midnight of that day.
                    dialog.dateSelectedCallback?.invoke(
                        SimpleDateFormat("yyyy-MM-dd").format(
                            GregorianCalendar(datePicker.year, datePicker.month, datePicker.dayOfMonth).time
                        ),
                        GregorianCalendar(
                            datePicker.year, datePicker.month,
                            datePicker.dayOfMonth
                        ).time
                    )
                }
            }
            // This runs after either branch, so both buttons are tracked.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
