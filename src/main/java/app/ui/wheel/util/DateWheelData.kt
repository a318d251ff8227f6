package app.ui.wheel.util

import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Month and day entries for the date picker wheels, two-digit and zero-padded, e.g. "03".
 */
object DateWheelData {

    /**
     * "01" through "12".
     */
    fun createMonthList(): List<String> {
        return (1..12).map { String.format("%02d", it) }
    }

    /**
     * Every day of the month, with month 1 for January; leap years are followed, so 2020, 2 gives
     * "01" through "29".
     */
    fun createDayList(year: Int, month: Int): List<String> {
        val days = GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
        return (1..days).map { String.format("%02d", it) }
    }
}
