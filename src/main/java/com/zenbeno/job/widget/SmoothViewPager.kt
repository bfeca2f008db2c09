/*
 * Routes the one-argument setCurrentItem through the two-argument form with the stored flag, which
 * defaults to true. Calls to setCurrentItem(item, smooth) bypass the flag.
 */
package com.zenbeno.job.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 可设置切换页面时是否平滑滚动的ViewPager
 */
class SmoothViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var smoothScroll = true

    /**
     * The new value takes effect on the next setCurrentItem call.
     */
    fun isSmoothScroll(smoothScroll: Boolean) {
        this.smoothScroll = smoothScroll
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, smoothScroll)
    }
}
