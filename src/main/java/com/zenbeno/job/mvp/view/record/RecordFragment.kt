/*
 * Shows a four-page pager of RecordListFragment pages under a tab indicator, and starts in a
 * loading state until location(lat, lng) builds the pages. location fills fragmentList, the
 * titles, the pager adapter and the indicator, then shows success. After that, page changes,
 * updateFitId and allUpdate all index fragmentList by the pager's current item, so they rely on
 * location having run first. The shared fitJobId is passed to each page when it is created and
 * pushed to every page again on updateFitId.
 */
package com.zenbeno.job.mvp.view.record

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.base.port.OnVpListener
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.record.RecordFragmentPresenter
import com.zenbeno.job.mvp.view.adapter.RecordTitleAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RecordFragment : BaseMvpFragment<RecordFragmentPresenter>(), OnVpListener {
    override fun initPresenter(): Class<RecordFragmentPresenter> {
        return RecordFragmentPresenter::class.java
    }

    /**
     * Lazy, so it is built on first use inside location, once requireView() can return the
     * inflated layout.
     */
    private val titleAdapter by lazy { RecordTitleAdapter(requireView().findViewById(R.id.viewPager)) }

    /**
     * Stays empty until updateFitId, and pages created in location receive whatever value it holds
     * at that moment.
     */
    private var fitJobId = ""

    private val fragmentList = ArrayList<Fragment>()

    override fun initView() {
        // The pages are only built when location(lat, lng) is called, so the layout stays in
        // LOADING until then.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.location()
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initData() {
        requireView().findViewById<ImageView>(R.id.ivJob).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Sends the current fitJobId, which may still be the empty default if updateFitId
                // has not been called.
                mvpPresenter.fitPosition(fitJobId)
            }
        })
    }

    override fun initEvent() {
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        requireView().findViewById<TextView>(R.id.tvAll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Indices 2 and 3 are the undetermined and weedOut pages, following the order in
                // which location adds them, and every other page ignores the tap.
                when (requireView().findViewById<ViewPager>(R.id.viewPager).currentItem) {
                    2 -> mvpPresenter.showInviteStatus("4")
                    3 -> mvpPresenter.showInviteStatus("5")
                }
            }

        })
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_record
    }

    /**
     * Pages 2 and 3 show tvAll with their own label and all others hide it, then the newly
     * selected page is told to reload if it is a RecordListFragment.
     */
    override fun onPageIndex(position: Int) {
        requireView().findViewById<TextView>(R.id.tvAll).visibility = if (
            position == 2 || position == 3
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        requireView().findViewById<TextView>(R.id.tvAll).text = when (position) {
            2 -> "全部淘汰"
            3 -> "全部删除"
            else -> ""
        }

        (fragmentList[position] as? RecordListFragment)?.loadLayout?.showLoad()
    }

    fun location(lat: String, lng: String) {
        // Clearing first stops repeated location calls from stacking up extra pages, and the add
        // order fixes page indices 0 to 3.
        fragmentList.clear()
        fragmentList.add(RecordListFragment.getInstance(fitJobId, BaseConstant.RecordType.attention, lat, lng))
        fragmentList.add(RecordListFragment.getInstance(fitJobId, BaseConstant.RecordType.invited, lat, lng))
        fragmentList.add(RecordListFragment.getInstance(fitJobId, BaseConstant.RecordType.undetermined, lat, lng))
        fragmentList.add(RecordListFragment.getInstance(fitJobId, BaseConstant.RecordType.weedOut, lat, lng))

        // The four titles line up one-to-one with the four pages above, in the same order.
        titleAdapter.setList(
            arrayListOf("关注", "已邀", "待定", "淘汰")
        )
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = BaseFragmentPagerAdapter(childFragmentManager, fragmentList)

        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).apply {
            val commonNavigator = CommonNavigator(activity)
            commonNavigator.scrollPivotX = 0.8f
            commonNavigator.adapter = titleAdapter
            navigator = commonNavigator
        }
        // Binding makes the indicator follow pager swipes and lets tab taps move the pager.
        ViewPagerHelper.bind(
            requireView().findViewById(R.id.magicIndicator),
            requireView().findViewById(R.id.viewPager)
        )

        // Switches the loading layout to its success state once the pager and indicator are fully
        // set up.
        loadLayout.showSucceed()
    }

    /**
     * Pushes the new id into every page but reloads only the visible one, and other pages reload
     * when onPageIndex selects them.
     */
    fun updateFitId(id: String) {
        fitJobId = id
        fragmentList.forEach {
            (it as RecordListFragment).updateFitJobId(fitJobId)
        }
        (fragmentList[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem] as RecordListFragment).loadLayout.showLoad()
    }

    /**
     * Reloads only the visible page, and like updateFitId it needs fragmentList to be filled
     * before it runs.
     */
    fun allUpdate() {
        (fragmentList[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem] as RecordListFragment).loadLayout.showLoad()
    }
}
