/*
 * Renders one group of highlight labels as tags in a flow layout and keeps selection in two
 * places: each label's sel flag and the owning JobLightspotAdapter's shared selList. isSelected
 * runs first and decides whether a toggle may happen, capping the total at the adapter's maxCount
 * and refusing to drop the last selection. onSelected and unSelected then update the flag and the
 * shared list.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View
import android.widget.TextView
import com.sylario.frame.widget.flowLayout.FlowLayout
import com.sylario.frame.widget.flowLayout.TagAdapter
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.job.R
import com.zenbeno.job.bean.LabelTypeBean
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import kotlin.Lazy

/**
 * Index i from the flow layout is applied to bean.dataList, so list and bean.dataList must share
 * the same order.
 */
class LightspotTagAdapter(private val bean: LabelTypeBean,
                          list: MutableList<LabelTypeBean.DataBean>,
                          private val adapter: JobLightspotAdapter,
                          private val tvTitle: Lazy<TextView>,
                          private val tagLayout: Lazy<TagFlowLayout>,
                          private val helper: BaseViewHolder) : TagAdapter<LabelTypeBean.DataBean>(list) {
    override fun getView(layout: FlowLayout?, i: Int, t: LabelTypeBean.DataBean): View {
        val view = View.inflate(adapter.context, R.layout.layout_light_spot_tv, null)
        val tvContent = view.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent)
        tvContent.text = adapter.formatStr(t.name)
        return view
    }

    override fun onSelected(i: Int, view: View?) {
        super.onSelected(i, view)
        // After recording the selection, merge is handed the live tag layout.
        bean.dataList[i].sel = true
        adapter.selList.add(bean.dataList[i])
        adapter.merge(tagLayout.value)
    }

    override fun unSelected(i: Int, view: View?) {
        super.unSelected(i, view)
        // Mirrors onSelected but calls no merge.
        bean.dataList[i].sel = false
        adapter.selList.remove(bean.dataList[i])
    }

    /**
     * b is the requested new state, and the return value says whether that change may happen.
     */
    override fun isSelected(i: Int, t: LabelTypeBean.DataBean, b: Boolean): Boolean {
        if (b) {
            // With maxCount 3 and three labels already chosen, 3 + 1 > 3, so a fourth is refused
            // with a toast.
            if (adapter.selList.size + 1 > adapter.maxCount) {
                showToast("你最多可以选" + adapter.maxCount + "个选项")
                return false
            } else {
                // The row at layout position 1 decides selection through the adapter's mutual check
                if (helper.layoutPosition == 1) {
                    val canSelect = adapter.mutual(t.name, tagLayout.value, i)
                    // Built only for the debug log of the current selection.
                    val sb = StringBuilder()
                    adapter.selList.forEach {
                        sb.append(" " + it.name)
                    }
                    logd("mutual: canSelect:$canSelect    $sb")
                    return canSelect
                } else {
                    return super.isSelected(i, t, b)
                }
            }
        } else {
            // Refusing to deselect when exactly one is chosen keeps at least one highlight
            // selected.
            if (adapter.selList.size == 1) {
                showToast("最少选择一个亮点")
                return false
            }
            return true
        }
    }
}
