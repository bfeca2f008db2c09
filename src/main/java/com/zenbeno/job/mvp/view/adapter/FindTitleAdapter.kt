/*
 * Supplies a MagicIndicator navigator with one scaling title per tab and a red rounded line
 * indicator. The tabs come from the adapter's own copy of the tab list. setList replaces that copy
 * and notifies the navigator, so getCount and getTitleView both read the same entries. Tapping a
 * title sets the given ViewPager's current page to that title's index.
 */
package com.zenbeno.job.mvp.view.adapter

import android.content.Context
import android.graphics.Color

import androidx.viewpager.widget.ViewPager

import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.FindTabBean
import com.zenbeno.job.widget.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FindTitleAdapter constructor(private val viewPager: ViewPager): CommonNavigatorAdapter() {
    private val list = arrayListOf<FindTabBean.DataBean>()

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
        scaleTransitionPagerTitleView.normalColor = Color.parseColor("#999999")
        scaleTransitionPagerTitleView.selectedColor = Color.parseColor("#333333")
        scaleTransitionPagerTitleView.textSize = 17f
        // index comes from the navigator and must be below getCount, so it always falls inside
        // list.
        scaleTransitionPagerTitleView.text = list[index].title
        scaleTransitionPagerTitleView.setOnClickListener {
            // Captures this title's index, so each title switches to its own page.
            viewPager.currentItem = index
        }
        return scaleTransitionPagerTitleView
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.lineWidth = CommonUtil.dp2px(context, 27f)
        linePagerIndicator.lineHeight = CommonUtil.dp2px(context, 3f)
        linePagerIndicator.setColors(Color.parseColor("#FF3B42"))
        linePagerIndicator.roundRadius = 3f
        linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        return linePagerIndicator
    }

    fun setList(list : List<FindTabBean.DataBean>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the internal list itself, not a copy, so a later setList call changes what callers
     * hold.
     */
    fun getList(): List<FindTabBean.DataBean> {
        return list
    }
}
