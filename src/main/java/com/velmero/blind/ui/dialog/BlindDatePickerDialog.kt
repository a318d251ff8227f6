/*
 * Shows a bottom-sheet date picker with year, month and day wheels and reports the chosen date to
 * onDateSelected. The show overload stores a start date in the three DEFAULT fields, and
 * onViewCreated reads them later to place the wheels, so they have to be set before the view is
 * built. The year and month wheels share one listener that rebuilds the day list for the chosen
 * month. The OK button turns the three wheel positions back into a Date and accepts it only inside
 * a fixed range that ends at the current moment.
 */
package com.velmero.blind.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.velmero.blind.R
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.common.ui.widget.wheelview.WheelView
import androidx.fragment.app.FragmentManager
import app.text.AppUtils2
import app.ui.wheel.adapter.ListWheelAdapter
import app.ui.wheel.gesture.WheelScrollListener
import app.util.AppContext
import app.ui.wheel.util.DateWheelData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * 日期选择的弹窗
 *
 * @property onDateSelected Function2<String, Date, Unit>
 */
class BlindDatePickerDialog : BaseBottomPopDialog() {
    /** 获取系统时间年份 */
    private var DEFAULT_YEAR = Calendar.getInstance().get(Calendar.YEAR)

    /** 获取系统时间月份 */
    private var DEFAULT_MONTH = Calendar.getInstance().get(Calendar.MONTH)

    /** 获取系统时间日 */
    private var DEFAULT_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /**
     * 选择日期的回调函数
     */
    var onDateSelected: ((String, Date) -> Unit)? = null

    /**
     * Shows the dialog on the given date; month runs from 1 to 12.
     */
    fun show(manager: FragmentManager, year: Int, month: Int, day: Int) {
        DEFAULT_YEAR = year
        // Converts the 1-based month to Calendar's 0-based form, e.g. month 3 is stored as 2;
        // onViewCreated adds the 1 back when it looks up the month entry.
        DEFAULT_MONTH = month - 1
        DEFAULT_DAY = day
        // The fields are written before showing because onViewCreated reads them once the view
        // exists, not at this call.
        show(manager, "BlindDatePickerDialog")
    }


    /**
     * 加载视图
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_blind_date_picker, container, false)
    }

    /**
     * 视图加载完毕
     *
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.dialog_txt_title).text =
            getString(R.string.label_blind_time_select)
        /** 获取开始年份 */
        val startYear = 2000
        /** 获取结束年份 */
        val endYear = Calendar.getInstance().get(Calendar.YEAR)
        /** 获取年份列表 */
        val listYear = ArrayList<String>().apply {
            // Years run from 2000 through the current year inclusive, so index 0 is 2000 and the
            // last index is this year.
            for (x in startYear..endYear) {
                add(x.toString())
            }
        }

        /** 获取月份列表 */
        val listMonth = DateWheelData.createMonthList()
        /** 选择事件 */
        val dayWheelListener = object : WheelScrollListener {
            override fun onWheelScrolled(index: Int) {
                // The year and month wheels share this listener: a change on either one reads both
                // wheels' positions and rebuilds the day wheel, so the day count follows the
                // chosen year and month.
                val dayPicker = requireView().findViewById<WheelView>(R.id.dialog_date_day)
                /** 获取选中的年 */
                val year = listYear[requireView().findViewById<WheelView>(R.id.dialog_date_year).currentItem].toInt()
                /** 获取选中的月 */
                val month = listMonth[requireView().findViewById<WheelView>(R.id.dialog_date_month).currentItem].toInt()
                /** 获取选中月显示的天数 */
                val dayArr = DateWheelData.createDayList(year, month)
                // Read before the new list goes in, as currentItem is clamped to the adapter's list.
                val day = dayPicker.currentItem
                // Each day is shown with the 日 suffix; the OK handler cuts off that last character
                // to parse the number back.
                dayPicker.adapter = ListWheelAdapter(dayArr.map { "${it}日" })
                // The new day list may be shorter than the old one. Any position past its last
                // entry returns to the first day, so the index never points past the list.
                if (day >= dayPicker.adapter.itemsCount) {
                    dayPicker.currentItem = 0
                }
            }
        }
        /** 初始化年选择 */
        requireView().findViewById<WheelView>(R.id.dialog_date_year).setCyclic(false)
        // Only the year and month wheels get the listener, since the day list depends on them and
        // not the other way round.
        requireView().findViewById<WheelView>(R.id.dialog_date_year).setOnItemSelectedListener(dayWheelListener)
        AppUtils2.setWheelAdapter(listYear.map { "${it}年" }, requireView().findViewById<WheelView>(R.id.dialog_date_year))
        // The lookup runs on the plain year strings rather than the suffixed labels, e.g. 2021 is
        // found as "2021".
        requireView().findViewById<WheelView>(R.id.dialog_date_year).currentItem = listYear.indexOf(DEFAULT_YEAR.toString())
        /** 初始化月选择 */
        requireView().findViewById<WheelView>(R.id.dialog_date_month).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.dialog_date_month).setOnItemSelectedListener(dayWheelListener)
        AppUtils2.setWheelAdapter(listMonth.map { "${it}月" }, requireView().findViewById<WheelView>(R.id.dialog_date_month))
        /** Calendar.MONTH 从 0 开始，列表中的月份从 1 开始 */
        requireView().findViewById<WheelView>(R.id.dialog_date_month).currentItem = listMonth.indexOf("%02d".format(DEFAULT_MONTH + 1))
        /** 初始化天选择 */
        /** 获取当前选中的年 */
        val year = listYear[requireView().findViewById<WheelView>(R.id.dialog_date_year).currentItem].toInt()
        /** 获取当前选中的月 */
        val month = listMonth[requireView().findViewById<WheelView>(R.id.dialog_date_month).currentItem].toInt()
        /** 获取当前选中的月的天数 */
        val dayArr = DateWheelData.createDayList(year, month)
        // The first day list is built from the year and month the two wheels now show, in the same
        // way the listener rebuilds it later.
        requireView().findViewById<WheelView>(R.id.dialog_date_day).setCyclic(false)
        AppUtils2.setWheelAdapter(dayArr.map { "${it}日" }, requireView().findViewById<WheelView>(R.id.dialog_date_day))
        // The stored day is formatted with two digits before the lookup, e.g. day 5 is searched as
        // "05".
        requireView().findViewById<WheelView>(R.id.dialog_date_day).currentItem = dayArr.indexOf("%02d".format(DEFAULT_DAY))
        /** 初始化按钮事件 */
        requireView().findViewById<TextView>(R.id.dialog_btn_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.dialog_btn_ok).setOnClickListener {
            // Rebuilds the date at local midnight: the year comes from listYear, the month from
            // listMonth minus 1 for Calendar, and the day from the wheel label with its last
            // character cut off, e.g. "15日" gives 15.
            val x = GregorianCalendar(
                listYear[requireView().findViewById<WheelView>(R.id.dialog_date_year).currentItem].toInt(),
                (listMonth[requireView().findViewById<WheelView>(R.id.dialog_date_month).currentItem].toInt()) - 1,
                requireView().findViewById<WheelView>(R.id.dialog_date_day).adapter.getItem(requireView().findViewById<WheelView>(R.id.dialog_date_day).currentItem).toString().substring(0, requireView().findViewById<WheelView>(R.id.dialog_date_day).adapter.getItem(requireView().findViewById<WheelView>(R.id.dialog_date_day).currentItem).toString().length - 1).toInt()
            ).time
            /** 只能选择 2020-09-01 到今天之间的日期 */
            if (x.time >= GregorianCalendar(2020, 8, 1).time.time && x.time <= Calendar.getInstance().time.time) {
                // Reached only inside the range; because the picked date is at midnight and the
                // upper bound is the current instant, today passes while any later day fails.
                dismiss()
                // The text form uses yyyy-MM-dd, e.g. 2021-03-07, and the same Date is passed
                // alongside it.
                onDateSelected?.invoke(SimpleDateFormat("yyyy-MM-dd").format(x), x)
            } else {
                // A date outside the range keeps the dialog open and shows a centred toast instead
                // of calling the callback.
                Toast.makeText(AppContext.getContext(), "请选择正确的日期", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }.show()
            }
        }
    }

    /**
     * 视图销毁事件
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
