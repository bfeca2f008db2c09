/*
 * Fills one history row with an avatar, a name, a date, a call length in minutes and the coin
 * outcome.
 */
package com.zenbeno.job.mvp.view.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.HistoryListBean

import de.hdodenhof.circleimageview.CircleImageView

class HistoryListAdapter : BaseAdapter<HistoryListBean.DataBean.ListBean>(R.layout.item_history_list) {
    override fun convert(helper: BaseViewHolder, item: HistoryListBean.DataBean.ListBean) {
        val ivIcon: CircleImageView by lazy { helper.getView<CircleImageView>(R.id.ivIcon) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        val tvLong: TextView by lazy { helper.getView<TextView>(R.id.tvLong) }
        val tvCoin: TextView by lazy { helper.getView<TextView>(R.id.tvCoin) }
        loadImage(ivIcon,item.avatar)
        tvName.text = formatStr(item.nick_name)
        tvTime.text = formatStr(item.created_date)
        // Reads "Duration: N minutes".
        tvLong.text = "时长：${item.minute}分钟"
        // Only state 1 counts as charged. State 1 with number 5 shows "-5" in red. Any other state
        // shows "not successful" in dark grey.
        tvCoin.text = if(item.state == 1) "-${item.number}" else "未成功"
        tvCoin.setTextColor(Color.parseColor(if(item.state == 1) "#ffff3b42" else "#222222"))
    }
}
