/*
 * Reports a dragged item's from and to adapter positions.
 */
package com.zenbeno.job.mvp.view.helper

/**
 * 拖拽排序时列表项移动回调
 */
interface OnItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
