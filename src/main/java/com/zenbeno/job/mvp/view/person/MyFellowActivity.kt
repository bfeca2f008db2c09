/*
 * Shows the user's colleagues as a paged list and lets a company admin switch it between three
 * modes held in type: plain list, choosing admins, and choosing colleagues to remove. hrPage fills
 * the list from a page reply and binds both the invite bar and the right-title button. manage,
 * remove and colleague switch modes by setting type, the adapter mode, the title label and the
 * invite bar's visibility together, which keeps them in step.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sylario.frame.base.activity.BaseRefreshActivity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.mvp.presenter.person.MyFellowActivityPresenter
import com.zenbeno.job.mvp.view.adapter.MyFellowAdapter
import com.zenbeno.job.util.showToast

class MyFellowActivity : BaseRefreshActivity<MyFellowActivityPresenter, MyFellowBean.DataBean.HrPageBean.ListBean>() {

    private val myFellowAdapter by lazy { MyFellowAdapter() }
    override fun initAdapter(): MyFellowAdapter = myFellowAdapter

    /**
     * Refresh and load-more send the same request; only pageNumber differs, and loadType is passed
     * through unchanged.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.hrPage(pageNumber, loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.hrPage(pageNumber, loadType)
    }

    override fun initData() {
    }

    override fun titleName() = "我的同事"

    override fun initPresenter() = MyFellowActivityPresenter::class.java

    // 1: normal list, 2: managing admins, 3: removing colleagues
    private var type = 1

    private var tvInvite: TextView? = null

    /**
     * The invite bar is inflated once and pinned below the list; manage and remove hide it, and
     * colleague shows it again.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val inflate = View.inflate(this, R.layout.layout_invite, null)
        tvInvite = inflate.findViewById(R.id.tvInvite)
        addFixedBottom(inflate)
    }

    override fun initEvent() {
        // In mode 1 taps do nothing; in modes 2 and 3 a tap changes that row's selection in the
        // adapter.
        myFellowAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, i ->
            if (type != 1) myFellowAdapter.updateSel(i)
        })
    }

    /**
     * Missing data falls back to page 1, user id -1 and an admin count of 1, so an empty or failed
     * reply still reaches formatList with its succeed flag.
     */
    fun hrPage(bean: MyFellowBean?, loadType: Int, succeed: Boolean) {
        formatList(bean?.data?.hr_page?.list, loadType, succeed, bean?.data?.hr_page?.pageNumber ?: 1)
        // New rows take the current mode's selection, as the button keeps its label below.
        myFellowAdapter.setIsManage(type)
        val userId = bean?.data?.user_id ?: -1
        val adminNum = bean?.data?.admin_number ?: 1

        myFellowAdapter.setUserId(userId, adminNum)
        // The listener is set again on every page, so it reads the latest bean; with no share_url
        // the invite only shows a toast.
        tvInvite?.setOnClickListener {
            val canShare = if (CommonUtil.isNoEmpty(bean?.data?.share_url)) true else false
            if (canShare) {
                val erCodeUrl = bean?.data?.share_url?.formatStr() ?: ""
                val number = bean?.data?.number ?: 0
                val shareUrl = bean?.data?.hr_share_url ?: ""
                val logoUrl = bean?.data?.logo_url ?: ""
                mvpPresenter.inviting(erCodeUrl, number, shareUrl, logoUrl)
            } else {
                showToast("请先加入公司")
            }
        }

        // The right-title button appears only when company_admin is 2. Its label comes from type,
        // so a reload keeps the current mode's label; any other value clears it.
        if (bean?.data?.company_admin == 2) {
            setRightTitle(when (type) { 2 -> "保存" 3 -> "移除" else -> "管理" }).setOnClickListener {
                when (type) {
                    1 -> {
                        mvpPresenter.manage()
                    }

                    2 -> {
                        // An empty selection leaves the mode without a request. With ids, a true
                        // checkIds blocks the save with a toast that all admins can't be removed;
                        // otherwise the ids go to adminAdd.
                        val ids = myFellowAdapter.getIds()
                        if (CommonUtil.isNoEmpty(ids)) {
                            if (myFellowAdapter.checkIds()) {
                                showToast("不能取消所有管理员")
                            } else {
                                mvpPresenter.adminAdd(ids)
                            }
                        } else {
                            colleague(false)
                        }
                    }

                    3 -> {
                        val ids = myFellowAdapter.getIds()
                        if (CommonUtil.isNoEmpty(ids)) {
                            mvpPresenter.adminDelete(ids)
                        } else {
                            colleague(false)
                        }
                    }
                }
            }
        } else {
            setRightTitle("")
        }
    }

    fun manage() {
        fixedBottom.visibility = View.GONE
        setRightTitle("保存")
        myFellowAdapter.setIsManage(2)
        type = 2
    }

    fun remove() {
        fixedBottom.visibility = View.GONE
        setRightTitle("移除")
        myFellowAdapter.setIsManage(3)
        type = 3
    }

    /**
     * isRefresh also puts loadLayout into its loading state; in every case the list returns to
     * mode 1.
     */
    fun colleague(isRefresh: Boolean) {
        if (isRefresh) {
            loadLayout.showLoad()
            setRightTitle("")
        }
        fixedBottom.visibility = View.VISIBLE
        setRightTitle("管理")
        myFellowAdapter.setIsManage(1)
        type = 1
    }
}
