/*
 * Binds one bill entry per row of item_bill_list: its details as the title, the remaining balance,
 * the date part of its creation time and a signed coin amount.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.BillBean

class BillManageListAdapter : BaseAdapter<BillBean.DataBean.ListBean>(R.layout.item_bill_list) {

    override fun convert(helper: BaseViewHolder, item: BillBean.DataBean.ListBean) {
        val tvTitle by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvBalance by lazy { helper.getView<TextView>(R.id.tvBalance) }
        val tvTime by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvMoney by lazy { helper.getView<TextView>(R.id.tvMoney) }
        tvTitle.text = formatStr(item.details)
        tvBalance.text = "余额：${item.surplus}币"
        // Show only the date part of "date time"
        tvTime.text = item.created_date.split(" ")[0]
        // Type 1 is shown with a plus sign and any other type with a minus. For example, type 1
        // with number 5 shows "+5币", and type 2 shows "-5币".
        tvMoney.text = "${if (item.type == 1) "+" else "-"}${item.number}币"
    }

}
