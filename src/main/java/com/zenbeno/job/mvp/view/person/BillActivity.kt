/*
 * Shows three bill lists in a ViewPager, one for each BaseConstant.BillType, and keeps three text
 * tabs in step with the visible page. Tab clicks and page-change callbacks both go through
 * tabView, which highlights one tab and moves the pager. initView sets the adapter before calling
 * tabView(0), so the pager already has pages to select.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.base.port.OnVpListener
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.BillActivityPresenter
import kotlinx.android.synthetic.main.activity_bill.*

class BillActivity : BaseMvpActivity<BillActivityPresenter>(),OnVpListener {

  // The order matters: indexes 0, 1 and 2 must match the tvAll, tvShiftTo and tvConsume tabs that
  // tabView maps by position.
  private val fragmentList: ArrayList<Fragment> by lazy {
    arrayListOf<Fragment>(
      BillListFragment.getInstance(BaseConstant.BillType.AllType),
      BillListFragment.getInstance(BaseConstant.BillType.ShiftToType),
      BillListFragment.getInstance(BaseConstant.BillType.ConsumeType)
    )
  }

  override fun titleName(): String {
		return "账单明细"
  }


  override fun initPresenter(): Class<BillActivityPresenter> {
    return BillActivityPresenter::class.java
  }

  override fun initLayoutRes(): Int {
    return R.layout.activity_bill
  }

  override fun initData() {
    tvAll.setOnClickListener {
      tabView(0)
    }
    tvShiftTo.setOnClickListener {
      tabView(1)
    }
    tvConsume.setOnClickListener {
      tabView(2)
    }

  }

  override fun initView(savedInstanceState: Bundle?) {
    viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager,fragmentList)
    viewPager.addOnPageChangeListener(this)
    tabView(0)
  }

  override fun initEvent() {

  }

  private fun tabView(position: Int) {
    // A resource of 0 removes the background, so only the tab at position keeps the highlight
    // shape.
    tvAll.setBackgroundResource(if (position == 0) R.drawable.shape_job_manage else 0)
    tvShiftTo.setBackgroundResource(if (position == 1) R.drawable.shape_job_manage else 0)
    tvConsume.setBackgroundResource(if (position == 2) R.drawable.shape_job_manage else 0)

    tvAll.isSelected = position == 0
    tvShiftTo.isSelected = position == 1
    tvConsume.isSelected = position == 2
    viewPager.currentItem = position
  }

  override fun onPageIndex(position: Int) {
    tabView(position)
  }
}
