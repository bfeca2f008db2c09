/*
 * Shows one row of selectable tags per label group and keeps selList, the selected beans across
 * all rows, in step with each bean's sel flag. Selection changes made by mutual and merge go
 * through setSel, which flips flags, updates selList and refreshes that row's TagFlowLayout.
 */
package com.zenbeno.job.mvp.view.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.zenbeno.job.R
import com.zenbeno.job.bean.LabelTypeBean
import com.zenbeno.job.util.showToast

/**
 * 职位亮点：每组一行标签，最多选maxCount个；社会保障中组合项与其包含的项互斥
 */
class JobLightspotAdapter : BaseAdapter<LabelTypeBean>(R.layout.item_job_lightspot) {

    val selList: MutableList<LabelTypeBean.DataBean> = ArrayList()

    val maxCount = 3

    /**
     * 组合项及其包含的项，先合并五险再合并五险一金
     */
    private val groups = linkedMapOf(
        "五险" to listOf("养老保险", "医疗保险", "生育保险", "工伤保险", "失业保险"),
        "五险一金" to listOf("五险", "住房公积金")
    )

    override fun replaceData(newData: Collection<LabelTypeBean>) {
        selList.clear()
        // selList is rebuilt from the new data's sel flags, so preselected tags count and old
        // selections do not carry over.
        newData.forEach { group -> selList.addAll(group.dataList.filter { it.sel }) }
        super.replaceData(newData)
    }

    override fun convert(helper: BaseViewHolder, item: LabelTypeBean) {
        val tvTitle = lazy(TvTitleLambda(helper))
        val tagLayout = lazy(TagLayoutLambda(helper))
        tvTitle.value.text = formatStr(item.name)
        val tagAdapter = LightspotTagAdapter(item, item.dataList, this, tvTitle, tagLayout, helper)
        tagAdapter.setSelectedList(item.dataList.indices.filter { item.dataList[it].sel })
        tagLayout.value.adapter = tagAdapter
    }

    /**
     * 选中name前调用：已选的组合包含name时不可选；选组合时取消它包含的项
     */
    fun mutual(name: String, tagLayout: TagFlowLayout, position: Int): Boolean {
        var parent = covering(name)
        while (parent != null) {
            // Walks up the chain: for 养老保险 it checks 五险, then 五险一金, then covering returns null and
            // the loop ends; any selected ancestor blocks the choice.
            if (selList.any { it.name == parent }) {
                showToast("已包含在${parent}中")
                return false
            }
            parent = covering(parent)
        }
        // For 五险一金, members yields 五险, the five insurances and 住房公积金, all deselected; a plain item
        // has no members, so setSel finds no row and returns.
        setSel(tagLayout, members(name), false)
        return true
    }

    /**
     * 新增选中后调用：组合包含的项都已选中时合并为该组合
     */
    fun merge(tagLayout: TagFlowLayout) {
        // Map order lets one pass cascade: once all five insurances are selected they become 五险,
        // and if 住房公积金 is also selected, the next entry folds both into 五险一金.
        groups.forEach { (group, parts) ->
            if (parts.all { part -> selList.any { it.name == part } }) {
                setSel(tagLayout, parts, false)
                setSel(tagLayout, listOf(group), true)
            }
        }
    }

    private fun covering(name: String): String? = groups.entries.firstOrNull { name in it.value }?.key

    private fun members(name: String): List<String> = groups[name].orEmpty().flatMap { listOf(it) + members(it) }

    private fun setSel(tagLayout: TagFlowLayout, names: List<String>, sel: Boolean) {
        // Only the first row holding any of the names changes, and only the passed TagFlowLayout
        // is refreshed, so the names must sit in that row.
        val group = data.firstOrNull { bean -> bean.dataList.any { it.name in names } } ?: return
        group.dataList.filter { it.name in names && it.sel != sel }.forEach {
            it.sel = sel
            if (sel) selList.add(it) else selList.remove(it)
        }
        tagLayout.adapter?.setSelectedList(group.dataList.indices.filter { group.dataList[it].sel })
    }
}
