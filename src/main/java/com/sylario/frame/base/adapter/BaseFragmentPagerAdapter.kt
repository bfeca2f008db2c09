/*
 * Feeds a ViewPager from a list of fragments; getItem and getCount both read the current list,
 * which setFragments can replace.
 */
package com.sylario.frame.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * fragment列表的ViewPager适配器，可见性经setUserVisibleHint通知fragment懒加载
 */
@Suppress("DEPRECATION")
class BaseFragmentPagerAdapter(fm: FragmentManager, private var list: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    fun setFragments(list: List<Fragment>) {
        // Notifying after the swap makes the pager read getCount again from the new list.
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size
}
