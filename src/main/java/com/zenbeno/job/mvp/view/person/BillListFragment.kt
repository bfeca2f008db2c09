/*
 * Shows one paged list of bill entries, filtered by a type integer read from the fragment
 * arguments. Refresh and load-more both ask the presenter for balanceDetails with the same type.
 * The result comes back through balance, which hands the list to formatList. Instances must come
 * from getInstance, because type dereferences arguments with !!.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.BillBean
import com.zenbeno.job.mvp.presenter.person.BillListFragmentPresenter
import com.zenbeno.job.mvp.view.adapter.BillManageListAdapter

class BillListFragment : BaseRefreshFragment<BillListFragmentPresenter, BillBean.DataBean.ListBean>() {

  private val type by lazy {
    arguments!!.getInt("type")
  }

  companion object {

    fun getInstance(type: Int): BillListFragment {
      val fragment = BillListFragment()
      val bundle = Bundle()
      bundle.putInt("type", type)
      fragment.arguments = bundle
      return fragment
    }
  }

  private val billManageListAdapter: BillManageListAdapter by lazy {
    BillManageListAdapter()
  }

  override fun initPresenter(): Class<BillListFragmentPresenter> {
    return BillListFragmentPresenter::class.java
  }

  override fun initAdapter(): BillManageListAdapter {
    return billManageListAdapter
  }

  override fun onXRefresh(loadType: Int, pageNumber: Int) {
    mvpPresenter.balanceDetails(type, pageNumber, loadType)
  }

  override fun onXLoadMore(loadType: Int, pageNumber: Int) {
    mvpPresenter.balanceDetails(type, pageNumber, loadType)
  }

  override fun initView() {
    recyclerView.setClipChildren(true)
    recyclerView.setPadding(0, CommonUtil.dp2px(activity!!, 10f), 0, 0)
  }

  override fun initEvent() {

  }

  override fun initData() {

  }

  fun balance(bean: BillBean?, pageNumber: Int, loadType: Int, succeed: Boolean) {
    // When the response or its data is null, a null list is passed on and the page number falls
    // back to 1, along with the succeed flag.
    formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber
      ?: 1)
  }
}
