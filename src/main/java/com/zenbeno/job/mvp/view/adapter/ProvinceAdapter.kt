/*
 * Shows provinces with one highlighted by position, giving that row a selected name and a visible
 * tag. updateIndex moves the highlight, and cityNameToIndex finds a name's position.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.lljjcoder.bean.ProvinceBean

/**
 * @描述： 城市列表(省级)
 *
 */
class ProvinceAdapter : BaseAdapter<ProvinceBean>(R.layout.item_city_p) {

    /**
     * Starts at 0, so the first province is highlighted before any choice.
     */
    private var selIndex = 0

    override fun convert(helper: BaseViewHolder, item: ProvinceBean) {
        val ivTag:CardView by lazy { helper.getView<CardView>(R.id.ivTag) }
        val tvName:TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        tvName.text = item.name
        tvName.isSelected = selIndex == helper.adapterPosition
        ivTag.visibility = if (selIndex == helper.adapterPosition) View.VISIBLE else View.GONE
    }

    /**
     * Redraws only on a real change, and the result tells the caller whether the selection moved.
     */
    fun updateIndex(index: Int): Boolean {
        if (selIndex != index) {
            selIndex = index
            notifyDataSetChanged()
            return true
        }
        return false
    }

    fun getIndex() = selIndex

    /**
     * Exact name match, first hit wins; it sets selIndex without redrawing, and with no match it
     * returns -1 and leaves selIndex unchanged.
     */
    fun cityNameToIndex(cityName: String): Int {
        for ((index, bean) in data.withIndex()) {
            if (cityName == bean.name) {
                selIndex = index
                return selIndex
            }
        }
        return -1
    }
}
