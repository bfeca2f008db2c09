/*
 * Binds each record entry into item_record_list, using the constructor's listType to pick label
 * texts and which views show. Type 1 shows a follow toggle and hides the phone, type 2 hides the
 * state button and shows arrival time, and types 3 and 4 show both the state button and the phone.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.RecordListBean
import com.zenbeno.job.util.toAge
import com.zenbeno.job.util.toJob
import com.zenbeno.job.util.toWorkAge
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

class RecordListAdapter(private val listType: Int) :
    BaseAdapter<RecordListBean.DataBean.ListBean>(R.layout.item_record_list) {
    init {
        // Taps on the state button and phone number reach the adapter's child-click listener, so
        // the hosting screen decides what they do.
        addChildClickViewIds(R.id.tvState, R.id.tvPhone)
    }

    override fun convert(helper: BaseViewHolder, item: RecordListBean.DataBean.ListBean) {
        // Views are fetched from the holder only when first read; these delegates are local, so
        // nothing carries over between rows.
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvInfo: TextView by lazy { helper.getView<TextView>(R.id.tvInfo) }
        val tvJob: TextView by lazy { helper.getView<TextView>(R.id.tvJob) }
        val tvLocation: TextView by lazy { helper.getView<TextView>(R.id.tvLocation) }
        val ivIcon: CircleImageView by lazy { helper.getView<CircleImageView>(R.id.ivIcon) }
        val tvState: TextView by lazy { helper.getView<TextView>(R.id.tvState) }
        val tvPhone: TextView by lazy { helper.getView<TextView>(R.id.tvPhone) }
        val tvJobTime: TextView by lazy { helper.getView<TextView>(R.id.tvJobTime) }
        // Any listType outside 1 to 4 leaves the prefix empty, so the text begins with the colon.
        tvJob.text = when (listType) {
            1, 2 -> "合适职位"
            3 -> "待定职位"
            4 -> "淘汰职位"
            else -> ""
        } + "：" + formatStr(item.title)
        tvName.text = formatStr(item.nick_name)
        val age =
            if (CommonUtil.isNoEmpty(item.birthday)) item.birthday.toAge("\u2032") else ""
        // Commas become two spaces, so " a,b " yields "a  b".
        val quality =
            if (CommonUtil.isNoEmpty(item.quality)) item.quality.trim().replace(",", "  ")
            else ""
        tvName.isSelected = item.gender == 1
        // Distance gets one decimal place, so area "X" with distance 3.46 gives "X 3.5km".
        tvLocation.text = formatStr(item.area) + " " + DecimalFormat("0.0").format(item.distance) + "km"
        loadImage(ivIcon, formatStr(item.avatar))
        tvPhone.text =  formatStr(item.phone)
        tvInfo.text = CommonUtil.jointString(
            "  ",
            age,
            item.last_work.toJob(),
            quality,
            item.work_date?.toWorkAge("")?.let { formatStr(it) } ?: ""
        )
        tvState.visibility = if (listType == 2) View.GONE else View.VISIBLE
        tvState.text = when (listType) {
            1 -> if (item.follow == 1) "关注" else "取消关注"
            3 -> "淘汰"
            else -> "删除"
        }
        tvPhone.visibility = if (listType == 1) View.GONE else View.VISIBLE
        tvJobTime.visibility = if (listType == 2) View.VISIBLE else View.GONE
        tvJobTime.text = "到岗时间：${formatStr(item.arrival_date)}"
    }
}
