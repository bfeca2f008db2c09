/*
 * onSelected receives the chosen Date, and onCancel carries nothing.
 */
package com.zenbeno.job.widget

import java.util.Date

/**
 * 日期弹窗回调
 */
interface OnDateItemClickListener {
    fun onSelected(date: Date)

    fun onCancel()
}
