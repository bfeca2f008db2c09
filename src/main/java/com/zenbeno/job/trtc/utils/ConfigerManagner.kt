package com.zenbeno.job.trtc.utils

import android.content.Context

/**
 * Strings kept in the app's SharedPreferences (for the service page's web script).
 */
class ConfigerManagner private constructor(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("configer", Context.MODE_PRIVATE)

    fun setString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    /**
     * "" when nothing is stored under the key.
     */
    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    companion object {
        private var instance: ConfigerManagner? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ConfigerManagner =
            instance ?: ConfigerManagner(context).also { instance = it }
    }
}
