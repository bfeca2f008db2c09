/*
 * Shows three job-list pages in a ViewPager, one per job management type, and keeps a row of three
 * tab labels in step with the pager. Tab clicks and page changes both go through tabView, which
 * highlights one tab, relabels the bulk-action button and moves the pager. The bulk-action button
 * checks the visible fragment's list and, only if it has items, asks the presenter to act on that
 * fragment's type; otherwise it shows a toast that depends on the tab. After a state change,
 * positionState puts the visible page back into its loading state.
 */
package com.zenbeno.job.mvp.view.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.base.port.OnVpListener
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.home.JobManageActivityPresenter
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import kotlinx.android.synthetic.main.activity_job_manage.*

class JobManageActivity :BaseMvpActivity<JobManageActivityPresenter>(), OnVpListener {

    // The order of this list fixes the tab indexes: 0 is the in type, 1 is the stop type and 2 is
    // the wait type. tabView, the toast choice and the button label all rely on that order.
    private val fragmentList by lazy {
        arrayListOf<Fragment>(
            JobManageListFragment.getInstance(BaseConstant.JobManageType.inType),
            JobManageListFragment.getInstance(BaseConstant.JobManageType.stopType),
            JobManageListFragment.getInstance(BaseConstant.JobManageType.waitType)
        )
    }

    override fun initPresenter(): Class<JobManageActivityPresenter> {
        return JobManageActivityPresenter::class.java
    }

    private val loadMap = mutableMapOf<Int, String>()

    override fun initView(savedInstanceState: Bundle?) {
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList);
        viewPager.addOnPageChangeListener(this)
        tabView(0)
    }

    override fun initEvent() {
        tvIn.setOnClickListener { tabView(0) }
        tvStop.setOnClickListener { tabView(1) }
        tvWait.setOnClickListener { tabView(2) }
        tvAllStop.setOnClickListener {
            // The cast holds because every element is built as a JobManageListFragment. An empty
            // list leaves the presenter uncalled.
            if ((fragmentList[viewPager.currentItem] as JobManageListFragment).getList().isNotEmpty()) {
                mvpPresenter.showJob((fragmentList[viewPager.currentItem] as JobManageListFragment).type)
            } else {
                showToast(
                    when (viewPager.currentItem) {
                        // Index 0 and index 1 each get their own toast, and every other index,
                        // meaning tab 2, falls to the else branch.
                        0 -> "暂无可暂停职位"
                        1 -> "暂无可发布职位"
                        else -> "暂无可清空职位"
                    }
                )
            }
        }
        tvIssue.setOnClickListener { startIntent(this, IssueJobActivity::class.java) }
    }

    override fun initData() {

    }

    private fun tabView(position: Int) {
        // A resource id of 0 clears the background, so only the chosen tab keeps the highlight
        // shape.
        tvIn.setBackgroundResource(if (position == 0) R.drawable.shape_job_manage else 0)
        tvStop.setBackgroundResource(if (position == 1) R.drawable.shape_job_manage else 0)
        tvWait.setBackgroundResource(if (position == 2) R.drawable.shape_job_manage else 0)
        tvIn.isSelected = position == 0
        tvStop.isSelected = position == 1
        tvWait.isSelected = position == 2
        // Any position other than 0 or 1 gets the third label, matching the else branch of the
        // toast choice.
        tvAllStop.text = if (position == 0) "全部暂停" else if (position == 1) "全部发布" else "清空不通过"
        viewPager.currentItem = position
    }

    override fun onPageIndex(position: Int) {
        // This keeps the tabs in step with a swipe, then puts the newly shown page's load layout
        // into its loading state.
        tabView(position)
        (fragmentList[viewPager.currentItem] as? JobManageListFragment)?.loadLayout?.showLoad()
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_job_manage
    }

    override fun titleName(): String {
        return "职位管理"
    }

    /**
     * 职位状态改变后的回调
     */
    fun positionState() {
        (fragmentList[viewPager.currentItem] as? JobManageListFragment)?.loadLayout?.showLoad()
        // This reloads only the page now visible, and the other two pages keep their current
        // content.
        showToast("职位状态更新成功")
    }


}
