/*
 * Shows CityBean names with one selected row, held as a position in selIndex that starts at 0;
 * updateIndex and cityNameToIndex move it, and convert marks the row at that position.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.lljjcoder.bean.CityBean

class CityAdapter : BaseAdapter<CityBean>(R.layout.item_city_p) {
    /*选中index*/
    private var selIndex = 0
    /*更新index*/
    fun updateIndex(index: Int) = if (selIndex != index) {
        selIndex = index
        notifyDataSetChanged()
        true
    } else false

    fun getIndex(): Int = selIndex
    /*城市名称转为索引*/
    fun cityNameToIndex(cityName: String): Int {
        run findIndex@{
            // The first row whose name equals cityName wins; selIndex changes without a redraw,
            // and no match returns -1 and leaves selIndex as it was.
            data.forEachIndexed { index, item ->
                if (cityName == item.name) {
                    selIndex = index
                    return selIndex
                }
            }
        }
        return -1
    }

    override fun convert(helper: BaseViewHolder, item: CityBean) {
        val ivTag = helper.getView<CardView>(R.id.ivTag)
        helper.getView<TextView>(R.id.tvName).let {
            it.text = item.name
            // Selection is matched against the row's current adapter position, not the item.
            it.isSelected = selIndex == helper.adapterPosition
        }
        ivTag.visibility = if (selIndex == helper.adapterPosition) VISIBLE else GONE
    }
}
