/*
 * Lists colleagues page by page so the user can pick some and return them to the calling screen.
 * The caller's current picks arrive in the "list" extra. Each loaded page is matched against them
 * by id, so those rows start marked. Taps go to the adapter's updateIndex, and on back, backSave
 * returns the adapter's getSel() result under the same key.
 */
package com.zenbeno.job.mvp.view.person

import android.content.Intent
import android.os.Bundle

import com.sylario.frame.base.activity.BaseRefreshActivity
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.mvp.presenter.person.SelColleagueActivityPresenter
import com.zenbeno.job.mvp.view.adapter.SelColleagueAdapter

class SelColleagueActivity : BaseRefreshActivity<SelColleagueActivityPresenter, MyFellowBean.DataBean.HrPageBean.ListBean>() {

    private val selList by lazy {
        // Being lazy, the extra is read only on first use. That first use is the matching in
        // hrPage, once the intent is available.
        intent.getSerializableExtra("list") as ArrayList<MyFellowBean.DataBean.HrPageBean.ListBean>
    }

    override fun initData() {
    }

    override fun initPresenter() = SelColleagueActivityPresenter::class.java
    override fun titleName(): String = "选择同事"
    override fun initView(savedInstanceState: Bundle?) {
        // setPadding takes pixels, so this is a 10px top inset, not dp.
        recyclerView.setPadding(0, 10, 0, 0)
        recyclerView.clipChildren = true
    }

    private val selColleagueAdapter by lazy { SelColleagueAdapter() }
    override fun initAdapter() = selColleagueAdapter

    override fun initEvent() {
        selColleagueAdapter.setOnItemClickListener { _, _, position ->
            selColleagueAdapter.updateIndex(position)
        }
    }

    override fun backSave() {
        // Result code 77 and the "list" key are what the calling screen must check for to read the
        // picks.
        setResult(77, Intent().also { n -> n.putExtra("list", selColleagueAdapter.getSel()) })
    }

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // Refresh and load-more make the same call. loadType is passed through so hrPage can give
        // it to formatList.
        mvpPresenter.hrPage(pageNumber, loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.hrPage(pageNumber, loadType)
    }

    fun hrPage(bean: MyFellowBean?, loadType: Int, succeed: Boolean) {
        // Mark colleagues that were already selected when the screen was opened
        with(bean?.data?.hr_page?.list) {
            // This compares every row with every preselected item. For example, a page of 20 and 5
            // picks makes 100 id checks.
            this?.forEach { n ->
                selList.forEach { s ->
                    if (s.id == n.id) n.sel = true
                }
            }
        }
        // If the response has no page number, page 1 is assumed.
        formatList(bean?.data?.hr_page?.list, loadType, succeed, bean?.data?.hr_page?.pageNumber ?: 1)
    }
}
