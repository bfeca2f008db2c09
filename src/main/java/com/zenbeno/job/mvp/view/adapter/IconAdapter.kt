/*
 * Shows each followed HR entry's avatar in a single image view and can join every entry's id into
 * one comma-separated string.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyFellowBean

class IconAdapter : BaseAdapter<MyFellowBean.DataBean.HrPageBean.ListBean>(R.layout.item_icon) {

    override fun convert(helper: BaseViewHolder, item: MyFellowBean.DataBean.HrPageBean.ListBean) {
        val ivIcon by lazy { helper.getView<ImageView>(R.id.ivIcon) }
        loadImage(ivIcon, item.avatar)
    }

    /** Comma-separated ids of all items. */
    fun getIds(): String {
        val sb = StringBuilder()
        data.forEach {
            // The comma is prepended only once the builder already holds text, so ids 3, 7, 9 give
            // "3,7,9" with no leading comma, and empty data gives an empty string.
            if (CommonUtil.isNoEmpty(sb.toString())) {
                sb.append("," + it.id)
            } else {
                sb.append(it.id)
            }
        }

        return sb.toString()
    }
}
