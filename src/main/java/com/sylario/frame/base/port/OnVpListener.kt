/*
 * Collapses page-change callbacks into one: scroll callbacks are empty defaults and onPageSelected
 * hands its position to onPageIndex.
 */
package com.sylario.frame.base.port

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager切换监听，只需实现onPageIndex
 */
interface OnVpListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        onPageIndex(position)
    }

    fun onPageIndex(position: Int)
}
