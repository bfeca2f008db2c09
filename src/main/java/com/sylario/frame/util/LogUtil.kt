/*
 * Debug logging that writes only when ComConstant.Deploy.DEBUG is true.
 */
package com.sylario.frame.util

import android.util.Log
import com.sylario.frame.base.constant.ComConstant

object LogUtil {
    fun d(tag: String, msg: String) {
        if (ComConstant.Deploy.DEBUG) Log.d(tag, msg)
    }
}
