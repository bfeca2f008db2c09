/*
 * Works like the CityAdapter selection list but holds DistrictBean items and reuses item_city_p;
 * selIndex starts at 0, and convert shows ivTag and the selected text state only on the row at
 * that position.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.lljjcoder.bean.DistrictBean

class DistrictAdapter : BaseAdapter<DistrictBean>(R.layout.item_city_p) {
    /*选中index*/
    private var selIndex = 0
    /*更新index*/
    fun updateIndex(index: Int) = if (selIndex != index) {
        // A changed index redraws every row and returns false, while an unchanged index returns
        // true.
        selIndex = index
        notifyDataSetChanged()
        false
    } else true

    fun getIndex(): Int = selIndex

    override fun convert(helper: BaseViewHolder, item: DistrictBean) {
        val ivTag = helper.getView<CardView>(R.id.ivTag)
        helper.getView<TextView>(R.id.tvName).let {
            it.text = item.name
            it.isSelected = selIndex == helper.adapterPosition
        }
        ivTag.visibility = if (selIndex == helper.adapterPosition) VISIBLE else GONE
    }
}
