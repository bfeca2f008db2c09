/*
 * Shows report reasons as a single-choice list, where each bean's isSel flag drives the selected
 * state of its ivSel icon.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.ReportBean

class ReportAdapter : BaseAdapter<ReportBean>(R.layout.item_report) {


    override fun convert(helper: BaseViewHolder, item: ReportBean) {
        val ivSel: ImageView by lazy { helper.getView<ImageView>(R.id.ivSel) }
        val tvContent: TextView by lazy { helper.getView<TextView>(R.id.tvContent) }
        tvContent.text = item.content
        ivSel.isSelected = item.isSel
    }

    fun updateIndex(position: Int) {
        // Clears every other flag, and a position outside the data leaves nothing selected.
        data.forEachIndexed { index, reportBean -> reportBean.isSel = position == index }
        notifyDataSetChanged()
    }

    fun getIndex(): Int {
        // Returns the first selected index, or -1 when none is selected.
        data.forEachIndexed { index, reportBean -> if (reportBean.isSel) return index }
        return -1
    }
}
