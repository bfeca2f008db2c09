/*
 * Lists colleagues page by page and lets the user send the wallet balance to one of them. Refresh
 * and load-more both ask the presenter's hrPage for a page. Responses are handled by hrPage(bean,
 * ...), which fills the list through formatList and stores the balance. Tapping a child view in a
 * row passes that row's id and the stored balance to the presenter's get.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import com.sylario.frame.base.activity.BaseRefreshActivity
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.mvp.presenter.person.WalletFellowActivityPresenter
import com.zenbeno.job.mvp.view.adapter.WalletFellowAdapter
import com.zenbeno.job.util.showToast

class WalletFellowActivity: BaseRefreshActivity<WalletFellowActivityPresenter, MyFellowBean.DataBean.HrPageBean.ListBean>() {

    /**
     * Stays 0 until the first response arrives, and goes back to 0 when a response lacks a
     * balance.
     */
    private var balance = 0

    private val walletFellowAdapter by lazy { WalletFellowAdapter() }
    override fun initAdapter(): WalletFellowAdapter = walletFellowAdapter

    override fun initPresenter(): Class<WalletFellowActivityPresenter> = WalletFellowActivityPresenter::class.java

    override fun titleName(): String = "选择同事"

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.hrPage(pageNumber, loadType)
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.hrPage(pageNumber, loadType)
    }

    override fun initEvent() {
        walletFellowAdapter.setOnItemChildClickListener { _, _, position ->
            val bean = walletFellowAdapter.data[position]
            // Uses whatever balance the latest page response stored, not a fresh value.
            mvpPresenter.get(bean.id, balance)
        }
    }

    fun hrPage(bean: MyFellowBean?, loadType: Int, succeed: Boolean) {
        val list = bean?.data?.hr_page?.list
        // Falls back to page 1 when the response or its page info is null, for example when bean
        // is null after a failed request.
        val pageNumber = bean?.data?.hr_page?.pageNumber ?: 1
        formatList(list, loadType, succeed, pageNumber)
        balance = bean?.data?.balance ?: 0
    }

    /**
     * Shows the loading state and a confirmation toast after a send.
     */
    fun balanceSend() {
        loadLayout.showLoad()
        showToast("赠送成功！")
    }

}
