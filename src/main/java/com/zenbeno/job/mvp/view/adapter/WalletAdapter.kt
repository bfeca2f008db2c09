/*
 * Shows recharge options as rows whose selected look follows each bean's isSel flag, with
 * updateIndex keeping at most one option selected.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyBalanceBean

class WalletAdapter : BaseAdapter<MyBalanceBean.DataBean.RechargeBean>(R.layout.item_wallet) {

    override fun convert(helper: BaseViewHolder, item: MyBalanceBean.DataBean.RechargeBean) {
        val tvCoin: TextView by lazy { helper.getView<TextView>(R.id.tvCoin) }
        val tvCount: TextView by lazy { helper.getView<TextView>(R.id.tvCount) }
        val tvMoney: TextView by lazy { helper.getView<TextView>(R.id.tvMoney) }
        val cvItem: RelativeLayout by lazy { helper.getView<RelativeLayout>(R.id.cvItem) }
        tvCoin.text = item.number.toString() + "抖才币"
        tvCount.text = item.details.formatStr()
        tvMoney.text = "¥${item.money}"
        // Set on every bind so recycled rows never keep another option's selection.
        cvItem.isSelected = item.isSel
    }

    /**
     * Tapping the selected option clears it and tapping another moves the selection, e.g. option 2
     * selected then tap 0: 0 becomes selected and 2 cleared; all rows are then redrawn.
     */
    fun updateIndex(position: Int) {
        data.forEachIndexed { index, bean ->
            if (position == index) {
                bean.isSel = !bean.isSel
            } else {
                bean.isSel = false
            }
        }
        notifyDataSetChanged()
    }
}
