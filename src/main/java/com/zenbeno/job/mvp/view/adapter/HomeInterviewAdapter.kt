/*
 * Binds one interview-room row, naming it after the host and numbering it by its place in the
 * list.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.HomeJobBean

class HomeInterviewAdapter : BaseAdapter<HomeJobBean.DataBean.RoomBean>(R.layout.item_home_interview) {
    override fun convert(helper: BaseViewHolder, item: HomeJobBean.DataBean.RoomBean) {
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvTime: TextView by lazy { helper.getView<TextView>(R.id.tvTime) }
        // Reads "<name>'s interview room" plus a number from CommonUtil.intToRoman. Adding 1 makes
        // the first row number 1 instead of 0.
        tvName.text = "${formatStr(item.nick_name)}的面试间${CommonUtil.intToRoman(helper.layoutPosition + 1)}"
        tvTime.text = formatStr(item.room_date)
    }
}
