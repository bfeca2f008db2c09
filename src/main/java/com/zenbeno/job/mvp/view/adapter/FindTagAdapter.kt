/*
 * Shows tab titles as a reorderable list and tracks one highlighted row through drags. isShowBg
 * picks the row style once: selectable rows highlighted where the position equals index, or a
 * fixed background with white text. onItemMove reorders data, shifts index so it stays on the same
 * item, and reports the move with the new index. setIndex replaces the highlight and redraws every
 * row.
 */
package com.zenbeno.job.mvp.view.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.FindTabBean
import com.zenbeno.job.mvp.view.helper.OnItemMoveListener

class FindTagAdapter constructor(private val isShowBg: Boolean) : BaseAdapter<FindTabBean.DataBean>(R.layout.item_find_tag), OnItemMoveListener {
    private var itemChangeListener : ItemChangeListener?= null
    /**
     * Layout position of the highlighted row. -1 means none, and no branch in onItemMove changes
     * -1.
     */
    private var index = -1

    interface ItemChangeListener{
        fun onItemChange(fromPosition : Int,toPosition : Int, position : Int)
    }

    override fun convert(helper: BaseViewHolder, item: FindTabBean.DataBean) {
        val tvContent: TextView by lazy { helper.getView<TextView>(R.id.tvContent) } //item_find_tag
        if(isShowBg) {
            // The highlight is tied to the layout position, not to the item, so index has to be
            // moved along whenever rows are reordered.
            tvContent.isSelected = helper.layoutPosition == index
            tvContent.setBackgroundResource(R.drawable.sel_sex)

        }else{
            tvContent.setBackgroundResource(R.drawable.shape_find_tag_bg)
            tvContent.setTextColor(Color.parseColor("#FFFFFF"))
        }
        tvContent.text = item.title
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val title = data[fromPosition]
        data.removeAt(fromPosition)
        data.add(toPosition, title)
        notifyItemMoved(fromPosition, toPosition)
        // keep the selected position following the moved item
        if (fromPosition == index) {
            index = toPosition
        } else if (fromPosition < index && toPosition >= index) {
            index--
        } else if (fromPosition > index && toPosition <= index) {
            index++
        }
        // The listener gets the updated index, not the one from before the move.
        itemChangeListener?.onItemChange(fromPosition,toPosition,index)
    }

    fun setItemChangeListener(itemChangeListener: ItemChangeListener) {
        this.itemChangeListener = itemChangeListener
    }

    fun setIndex(index : Int){
        this.index = index
        notifyDataSetChanged()
    }
}
