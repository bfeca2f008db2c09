/*
 * Binds one job-management row: the title, a monthly salary range, a joined info line and a look
 * that depends on item.state. One when block on the state sets the card height, the state text,
 * the refuse icon and the background. Every branch sets all of these again, so a recycled view
 * never keeps the previous row's look.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.JobManageListBean

class JobManageListAdapter(val type: Int) : BaseAdapter<JobManageListBean.DataBean.ListBean>(R.layout.item_job_manage_list) {
    override fun convert(helper: BaseViewHolder, item: JobManageListBean.DataBean.ListBean) {
        helper.getView<TextView>(R.id.tvJobName).text = formatStr(item.title)
        // Salary is shown as a range in thousands per month, e.g. salary_low 5 and salary_top 8
        // give "5K-8K/月".
        helper.getView<TextView>(R.id.tvMoney).text = "${item.salary_low}K-${item.salary_top}K/月"
        // Six parts go to CommonUtil.jointString with " | " as the separator; age and headcount
        // are built inline, e.g. age_low 20, age_top 35 and number 3 give "20-35岁" and "3人".
        helper.getView<TextView>(R.id.tvInfo).text = CommonUtil.jointString(" | ", formatStr(item.area), formatStr(item.education), "${formatStr(item.work_exp)}", "${item.age_low}-${item.age_top}岁", "${item.number}人")
        when (item.state) {
            1 -> {
                // The params are changed in place and then assigned back, because assigning
                // layoutParams makes the view lay out again with the new height; 96f leaves room
                // for the visible state line.
                helper.getView<FrameLayout>(R.id.cvContent).layoutParams.apply {
                    height = (CommonUtil.dp2px(context, 96f))
                    helper.getView<FrameLayout>(R.id.cvContent).layoutParams = this
                }
                helper.getView<TextView>(R.id.tvState).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.ivRefuse).visibility = View.GONE
                helper.getView<FrameLayout>(R.id.cvContent).setBackgroundResource(R.drawable.shape_yy)
                helper.getView<TextView>(R.id.tvState).text = "职位审核中…"
            }
            // States 2 and 4 get the compact 67.5f card with no state text or icon, the same look
            // as the else branch.
            2, 4 -> {
                helper.getView<FrameLayout>(R.id.cvContent).layoutParams.apply {
                    height = (CommonUtil.dp2px(context, 67.5f))
                    helper.getView<FrameLayout>(R.id.cvContent).layoutParams = this
                }
                helper.getView<TextView>(R.id.tvState).visibility = View.GONE
                helper.getView<ImageView>(R.id.ivRefuse).visibility = View.GONE
                helper.getView<FrameLayout>(R.id.cvContent).setBackgroundResource(R.drawable.shape_yy)
            }
            3 -> {
                helper.getView<FrameLayout>(R.id.cvContent).layoutParams.apply {
                    height = (CommonUtil.dp2px(context, 96f))
                    helper.getView<FrameLayout>(R.id.cvContent).layoutParams = this
                }
                helper.getView<TextView>(R.id.tvState).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.ivRefuse).visibility = View.VISIBLE
                helper.getView<FrameLayout>(R.id.cvContent).setBackgroundResource(R.drawable.shape_yy_grey)
                // A refused job shows its reason after the prefix, e.g. reason "x" gives "不通过：x",
                // on the grey background with the refuse icon.
                helper.getView<TextView>(R.id.tvState).text = "不通过：${item.reason}"
            }
            else -> {
                helper.getView<FrameLayout>(R.id.cvContent).layoutParams.apply {
                    height = CommonUtil.dp2px(context, 67.5f)
                    helper.getView<FrameLayout>(R.id.cvContent).layoutParams = this
                }
                helper.getView<TextView>(R.id.tvState).visibility = View.GONE
                helper.getView<ImageView>(R.id.ivRefuse).visibility = View.GONE
                helper.getView<FrameLayout>(R.id.cvContent).setBackgroundResource(R.drawable.shape_yy)
            }
        }
    }
}
