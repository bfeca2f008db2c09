/*
 * Binds one child label chip: formatStr gives the name, and the item's sel flag sets the
 * TextView's selected state, so the layout's selected styling follows the data.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.LabelTypeBean

class LabelChildAdapter : BaseAdapter<LabelTypeBean.DataBean>(R.layout.item_label_child) {
    override fun convert(helper: BaseViewHolder, item: LabelTypeBean.DataBean) {
        helper.getView<TextView>(R.id.tvName).text = formatStr(item.name)
        helper.getView<TextView>(R.id.tvName).isSelected = item.sel
    }
}
