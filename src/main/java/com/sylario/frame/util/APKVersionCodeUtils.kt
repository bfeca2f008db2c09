/*
 * Reads this app's own package info: versionCode as an int, versionName as text.
 */
package com.sylario.frame.util

import android.content.Context

/**
 * 当前应用版本
 */
object APKVersionCodeUtils {
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /**
     * A null versionName becomes an empty string.
     */
    fun getVerName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
