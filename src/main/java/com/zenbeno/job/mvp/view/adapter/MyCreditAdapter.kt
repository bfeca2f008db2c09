/*
 * Binds one credit record: its title, the first part of created_date and the points shown as a
 * deduction.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyCreditBean

class MyCreditAdapter : BaseAdapter<MyCreditBean.DataBean.CreditDetailsBean>(R.layout.item_my_credit) {
    override fun convert(helper: BaseViewHolder, item: MyCreditBean.DataBean.CreditDetailsBean) {
        helper.getView<TextView>(R.id.tvTitle).text = formatStr(item.title)
        // Only the text before the first space is kept, e.g. "A B" gives "A"; with no space the
        // whole string is shown.
        helper.getView<TextView>(R.id.tvTime).text = item.created_date.split(" ")[0]
        helper.getView<TextView>(R.id.tvCount).text = "-${item.number}分"
    }

}
