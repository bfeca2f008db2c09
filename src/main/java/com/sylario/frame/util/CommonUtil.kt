/*
 * Static helpers for text, sizes and app state; isNoEmpty treats null and empty alike, and
 * jointString joins only the parts it accepts.
 */
package com.sylario.frame.util

import android.app.ActivityManager
import android.content.Context

class CommonUtil {
    companion object {
        @JvmStatic
        fun isNoEmpty(text: CharSequence?): Boolean = text != null && text.isNotEmpty()

        /**
         * Adding 0.5 before truncating rounds positive results: 10dp at density 2.75 is 27.5,
         * giving 28px.
         */
        fun dp2px(context: Context, dp: Float): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()

        /**
         * 阿拉伯数字转罗马数字，如 4 -> IV
         */
        fun intToRoman(num: Int): String {
            val values = intArrayOf(1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1)
            val symbols = arrayOf("M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I")
            var rest = num
            val roman = StringBuilder()
            // Greedy from the largest value down, so the arrays must stay paired and descending:
            // 1994 gives M, CM, XC, IV, that is MCMXCIV; zero or negative input gives an empty
            // string.
            for (i in values.indices) {
                while (rest >= values[i]) {
                    rest -= values[i]
                    roman.append(symbols[i])
                }
            }
            return roman.toString()
        }

        /**
         * 用separator连接非空的部分
         */
        fun jointString(separator: String, vararg parts: String?): String =
            parts.filter { isNoEmpty(it) }.joinToString(separator)

        /**
         * 应用是否已退到后台
         */
        @Suppress("DEPRECATION")
        fun isApplicationBroughtToBackground(context: Context): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.getRunningTasks(1)
            // False when no task comes back; a top activity from another package, or none at all,
            // counts as background.
            return tasks.isNotEmpty() && tasks[0].topActivity?.packageName != context.packageName
        }
    }
}
