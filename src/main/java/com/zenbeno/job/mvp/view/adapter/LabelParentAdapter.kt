/*
 * Binds one parent label category row and copies sel onto the name's selected state.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.LabelTypeBean

class LabelParentAdapter : BaseAdapter<LabelTypeBean>(R.layout.item_label_parent) {
    override fun convert(helper: BaseViewHolder, item: LabelTypeBean) {
        helper.getView<TextView>(R.id.tvName).text = formatStr(item.name)
        helper.getView<TextView>(R.id.tvName).isSelected = item.sel
        // Only the row at layout position 0 hides ivChild; every later row shows it, and both
        // cases are set so recycled views stay correct.
        helper.getView<ImageView>(R.id.ivChild).visibility = if (helper.layoutPosition == 0) View.GONE else View.VISIBLE
    }
}
