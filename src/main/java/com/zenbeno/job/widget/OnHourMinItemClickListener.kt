/*
 * onSelected receives the time as text, and onCancel carries nothing.
 */
package com.zenbeno.job.widget

/**
 * 时分弹窗回调，time为HH:mm
 */
interface OnHourMinItemClickListener {
    fun onSelected(time: String)

    fun onCancel()
}
