/*
 * Shows a paged list of people found by keyword and location. Rows are loaded through
 * FindListFragmentPresenter and shown with FindListAdapter. The keyword, longitude and latitude
 * come from the arguments that getInstance sets. Each refresh or load-more passes them, plus the
 * city from a parent FindFragment, to the presenter. The presenter answers through findList, which
 * hands the page to formatList, and through follow, which changes follow flags in place. Tapping a
 * row builds tags and a summary line for the presenter's resume call.
 */
package com.zenbeno.job.mvp.view.find

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.FindListBean
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.mvp.presenter.find.FindListFragmentPresenter
import com.zenbeno.job.mvp.view.adapter.FindListAdapter
import com.zenbeno.job.util.toAge
import com.zenbeno.job.util.toJob
import com.zenbeno.job.util.toWorkAge
import java.text.DecimalFormat

/**
 * @Description 找人列表
 */
class FindListFragment : BaseRefreshFragment<FindListFragmentPresenter, FindListBean.DataBean.ListBean>() {
    /**
     * Read lazily from the arguments, so the fragment must be created with arguments, as
     * getInstance does, or the !! throws on first use.
     */
    private val lng by lazy { arguments!!.getString("lng") }
    private val lat by lazy { arguments!!.getString("lat") }
    private var findName: String = ""

    companion object {
        fun getInstance(name: String, lng: String, lat: String): FindListFragment {
            val fragment = FindListFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("lng", lng)
            bundle.putString("lat", lat)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): Class<FindListFragmentPresenter> = FindListFragmentPresenter::class.java

    override fun initAdapter(): BaseQuickAdapter<FindListBean.DataBean.ListBean, BaseViewHolder> {
        return findListAdapter
    }

    override fun initRefresh() {
        // The keyword is read from the arguments before super.initRefresh runs, so it is set
        // before any load that call may start.
        findName = arguments!!.getString("name")
        super.initRefresh()
    }

    override fun initData() {

    }

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // When the parent is not a FindFragment, the city is sent as an empty string.
        mvpPresenter.findList(pageNumber, loadType, lng, lat, findName,
                (parentFragment as? FindFragment)?.getCity() ?: "")
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.findList(pageNumber, loadType, lng, lat, findName,
                (parentFragment as? FindFragment)?.getCity() ?: "")
    }

    /**
     * 找人Adapter
     */
    private val findListAdapter by lazy { FindListAdapter() }

    override fun initView() {
        loadLayout.setNoDataView("没发现任何人才简历", R.drawable.img_cant_find)
    }

    override fun initEvent() {
        findListAdapter.setOnItemClickListener { adapter, view, i ->
            val data: FindListBean.DataBean.ListBean = findListAdapter.data[i]
            val tags: ArrayList<String> = ArrayList<String>()
            // Tags are added in this order: age label, job, the comma-split quality values, then
            // work age. For example, a quality of " a,b " is trimmed and split into "a" and "b".
            if (CommonUtil.isNoEmpty(data.birthday)) tags.add(data.birthday.toAge("后"))
            if (CommonUtil.isNoEmpty(data.last_work)) tags.add(data.last_work.toJob())
            if (CommonUtil.isNoEmpty(data.quality)) tags.addAll(data.quality.trim().split(","))
            if (CommonUtil.isNoEmpty(data.work_date?.toWorkAge("经验"))) tags.add(data.work_date.toWorkAge("经验"))

            // The summary drops hyphens from the address and formats the distance to one decimal
            // place, so 3.46 becomes "距你3.5km".
            mvpPresenter.resume(
                    data.gender,
                    data.avatar.formatStr(),
                    data.nick_name.formatStr(),
                    tags,
                    "${data.address.formatStr().replace("-", "")} 距你${DecimalFormat("0.0").format(data.distance)}km",
                    data.id,
                    data.nick_name.formatStr(),
                    data.follow
            )
        }
    }

    /**
     * 获取找人列表
     *
     * @param bean FindListBean
     * @param loadType 当前加载状态
     * @param succeed 是否成功
     */
    fun findList(bean: FindListBean?, loadType: Int, succeed: Boolean) {
        val listBean = bean?.data?.list
        // When the bean or its data is null, the page number falls back to 1.
        val pageNumber = bean?.data?.pageNumber ?: 1
        formatList(listBean, loadType, succeed, pageNumber)
    }

    /**
     * 更新关键词
     *
     * @param findName 关键词
     */
    fun updateFindName(findName: String) {
        this@FindListFragment.findName = findName
        // The keyword is also written back to the arguments, so a later initRefresh, which reads
        // "name" again, keeps it.
        arguments!!.putString("name", findName)
    }

    /**
     * 关注
     *
     * @param id 用户ID
     * @param bean FollowBean
     */
    fun follow(id: Int, bean: FollowBean) {
        // Every row whose id matches gets the new follow state, then the whole list is redrawn.
        findListAdapter.data.forEach {
            if (id == it.id) {
                it.follow = bean.isData
            }
        }
        findListAdapter.notifyDataSetChanged()
    }

}
