/*
 * Binds colleagues as a multi-choice list capped at five picks. The selected state lives in each
 * bean's isSel flag. updateIndex toggles one row while enforcing the cap, and convert turns the
 * flag into the button's label and selected look. getSel collects the flagged beans for the
 * caller.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.util.showToast
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Multi-choice list of colleagues, at most five selected.
 */
class SelColleagueAdapter : BaseAdapter<MyFellowBean.DataBean.HrPageBean.ListBean>(R.layout.item_sel_colleague) {

    override fun convert(helper: BaseViewHolder, item: MyFellowBean.DataBean.HrPageBean.ListBean) {
        val ivIcon by lazy { helper.getView<CircleImageView>(R.id.ivIcon) }
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvCancel by lazy { helper.getView<TextView>(R.id.tvCancel) }
        val tvGet by lazy { helper.getView<TextView>(R.id.tvGet) }

        loadImage(ivIcon, item.avatar)
        tvName.text = formatStr(item.nick_name)
        // A selected row offers "取消" (cancel), and an unselected row offers "邀请" (invite).
        tvCancel.text = if (item.isSel) "取消" else "邀请"
        tvCancel.isSelected = item.isSel

    }

    /**
     * Only the row at position can change, and every other row is left as it was. The whole list
     * is then redrawn.
     */
    fun updateIndex(position: Int) {
        data.forEachIndexed { index, datum ->
            if (index == position) {
                // Selecting counts the current picks first. With four picked, a fifth is allowed.
                // With five picked, a toast is shown and the row stays unselected.
                if (!datum.isSel) {
                    data.filter {
                        it.isSel
                    }.let {
                        if (it.size == 5) {
                            showToast("最多选择5位同事")
                        } else {
                            datum.isSel = !datum.isSel
                        }
                    }
                } else {
                    // Deselecting is always allowed, whatever the count.
                    datum.isSel = !datum.isSel
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Builds a new list in adapter order, which is empty when nothing is picked. The beans in it
     * are the adapter's own objects.
     */
    fun getSel(): ArrayList<MyFellowBean.DataBean.HrPageBean.ListBean> {
        val list = ArrayList<MyFellowBean.DataBean.HrPageBean.ListBean>()
        data.filter {
            it.isSel
        }.let {
            list.addAll(it)
        }
        return list
    }

}
