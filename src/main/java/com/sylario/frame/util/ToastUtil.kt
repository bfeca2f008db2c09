/*
 * Shows toasts through the Application held by InitUtil; null or empty text shows nothing.
 */
package com.sylario.frame.util

import android.widget.Toast

object ToastUtil {
    fun showShort(content: String?) = show(content, Toast.LENGTH_SHORT)

    fun showLong(content: String?) = show(content, Toast.LENGTH_LONG)

    private fun show(content: String?, duration: Int) {
        if (CommonUtil.isNoEmpty(content)) Toast.makeText(InitUtil.application, content, duration).show()
    }
}
