/*
 * Binds one job row with a title, a monthly salary range and an address.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.HomeJobBean

class HomeJobAdapter: BaseAdapter<HomeJobBean.DataBean.PositionBean>(R.layout.item_home_job) {
    override fun convert(helper: BaseViewHolder, item: HomeJobBean.DataBean.PositionBean) {
        val tvJobName: TextView by lazy { helper.getView<TextView>(R.id.tvJobName) }
        val tvMoney: TextView by lazy { helper.getView<TextView>(R.id.tvMoney) }
        val tvAddress: TextView by lazy { helper.getView<TextView>(R.id.tvAddress) }
        // The title and address go through formatStr, while the salary line uses the raw numbers.
        tvJobName.text = formatStr(item.title)
        // Bounds are shown in thousands per month: a low of 8 and a top of 12 give "8K-12K/月".
        tvMoney.text = "${item.salary_low}K-${item.salary_top}K/月"
        tvAddress.text = formatStr(item.address)
    }
}
