/*
 * A count of zero or less hides the view, but its text is still updated.
 */
package com.zenbeno.job.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 未读数角标：0时隐藏，超过99显示99+
 */
class UnReadView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setUnRead(count: Int) {
        visibility = if (count > 0) VISIBLE else GONE
        // For example, 100 shows "99+" and 99 shows "99".
        text = if (count > 99) "99+" else count.toString()
    }
}
