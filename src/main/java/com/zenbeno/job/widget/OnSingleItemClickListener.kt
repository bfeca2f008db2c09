/*
 * onSelected receives both the chosen text and its position, and onCancel carries nothing.
 */
package com.zenbeno.job.widget

/**
 * 单选弹窗回调
 */
interface OnSingleItemClickListener {
    fun onSelected(text: String, index: Int)

    fun onCancel()
}
