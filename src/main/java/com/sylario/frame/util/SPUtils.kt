/*
 * Reads and writes one private preferences file of the Application held by InitUtil, so
 * InitUtil.init must run first. put picks the typed setter for Boolean, Int, Long and Float and
 * stores anything else as its toString; objects go in and out as Gson json.
 */
package com.sylario.frame.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * SharedPreferences存取，对象以json保存
 */
object SPUtils {
    private const val SP_NAME = "learnbai"

    /**
     * Looked up on every access rather than cached.
     */
    private val sp: SharedPreferences
        get() = InitUtil.application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val editor = sp.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() updates memory at once and writes to disk without waiting.
        editor.apply()
    }

    fun getString(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun saveObject(key: String, value: Any) {
        sp.edit().putString(key, Gson().toJson(value)).apply()
    }

    fun getObject(key: String, clazz: Class<*>): Any? {
        // A missing key gives null, not a default object.
        val json = sp.getString(key, null) ?: return null
        return Gson().fromJson(json, clazz)
    }

    fun remove(vararg keys: String) {
        val editor = sp.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }
}
