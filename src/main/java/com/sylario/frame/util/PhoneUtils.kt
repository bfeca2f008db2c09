/*
 * Opens the dialer with the number filled in, without placing the call.
 */
package com.sylario.frame.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object PhoneUtils {
    /**
     * 打开拨号界面
     */
    fun callPhone(context: Context, phone: String) {
        // NEW_TASK lets this start from a non-Activity context.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
