/*
 * Binds job rows for a capped multi-select and turns the picked rows into results for the caller.
 * A row tap goes to updateIndex, which flips that bean's isSel flag unless the cap in count is
 * reached, reports the new selected count to the listener and redraws all rows. getFitId,
 * getFitName and getFitBean read the same isSel flags, so they reflect the last taps or loaded
 * data.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.util.showToast

/**
 * count caps how many rows may be selected at once.
 */
class SelJobAdapter(private val count: Int) : BaseAdapter<SelJobBean.DataBean>(R.layout.item_sel_job) {
    /**
     * Stays null until setOnSelChangeListener runs; callbacks are skipped meanwhile.
     */
    private var onSelChangeListener: OnSelChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: SelJobBean.DataBean) {
        val ivSel: ImageView by lazy { helper.getView<ImageView>(R.id.ivSel) }
        val tvInfo: TextView by lazy { helper.getView<TextView>(R.id.tvInfo) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvMoney: TextView by lazy { helper.getView<TextView>(R.id.tvMoney) }
        val cvItem: LinearLayout by lazy { helper.getView<LinearLayout>(R.id.cvItem) }

        ivSel.isSelected = item.isSel
        tvName.text = item.title.formatStr()
        tvInfo.text = CommonUtil.jointString(" | ",
                item.area.formatStr(),
                item.education.formatStr(),
                item.work_exp.formatStr(),
                item.age_low.toString() + "-" + item.age_top.toString() + "岁",
                item.number.toString() + "人")
        tvMoney.text = item.salary_low.toString() + "K-" + item.salary_top.toString() + "K/月"
        cvItem.setOnClickListener {
            // layoutPosition is read at click time, not at bind time, and is used as the index
            // into data.
            updateIndex(helper.layoutPosition)
        }
    }

    /**
     * Toggles the item at [position]; at most [count] items can be selected at once.
     */
    fun updateIndex(position: Int) {
        // The count is taken before toggling: with count 3 and three rows selected, tapping an
        // unselected row shows the toast and changes nothing, while tapping a selected row
        // deselects it and the listener receives 2.
        val size = data.filter { it.isSel }
            .count()
        data.forEachIndexed { index, bean ->
            if (position == index) {
                if (!bean.isSel && size == count) {
                    "最多选择${count}个职位".showToast()
                    // This skips only the current element; no other index matches position, so
                    // nothing changes.
                    return@forEachIndexed
                }
                bean.isSel = !bean.isSel
            }
        }
        onSelChangeListener?.OnSelChangeClick(data.filter { it.isSel }
            .count())
        notifyDataSetChanged()
    }

    override fun replaceData(data: Collection<SelJobBean.DataBean>) {
        super.replaceData(data)
        // Here data is the incoming collection, so the listener hears the new items' selected
        // count.
        if (onSelChangeListener != null) onSelChangeListener!!.OnSelChangeClick(data.filter { it.isSel }
            .count())

    }

    fun getFitId(): String {
        val content = StringBuilder()
        data.filter { it.isSel }
            .forEach {
                // Selected ids are appended in list order, the comma form chosen when
                // CommonUtil.isNoEmpty accepts the text so far; with no selection the result is
                // empty.
                content.append(if (CommonUtil.isNoEmpty(content.toString())) ",${it.id}" else it.id.toString())
            }
        return content.toString()
    }

    fun getFitBean(): SendJobBean? {
        data.filter { it.isSel }
            .forEach {
                // The return exits at the first selected row, so only that row is converted; null
                // means nothing is selected.
                return SendJobBean(1,
                        it.reason,
                        it.address,
                        it.education,
                        it.company_id,
                        it.lng,
                        it.salary_top,
                        it.title,
                        it.age_top,
                        it.age_low,
                        it.number,
                        it.user_id,
                        it.work_exp,
                        it.address_details,
                        it.salary_low,
                        it.details,
                        it.id,
                        it.state,
                        it.created_date,
                        it.lat,
                        it.position_class,
                        it.isSel)
            }
        return null
    }

    fun getFitName(): String {
        val content = StringBuilder()
        data.filter { it.isSel }
            .forEach {
                // Same joining as getFitId, with titles and a full-width bar.
                content.append(if (CommonUtil.isNoEmpty(content.toString())) "｜${it.title}" else it.title.toString())
            }
        return content.toString()
    }

    fun setOnSelChangeListener(onSelChangeListener: OnSelChangeListener) {
        this.onSelChangeListener = onSelChangeListener
    }

    interface OnSelChangeListener {
        fun OnSelChangeClick(count: Int)
    }
}
