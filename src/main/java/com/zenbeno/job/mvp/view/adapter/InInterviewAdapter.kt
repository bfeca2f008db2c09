/*
 * Binds one queued interview candidate per row: avatar, formatted nickname, a gender-driven
 * selected state on the name, and one info line built from age, qualities and work experience.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.util.toAge
import de.hdodenhof.circleimageview.CircleImageView

class InInterviewAdapter : BaseAdapter<InterviewBean.DataBean.LineUpBean>(R.layout.item_in_interview){

    override fun convert(helper: BaseViewHolder, item: InterviewBean.DataBean.LineUpBean) {
        val ivIcon by lazy { helper.getView<CircleImageView>(R.id.ivIcon) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvInfo by lazy { helper.getView<TextView>(R.id.tvInfo) }

        loadImage(ivIcon,item.avatar)
        tvName.text = item.nick_name?.let { formatStr(it) }
        // Assigned on every bind, so a recycled row never keeps the previous candidate's state:
        // gender 1 selects the name view, and any other value clears it.
        tvName.isSelected = item.gender == 1
        // Age is derived only when a birthday is present, so a missing birthday leaves that part
        // of the info line empty.
        val age = if (CommonUtil.isNoEmpty(item.birthday)) toAge(item.birthday!!, "\u2032") else ""
        // Commas become spaces, so a quality value "calm,quick" is shown as "calm quick".
        val lable = if (CommonUtil.isNoEmpty(item.quality)) {item.quality!!.trim().replace(",", " ")} else ""
        tvInfo.text = CommonUtil.jointString(" ", age, lable, item.work_exp.toString())

    }
}
