/*
 * Lets a RecyclerView's items be dragged to reorder, reporting each step to an adapter that
 * implements OnItemMoveListener.
 */
package com.zenbeno.job.mvp.view.helper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 长按拖拽排序，移动交给实现了OnItemMoveListener的适配器
 */
class ItemDragHelperCallback : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Grids allow dragging in all four directions; any other layout manager allows only up and
        // down.
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager)
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        else ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // Swipe flags are 0, so swiping is off and onSwiped does nothing.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // When the adapter does not implement OnItemMoveListener, returning false tells
        // ItemTouchHelper the move did not happen.
        val listener = recyclerView.adapter as? OnItemMoveListener ?: return false
        listener.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
