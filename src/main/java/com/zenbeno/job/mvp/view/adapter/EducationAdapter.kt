/*
 * Adapter for SelJobBean items in item_education rows, whose convert declares lazy lookups of each
 * row's ivSel image and tvName text views.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.SelJobBean

class EducationAdapter : BaseAdapter<SelJobBean>(R.layout.item_education) {
    override fun convert(helper: BaseViewHolder, item: SelJobBean) {
        val ivSel by lazy { helper.getView<ImageView>(R.id.ivSel) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
    }
}
