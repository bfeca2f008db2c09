/*
 * Lets the user pick job highlight labels from grouped lists and returns the picks. A refresh asks
 * the presenter for the list, and the presenter answers through positionClass or
 * positionClassError. positionClass marks the labels whose names match those passed in the "list"
 * extra before handing the groups to the adapter. Saving returns the adapter's selList with result
 * code 99.
 */
package com.zenbeno.job.mvp.view.home

import android.content.Intent
import android.os.Bundle
import java.io.Serializable

import com.sylario.frame.base.activity.BaseRefreshActivity
import com.sylario.frame.util.CollectionUtil
import com.zenbeno.job.bean.LabelTypeBean
import com.zenbeno.job.mvp.presenter.home.JobLightspotActivityPresenter
import com.zenbeno.job.mvp.view.adapter.JobLightspotAdapter
import com.zenbeno.job.util.showToast

class JobLightspotActivity : BaseRefreshActivity<JobLightspotActivityPresenter, LabelTypeBean>() {
    override fun initAdapter()= labelAdapter

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.getList()
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        loadLayout.showSucceed()
    }

    /**
     * No paging: onXLoadMore only marks the load as succeeded.
     */
    override fun isLoadMore() = false

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initPresenter() = JobLightspotActivityPresenter::class.java

    private val labelAdapter by lazy {
        JobLightspotAdapter()
    }

    /**
     * Expects an ArrayList of LabelTypeBean.DataBean under "list"; it is read lazily on first use.
     */
    private val selList by lazy {
        intent.getSerializableExtra("list") as ArrayList<LabelTypeBean.DataBean>
    }

    override fun titleName(): String {
        return "职位亮点"
    }

    override fun initData() {
    }

    override fun initEvent() {
        setRightTitle("保存")
            .setOnClickListener {
                // An empty selection blocks saving and shows a toast instead.
                if (CollectionUtil.isEmpty(labelAdapter.selList))
                    showToast("最少选择一个亮点")
                else {
                    setResult(99, Intent().putExtra("list", labelAdapter.selList as Serializable))
                    finish()
                }
            }
    }

    fun positionClass(totalList: ArrayList<LabelTypeBean>) {
        // With nothing preselected, "五险一金" is selected by default
        val isEmpty = CollectionUtil.isEmpty(selList)
        // Labels are matched by name, so a preselected entry only needs the same name as a fetched
        // label; the cost grows as groups times labels times preselected entries.
        totalList.forEach {
            it.dataList.forEach { data ->
                if (isEmpty && data.name == "五险一金")
                    data.sel = true
                selList.forEach { sel ->
                    if (sel.name == data.name) {
                        data.sel = true
                    }
                }
            }
        }
        // The selected flags are set before the data reaches the adapter.
        labelAdapter.replaceData(totalList)
        loadLayout.showSucceed()
    }

    fun positionClassError() {
        loadLayout.showFailed()
    }
}
