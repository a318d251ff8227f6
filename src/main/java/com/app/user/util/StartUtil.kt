package com.app.user.util

/**
 * 星座: the star sign of a "yyyy-MM-dd" birthday.
 */
object StartUtil {

    /**
     * Day of the month on which each sign starts, for January to December, and the sign that
     * starts then; the days before it belong to the sign before.
     */
    private val startDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    private val signs = arrayOf(
        "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
        "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    )

    /**
     * Empty for an unset ("0" or "") or unreadable birthday; "1990-03-25" gives "白羊座".
     */
    fun getConstellation(birthday: String): String {
        val parts = birthday.split("-")
        if (parts.size < 3) {
            return ""
        }
        val month = parts[1].toIntOrNull() ?: return ""
        val day = parts[2].toIntOrNull() ?: return ""
        if (month !in 1..12 || day !in 1..31) {
            return ""
        }
        // Before the start day the date still belongs to the previous month's sign.
        val index = if (day >= startDays[month - 1]) month - 1 else (month + 10) % 12
        return signs[index]
    }
}
