/*
 * Supplies tab titles and a red underline indicator to a MagicIndicator navigator, and ties both
 * to the given ViewPager. setList replaces the titles and calls notifyDataSetChanged, so the
 * navigator asks again for getCount and for a title view per index. Clicking a title switches the
 * pager to that index.
 */
package com.zenbeno.job.mvp.view.adapter

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class RecordTitleAdapter(private val viewPager: ViewPager) : CommonNavigatorAdapter() {

    private val list: MutableList<String> = ArrayList()

    override fun getCount(): Int = list.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return ScaleTransitionPagerTitleView(context).apply {
            normalColor = Color.parseColor("#999999")
            selectedColor = Color.parseColor("#333333")
            textSize = 17F
            text = list[index]
            // Each title view captures its own index, so tapping it moves the pager to that page.
            setOnClickListener { viewPager.currentItem = index }
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            lineWidth = CommonUtil.dp2px(context, 27F)
            lineHeight = CommonUtil.dp2px(context, 3F)
            setColors(Color.parseColor("#FF3B42"))
            roundRadius = 3F
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
        }
    }

    fun setList(list: List<String>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the internal list itself rather than a copy, so its contents change when setList is
     * called later.
     */
    fun getList(): List<String> =list
}
