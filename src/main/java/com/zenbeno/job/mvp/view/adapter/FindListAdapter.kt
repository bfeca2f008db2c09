/*
 * Binds FindListBean list entries into item_find_list rows, filling in the avatar, the name, the
 * area with its distance, and a summary line built from age, last job, qualities and work age.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.FindListBean
import com.zenbeno.job.util.toAge
import com.zenbeno.job.util.toJob
import com.zenbeno.job.util.toWorkAge
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

class FindListAdapter : BaseAdapter<FindListBean.DataBean.ListBean>(R.layout.item_find_list) {


    override fun convert(helper: BaseViewHolder, item: FindListBean.DataBean.ListBean) {
        val ivIcon = helper.getView<CircleImageView>(R.id.ivIcon)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvMess = helper.getView<TextView>(R.id.tvMess)
        val tvLocation = helper.getView<TextView>(R.id.tvLocation)
        loadImage(ivIcon, item.avatar)
        tvName.text = formatStr(item.nick_name)
        // The name view's selected state is set only when gender equals 1.
        tvName.isSelected = item.gender == 1
        // Distance is rounded to one decimal, so area Foo with distance 3.456 gives Foo  3.5km.
        tvLocation.text = "${item.area}  ${DecimalFormat("0.0").format(item.distance)}km"
        // Parts are joined with two spaces, and a missing birthday, quality or work date becomes
        // an empty string; a quality of " a,b " becomes "a  b" after trimming and replacing the
        // comma.
        tvMess.text = CommonUtil.jointString("  ",
                if (CommonUtil.isNoEmpty(item.birthday)) item.birthday.toAge("\u2032").toString() else "",
                item.last_work.toJob(),
                if (CommonUtil.isNoEmpty(item.quality)) item.quality.trim().replace(",", "  ") else "",
                if (CommonUtil.isNoEmpty(item.work_date)) item.work_date.toWorkAge("") else "")
    }
}
