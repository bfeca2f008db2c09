/*
 * Binds interview rooms as a single-choice list. Each row's tick comes from the bean's isSel flag.
 * updateIndex rewrites every flag so that only the tapped row is set, and getSelId reads the
 * choice back. Each row's label is the owner's nick name followed by a Roman numeral for its
 * one-based position.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.InterviewListBean

/**
 * Single-choice list of interview rooms.
 */
class SelAttentionAdapter : BaseAdapter<InterviewListBean.DataBean>(R.layout.item_sel_attention) {

    override fun convert(helper: BaseViewHolder, item: InterviewListBean.DataBean) {
        val ivSel by lazy { helper.getView<ImageView>(R.id.ivSel) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }

        ivSel.isSelected = item.isSel
        // The numeral follows the row's position, not the bean, so the third row passes 3 to
        // intToRoman.
        tvName.text = "${formatStr(item.nick_name)}的面试间${CommonUtil.intToRoman(helper.layoutPosition + 1)}"

    }

    /**
     * Every other flag is cleared, so a position outside the list leaves nothing selected. The
     * whole list is then redrawn.
     */
    fun updateIndex(position: Int) {
        data.forEachIndexed { index, datum ->
            datum.isSel = position == index
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the selected bean's id. Returns -1 when nothing is selected or the
     * list is empty.
     */
    fun getSelId(): Int {
        var index = -1
        data.forEach {
            if (it.isSel) {
                index = it.id
                // The loop returns at the first flagged bean, so if several are flagged, the
                // earliest one in the list wins.
                return index
            }
        }
        return index
    }

}
