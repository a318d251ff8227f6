/*
 * Formats times for display and dims or restores an Activity's window. formatRelativeTime() first
 * counts calendar days between the timestamp and now, then picks a pattern by that count.
 * formatDuration() renders seconds as clock digits using one shared DecimalFormat held in format.
 */
package app.chat.photo

import android.app.Activity
import android.content.Context
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {

    /**
     * Two-digit formatter shared by formatDuration(); it stays null until the first call creates
     * it.
     */
    @JvmField
    var format: DecimalFormat? = null

    /**
     * 格式化
     */
    @JvmStatic
    fun formatRelativeTime(timestamp: Long): String {
        val sdf = SimpleDateFormat()
        val currentTime_2 = Date(timestamp)
        val today = Date(System.currentTimeMillis())
        val cal = Calendar.getInstance()
        cal.time = currentTime_2
        val cal2 = Calendar.getInstance()
        cal2.time = today
        val dayOfMonth_1 = cal.get(Calendar.DAY_OF_YEAR)
        val dayOfMonth_2 = cal2.get(Calendar.DAY_OF_YEAR)
        val year_1 = cal.get(Calendar.YEAR)
        val year_2 = cal2.get(Calendar.YEAR)
        // temp counts calendar days, not 24-hour spans. Across years it adds the length of each
        // year from year_1 up to year_2 - 1, then the day-of-year difference. For 31 Dec 2023 (day
        // 365) seen on 1 Jan 2024 (day 1), that is 365 + 1 - 365 = 1.
        var temp = 0
        if (year_1 != year_2) {
            for (i in year_1 until year_2) {
                // Gregorian leap rule: 2000 counts 366 days and 1900 counts 365.
                temp += if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    366
                } else {
                    365
                }
            }
            temp += dayOfMonth_2 - dayOfMonth_1
        } else {
            temp = dayOfMonth_2 - dayOfMonth_1
        }
        val dateF: String
        // A count of 0 means the same day, 1 the day before, 2 to 6 the weekday-prefixed form, and
        // anything else the full yyyy-MM-dd HH:mm date. A future timestamp gives a negative count
        // and so takes the weekday branch.
        if (temp == 0) {
            dateF = ""
        } else {
            if (temp == 1) {
                dateF = ""
                sdf.applyPattern(dateF)
                return sdf.format(timestamp)
            }
            if (temp < 7) {
                //一周内显示星期
                dateF = ""
                sdf.applyPattern(dateF)
                val dateString = StringBuilder()
                val calendar = Calendar.getInstance()
                calendar.time = Date(timestamp)
                val year = calendar.get(Calendar.YEAR).toString()
                val mouth = calendar.get(Calendar.MONTH).toString()
                val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
                when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> dateString.append("")
                    Calendar.MONDAY -> dateString.append("")
                    Calendar.TUESDAY -> dateString.append("")
                    Calendar.WEDNESDAY -> dateString.append("")
                    Calendar.THURSDAY -> dateString.append("")
                    Calendar.FRIDAY -> dateString.append("")
                    Calendar.SATURDAY -> dateString.append("")
                }

                return dateString.append(" ").append(sdf.format(timestamp)).toString()
            }
            dateF = "yyyy-MM-dd HH:mm"
        }
        sdf.applyPattern(dateF)
        return sdf.format(timestamp)
    }

    @JvmStatic
    fun formatDuration(duration: Long): String {
        if (format == null) format = DecimalFormat("00")

        // duration is in seconds: 3725 gives 5 s, 2 min and 1 h, so "01:02:05". 125 gives "02:05"
        // because a zero hour part is dropped. Hours of 100 or more print all their digits.
        val second = duration % 60
        val minute = duration % 3600 / 60
        val ssecond = format?.format(second)
        val sminute = format?.format(minute)
        val sHour = format?.format(duration / 3600)

        val sb = StringBuilder()
        // 第一位：小时，大于0时才显示
        if (!sHour.isNullOrEmpty() && sHour.toInt() > 0) {
            sb.append(sHour).append(':')
        }
        return sb.append(sminute).append(':').append(ssecond).toString()
    }

    @JvmStatic
    fun setWindowDim(context: Context, toDim: Boolean) {
        if (context is Activity) {
            val params = context.window.attributes
            // Alpha 0.6 dims and 1.0 restores. The params are set back on the window so the change
            // takes effect, and contexts that are not Activities are left alone.
            params.alpha = if (toDim) 0.6f else 1.0f
            context.window.attributes = params
        }
    }

}
