/*
 * A paged list screen whose rows are HistoryListBean list items for the integer type given to
 * getInstance. Refresh and load-more both send that type, the page number and the load type to the
 * presenter's historyList. The presenter answers through this fragment's historyList, which passes
 * the rows and the server's page number to formatList. Build it through getInstance, because the
 * type is read from the arguments bundle.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle

import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.job.R
import com.zenbeno.job.bean.HistoryListBean
import com.zenbeno.job.mvp.presenter.person.HistoryListFragmentPresenter
import com.zenbeno.job.mvp.view.adapter.HistoryListAdapter

class HistoryListFragment : BaseRefreshFragment<HistoryListFragmentPresenter, HistoryListBean.DataBean.ListBean>() {


    /**
     * Read lazily on first use. The !! throws if the fragment was built without arguments; a
     * bundle without "type" gives 0.
     */
    private val type: Int by lazy { arguments!!.getInt("type") }

    private val historyListAdapter: HistoryListAdapter by lazy {
        HistoryListAdapter()
    }

    override fun initData() {
    }

    override fun initEvent() {
    }

    override fun initPresenter(): Class<HistoryListFragmentPresenter> = HistoryListFragmentPresenter::class.java

    override fun initAdapter(): HistoryListAdapter = historyListAdapter

    /**
     * Refresh and load-more make the same request; loadType is what tells them apart.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.historyList(type, pageNumber, loadType)

    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.historyList(type, pageNumber, loadType)
    }

    override fun initView() {
        loadLayout.setNoDataView("还没有账单，赶紧去消费呗~", R.drawable.img_bill)
    }

    fun historyList(bean: HistoryListBean?, pageNumber: Int, loadType: Int, b: Boolean) {
        val listBean = bean?.data?.list
        // When bean or its data is null, null rows are passed and the page falls back to 1.
        formatList(listBean, loadType, b, bean?.data?.pageNumber ?: 1)
    }

    companion object {
        fun getInstance(type: Int): HistoryListFragment {
            val fragment = HistoryListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
