/*
 * Shows history in three tabs, all, succeeded and lost, each a HistoryListFragment in a ViewPager.
 * Tab clicks and page swipes both go through tabView. That method moves the highlight and the
 * pager together, so the header and page stay in step whichever one the user touches.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.base.port.OnVpListener
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.HistoryActivityPresenter
import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseMvpActivity<HistoryActivityPresenter>(), OnVpListener {

    // List order sets the tab indices: 0 all, 1 succeeded, 2 lost, as used by tabView and the
    // click handlers.
    private val fragmentList by lazy {
        arrayListOf<Fragment>(HistoryListFragment.getInstance(BaseConstant.HistoryType.AllType),HistoryListFragment.getInstance(BaseConstant.HistoryType.SucceedType),HistoryListFragment.getInstance(BaseConstant.HistoryType.LoseType))
    }

    override fun initPresenter(): Class<HistoryActivityPresenter> = HistoryActivityPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_history

    override fun titleName(): String = "历史记录"

    override fun initView(savedInstanceState: Bundle?) {
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
        // Page changes come back through onPageIndex, which keeps the tab highlight in step after
        // a swipe.
        viewPager.addOnPageChangeListener(this)
        // Opens on the all tab.
        tabView(0)
    }

    override fun initEvent() {
        tvAll.setOnClickListener {
            tabView(0)
        }

        tvSucceed.setOnClickListener {
            tabView(1)
        }

        tvLose.setOnClickListener {
            tabView(2)
        }
    }



    override fun initData() {
    }

    // The selected tab gets the rounded background and the selected state; passing 0 as the
    // resource clears the background on the others.
    private fun tabView(position: Int) {
        tvAll.setBackgroundResource(if (position == 0) R.drawable.shape_job_manage else 0)
        tvSucceed.setBackgroundResource(if (position == 1) R.drawable.shape_job_manage else 0)
        tvLose.setBackgroundResource(if (position == 2) R.drawable.shape_job_manage else 0)
        tvAll.isSelected = position == 0
        tvSucceed.isSelected = position == 1
        tvLose.isSelected = position == 2
        // For example, tabView(1) highlights and selects the succeeded tab, clears the other two,
        // and moves the pager to page 1.
        viewPager.currentItem = position
    }


    override fun onPageIndex(position: Int) {
        tabView(position)
    }
}
