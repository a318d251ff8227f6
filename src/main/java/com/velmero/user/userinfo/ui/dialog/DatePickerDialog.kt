/*
 * Shows a bottom dialog with year, month and day wheels for a birth date, and hands the pick to
 * onDateSelected as a "yyyy-MM-dd" string plus a Date. The year and month wheels share a
 * DayUpdateListener, which rebuilds the day wheel's items when either scrolls, so the day count
 * follows the chosen year and month. The default fields are read only in onViewCreated, so they
 * must be set before the view is created. The OK button reads all three wheels, and cancel only
 * dismisses.
 */
package com.velmero.user.userinfo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.text.AppUtils2
import app.ui.wheel.adapter.ListWheelAdapter
import app.ui.wheel.gesture.WheelScrollListener
import app.ui.wheel.util.DateWheelData
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.common.ui.widget.wheelview.WheelView
import com.velmero.user.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * description: 选择生日的日期Dialog
 */
class DatePickerDialog : BaseBottomPopDialog() {

    /**
     * Initial wheel positions. Each is found with indexOf, which gives -1 if the value is not
     * among the wheel's items, such as a year outside 1900 to the 18-years-ago limit.
     */
    var defaultYear = 1990
    var defaultMonth = 1
    var defaultDay = 1
    /**
     * Receives the formatted date and the matching Date. It is called only from the OK button.
     */
    var onDateSelected: ((String, Date) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_date_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.dialog_txt_title)
            .text = getString(R.string.user_info_edit_birthday_dialog_title)

        val dateToday = Calendar.getInstance()
        //18岁以上  -> 目前年份 - 18年
        val maxYear = dateToday[Calendar.YEAR] - 18
        // Inclusive range, so the last entry is exactly the current year minus 18.
        val years = arrayListOf<String>().apply {
            for (year in 1900..maxYear) {
                add(year.toString())
            }
        }

        val months = DateWheelData.createMonthList()

        requireView().findViewById<WheelView>(R.id.dialog_date_year)
            .run {
                setCyclic(false)

                setOnItemSelectedListener(
                        DayUpdateListener(this@DatePickerDialog, years, months))

                AppUtils2.setWheelAdapter(years.map { "${it}年" }, this)

                setCurrentItem(years.indexOf(defaultYear.toString()))
            }

        requireView().findViewById<WheelView>(R.id.dialog_date_month)
            .run {
                setCyclic(false)

                setOnItemSelectedListener(
                        DayUpdateListener(this@DatePickerDialog, years, months))

                AppUtils2.setWheelAdapter(months.map { "${it}月" }, this)

                // The month is looked up in two-digit form, so defaultMonth 1 is matched as "01".
                setCurrentItem(months.indexOf(String.format("%02d", defaultMonth)))
            }

        // Read after the year and month wheels are positioned, so the first day list fits the
        // default year and month.
        var currYear = years[requireView().findViewById<WheelView>(R.id.dialog_date_year).currentItem].toInt()
        var currMonth = months[requireView().findViewById<WheelView>(R.id.dialog_date_month).currentItem].toInt()
        val days = DateWheelData.createDayList(currYear,currMonth)

        requireView().findViewById<WheelView>(R.id.dialog_date_day)
            .run {
                setCyclic(false)

                AppUtils2.setWheelAdapter(days.map { "${it}日" }, this)

                // Padded the same way as the month, so defaultDay 5 is matched as "05".
                setCurrentItem(days.indexOf(String.format("%02d", defaultDay)))
            }

        requireView().findViewById<TextView>(R.id.dialog_btn_cancel)
            .setOnClickListener { dismiss() }

        requireView().findViewById<TextView>(R.id.dialog_btn_ok)
            .setOnClickListener {
                dismiss()
                val year = years[requireView().findViewById<WheelView>(R.id.dialog_date_year).currentItem].toInt()
                val month = months[requireView().findViewById<WheelView>(R.id.dialog_date_month).currentItem].toInt()
                val dayPicker = requireView().findViewById<WheelView>(R.id.dialog_date_day)
                // The day is read from the adapter and not from the local days list, because
                // DayUpdateListener replaces the adapter and the local list may no longer match
                // it.
                val day = dayPicker.adapter.getItem(dayPicker.currentItem).toString()
                // items carry a trailing unit character, strip it before parsing
                val dayOfMonth = day.substring(0, day.length - 1).toInt()
                // GregorianCalendar months start at zero, hence month - 1. Year 1990, month 1 and
                // day 5 give "1990-01-05".
                onDateSelected?.invoke(
                    SimpleDateFormat("yyyy-MM-dd")
                        .format(GregorianCalendar(year, month - 1, dayOfMonth).time),
                    GregorianCalendar(year, month - 1, dayOfMonth).time
                )
            }
    }

    /**
     * Attached to both the year and month wheels. It keeps the day wheel's list in step with their
     * current values.
     */
    class DayUpdateListener(private var dialog: DatePickerDialog, private val years: List<String>, private val months: List<String>) : WheelScrollListener {

        override fun onWheelScrolled(delta: Int) {
            // Scroll events that arrive while the dialog is not visible are ignored.
            if (dialog.isVisible) {
                val daysWheelView =
                    dialog.requireView().findViewById<WheelView>(R.id.dialog_date_day)
                val yearPicker = dialog.requireView().findViewById<WheelView>(R.id.dialog_date_year)
                val year =
                    years[yearPicker.currentItem].toInt()
                val monthPicker = dialog.requireView().findViewById<WheelView>(R.id.dialog_date_month)
                val month = months[monthPicker.currentItem].toInt()
                val days = DateWheelData.createDayList(year, month)
                // Read before the new list is set, as currentItem clamps to that list's last index.
                val oldDay = daysWheelView.currentItem
                daysWheelView.adapter = ListWheelAdapter(days.map { "${it}日" })
                // Jumps to the first day when the old index is past the new list's last
                // index. For example, index 30 (day 31) with a 30-day month gives 30 > 29, so it
                // resets to index 0.
                if (oldDay > daysWheelView.adapter.itemsCount - 1) {
                    daysWheelView.setCurrentItem(0)
                }
            }
        }
    }
}
