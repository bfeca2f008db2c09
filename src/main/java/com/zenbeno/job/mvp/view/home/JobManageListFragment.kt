/*
 * Shows one page of the job list, and the int type it reads from its arguments picks which list it
 * shows. Refresh and load-more both send the type and page number to the presenter. The presenter
 * sends its result back through jobManageList, and formatList in the base class applies it.
 * Tapping an item opens the job detail screen with that item's id.
 */
package com.zenbeno.job.mvp.view.home

import android.os.Bundle
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.JobManageListBean
import com.zenbeno.job.mvp.presenter.home.JobManageListFragmentPresenter
import com.zenbeno.job.mvp.view.adapter.JobManageListAdapter
import com.zenbeno.job.util.startIntent

class JobManageListFragment : BaseRefreshFragment<JobManageListFragmentPresenter, JobManageListBean.DataBean.ListBean>() {

    /**
     * Reading this needs the arguments that getInstance sets, because an instance with no
     * arguments throws here. The adapter and the parent activity's bulk action also read this
     * type.
     */
    val type by lazy {
        arguments!!.getInt("type") }

    private val jobManageListAdapter by lazy { JobManageListAdapter(type) }

    override fun initPresenter(): Class<JobManageListFragmentPresenter> {
        return JobManageListFragmentPresenter::class.java
    }

    fun jobManageList(bean: JobManageListBean?, pageNumber: Int, loadType: Int, succeed: Boolean){
        // A null bean, null data or a missing page number passes a null list and page 1 to
        // formatList.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber ?: 1)
    }

    fun getList(): MutableList<JobManageListBean.DataBean.ListBean> {
        // This returns the adapter's own data list, and the activity checks whether it is empty
        // before it runs a bulk action.
        return jobManageListAdapter.data
    }

    override fun initAdapter(): JobManageListAdapter {
        return jobManageListAdapter
    }

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.jobManageList(type, pageNumber, loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.jobManageList(type, pageNumber, loadType)
    }

    override fun initView() {
        // The padding adds 14dp of space above the first item, and turning clipToPadding off lets
        // rows scroll into that space.
        recyclerView.setPadding(0,CommonUtil.dp2px(activity!!,14f),0,0)
        recyclerView.clipToPadding = false
    }

    override fun initData() {}

    override fun initEvent() {
        jobManageListAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                startIntent(this@JobManageListFragment,JobDetailActivity::class.java,Pair("id",data[position].id))
            }
        }
    }

    companion object {
        /**
         * The type goes into the arguments bundle under the key "type", and the lazy type property
         * reads it back from there.
         */
        fun getInstance(type:Int): JobManageListFragment {
            val jobManageListFragment = JobManageListFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            jobManageListFragment.arguments = bundle
            return jobManageListFragment
        }
    }

}
