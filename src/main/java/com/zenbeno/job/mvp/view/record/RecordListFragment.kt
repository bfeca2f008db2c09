/*
 * Shows a paged list of candidate records in one of four modes chosen by the "type" argument, and
 * routes taps on rows or their child views to presenter actions. getInstance packs type, fitJobId,
 * lat and lng into the arguments bundle, which the lazy fields and initRefresh read back, so an
 * instance needs that bundle before these members are used. Pages are requested through the
 * presenter with the stored coordinates and fitJobId. The presenter reports back through
 * recordList, follow and weedOutDel, which change the adapter's rows. updateFitJobId changes the
 * job filter used by later page requests.
 */
package com.zenbeno.job.mvp.view.record

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.RecordListBean
import com.zenbeno.job.mvp.presenter.record.RecordListFragmentPresenter
import com.zenbeno.job.mvp.view.adapter.RecordListAdapter
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.toAge
import com.zenbeno.job.util.toJob
import com.zenbeno.job.util.toWorkAge

import java.text.DecimalFormat

class RecordListFragment : BaseRefreshFragment<RecordListFragmentPresenter, RecordListBean.DataBean.ListBean>() {
    /**
     * Read once, on first access; arguments!! throws if the fragment has no bundle.
     */
    private val type by lazy { arguments!!.getInt("type") }//1我的关注 2 已发送邀请  3为查看简历 4 不符合简历
    private val lat by lazy { arguments!!.getString("lat") }
    private val lng by lazy { arguments!!.getString("lng") }
    /**
     * Starts empty and is overwritten from the bundle in initRefresh before any page request made
     * here.
     */
    private var fitJobId = ""
    override fun initPresenter(): Class<RecordListFragmentPresenter> {
        return RecordListFragmentPresenter::class.java
    }

    /**
     * The adapter gets the mode so rows can be drawn per type; lazy, so type is read only after
     * arguments exist.
     */
    private val recordAdapter by lazy { RecordListAdapter(type) }
    override fun initAdapter(): RecordListAdapter {
        return recordAdapter
    }

    override fun initData() {
    }

    override fun initRefresh() {
        // Assigned before super.initRefresh so the base refresh logic runs with the bundled id
        // already in place.
        fitJobId = arguments!!.getString("fitJobId")
        super.initRefresh()
    }

    /**
     * Refresh and load-more send the same request; only loadType and pageNumber tell them apart.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        getMvpPresenter().recordList(pageNumber, loadType, lng, lat, type, fitJobId)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        getMvpPresenter().recordList(pageNumber, loadType, lng, lat, type, fitJobId)
    }

    fun recordList(bean: RecordListBean?, loadType: Int, succeed: Boolean) {
        // A null bean or missing data passes a null list and page 1 to formatList, together with
        // the succeed flag.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber ?: 1)
    }

    fun updateFitJobId(fitJobId: String) {
        this.fitJobId = fitJobId
        // Also written back to the bundle so a later initRefresh reads the new id instead of
        // restoring the one from getInstance.
        arguments!!.putString("fitJobId", fitJobId)
    }

    fun follow(id: Int, bean: FollowBean) {
        // Every row whose id matches gets the new follow flag, then the whole list is redrawn.
        recordAdapter.data.forEach {
            if (id == it.id) {
                it.follow = bean.isData
            }
        }
        recordAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        // Empty-state text and image depend on the mode; an unknown type gets empty text and
        // resource 0.
        val res = when (type) {
            1 -> {
                Pair("暂无关注", R.drawable.img_follow)
            }
            2, 3, 4 -> {
                Pair("无记录", R.drawable.img_record)
            }
            else -> {
                Pair("", 0)
            }
        }
        loadLayout.setNoDataView(res.first, res.second)
    }

    override fun initEvent() {
        recordAdapter.setOnItemClickListener { _, _, position ->
            val recordListBean =
                recordAdapter.data[position]
            // In mode 1, rows with interview == 1 open the follow resume. Other rows open by
            // invite_state, so values 2, 3 or 4 pick that mode's resume and any other value opens
            // nothing.
            if (type == 1) {
                if (recordListBean.interview == 1) {
                    typeToResume(type, recordListBean)
                } else {
                    typeToResume(recordListBean.invite_state, recordListBean)
                }
            } else {
                typeToResume(type, recordListBean)
            }
        }
        recordAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvPhone -> {
                    getMvpPresenter().showPhone(recordAdapter.data[position].phone, 1, -1, "", "")
                }
                R.id.tvState -> {
                    when (type) {
                        1 -> {
                            // A row with follow == 1 sends fitPosition with 2 and the nickname;
                            // any other value sends a follow request with an empty string.
                            if (recordAdapter.data[position].follow == 1) {
                                getMvpPresenter().fitPosition(
                                    recordAdapter.data[position].id, 2, formatStr(
                                        recordAdapter.data[position].nick_name
                                    )
                                )
                            } else {
                                getMvpPresenter().follow(recordAdapter.data[position].id, "")
                            }
                        }
                        3 -> {
                            // Modes 3 and 4 pass 4 or 5 as both the number and the string code;
                            // mode 2 does nothing on tvState.
                            getMvpPresenter().showPhone("", 4, recordAdapter.data[position].id, "4", "")
                        }
                        4 -> {
                            getMvpPresenter().showPhone("", 5, recordAdapter.data[position].id, "5", "")
                        }
                    }
                }
            }
        }
    }

    fun weedOutDel(id: Int) {
        // The toast is shown even when no row has this id; only the first matching row is removed.
        showToast("状态修改成功")
        val index = recordAdapter.data.indexOfFirst { it.id == id }
        if (index != -1) {
            recordAdapter.remove(index)
        }
    }

    private fun typeToResume(type: Int, bean: RecordListBean.DataBean.ListBean) {
        // Tags are gathered in order: age, last job, each comma-separated quality entry, then work
        // age. For example, quality " a,b " is trimmed to "a,b" and adds "a" and "b", while "a, b"
        // adds "a" and " b" because entries are not trimmed.
        val quality: ArrayList<String> = arrayListOf()
        if (CommonUtil.isNoEmpty(bean.birthday)) {
            quality.add(toAge(bean.birthday, "后"))
        }
        if (CommonUtil.isNoEmpty(bean.last_work)) {
            quality.add(toJob(bean.last_work))
        }
        if (CommonUtil.isNoEmpty(bean.quality)) {
            bean.quality!!.trim().split(",").forEach {
                quality.add(it)
            }
        }
        // toWorkAge is called once to test for a non-empty result and again to add it.
        if (CommonUtil.isNoEmpty(bean.work_date?.let { toWorkAge(it, "经验") })) {
            quality.add(toWorkAge(bean.work_date, "经验").toString())
        }
        when (type) {
            1 -> {
                // Distance is shown with one decimal, e.g. area "X" and 3.46 give "X  距你3.5km". In
                // the other modes, salary_low 8 and salary_top 12 give "8K-12K/月".
                getMvpPresenter().resume(
                    formatStr(bean.avatar), formatStr(bean.nick_name), quality, formatStr(bean.area) + "  距你"
                        + DecimalFormat("0.0").format(bean.distance) + "km", bean.id, formatStr(bean.nick_name), isFollow = bean.follow
                )
            }
            2 -> {
                getMvpPresenter().inviteResume(
                    formatStr(bean.avatar), formatStr(bean.nick_name), quality, formatStr(bean.area) + "  距你"
                        + DecimalFormat("0.0").format(bean.distance) + "km", bean.salary_low.toString() + "K-" + bean.salary_top + "K/月",
                    formatStr(bean.title), formatStr(bean.arrival_date), formatStr(bean.phone), bean.id, formatStr(bean.nick_name)
                )
            }
            3 -> {
                getMvpPresenter().waitResume(
                    formatStr(bean.avatar), formatStr(bean.nick_name), quality, formatStr(bean.area) + "  距你"
                        + DecimalFormat("0.0").format(bean.distance) + "km", bean.salary_low.toString() + "K-" + bean.salary_top + "K/月",
                    formatStr(bean.title), bean.id, formatStr(bean.nick_name)
                )
            }
            4 -> {
                getMvpPresenter().noWayResume(
                    formatStr(bean.avatar), formatStr(bean.nick_name), quality, formatStr(bean.area) + "  距你"
                        + DecimalFormat("0.0").format(bean.distance) + "km", bean.salary_low.toString() + "K-" + bean.salary_top + "K/月",
                    formatStr(bean.title), bean.id, formatStr(bean.nick_name)
                )
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with every value the lazy fields and initRefresh read from the
         * bundle.
         */
        fun getInstance(fitJobId: String, type: Int, lat: String, lng: String): RecordListFragment {
            val recordListFragment = RecordListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("fitJobId", fitJobId)
            bundle.putString("lat", lat)
            bundle.putString("lng", lng)
            recordListFragment.arguments = bundle
            return recordListFragment
        }
    }

}
