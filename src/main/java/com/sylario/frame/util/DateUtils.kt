/*
 * Date and time helpers on the device's default time zone and locale. Day strings use a fresh
 * yyyy-MM-dd SimpleDateFormat per call, so no formatter is shared between calls or threads.
 * Parsers return -1 milliseconds, or a Date at -1, instead of throwing.
 */
package com.sylario.frame.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private fun dayFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * 当天日期 yyyy-MM-dd
     */
    fun getCurDate(): String = dayFormat().format(Date())

    fun getCurDate(date: Date): String = dayFormat().format(date)

    /**
     * 按当前时段问候
     */
    fun timeToQuantum(): String = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
        in 5..8 -> "早上好"
        in 9..11 -> "上午好"
        in 12..13 -> "中午好"
        in 14..18 -> "下午好"
        else -> "晚上好"
    }

    fun getCurTimeMills(): Long = System.currentTimeMillis()

    /**
     * month从1开始
     */
    fun getDaysByYearMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        // Calendar months count from 0, hence month - 1; clear() resets the day to the first, so
        // today's day of 31 cannot roll into the next month. Month 2 of a leap year gives 29.
        calendar.set(Calendar.MONTH, month - 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 秒数转 mm:ss，满一小时为 HH:mm:ss
     */
    fun getVideoTime(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        // 3725 seconds gives h=1, m=2, s=5 and prints 01:02:05; 125 seconds has no hour and prints
        // 02:05.
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }

    /**
     * 秒数转 HH:mm:ss
     */
    fun formatSecondTime(seconds: Long): String =
        String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /**
     * 当前时间是否在h1:m1到h2:m2之间，可跨零点
     */
    fun isCurrentInTimeScope(beginHour: Int, beginMin: Int, endHour: Int, endMin: Int): Boolean {
        val calendar = Calendar.getInstance()
        val now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        val begin = beginHour * 60 + beginMin
        val end = endHour * 60 + endMin
        // End is exclusive. For 22:00 to 06:00, begin 1320 exceeds end 360, so 23:30 (1410)
        // matches; equal begin and end never match.
        return if (begin <= end) now in begin until end else now >= begin || now < end
    }

    fun milliseconds2String(milliseconds: Long, format: SimpleDateFormat): String = format.format(Date(milliseconds))

    fun string2Milliseconds(time: String, format: SimpleDateFormat): Long =
        try {
            // A null parse result and any parse exception both yield -1.
            format.parse(time)?.time ?: -1
        } catch (e: Exception) {
            -1
        }

    /**
     * 依次按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 解析
     */
    fun string2Date(time: String): Date {
        val millis = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd").map {
            SimpleDateFormat(it, Locale.getDefault()).apply { isLenient = false }
        }.firstNotNullOfOrNull { format ->
            try {
                // Strict parsing plus the round-trip check accept only text the pattern reproduces
                // exactly, so unpadded or extra digits fall through to the next pattern; if all
                // three fail the result is Date(-1).
                format.parse(time)?.takeIf { format.format(it) == time }?.time
            } catch (e: Exception) {
                null
            }
        }
        return Date(millis ?: -1)
    }
}
