/*
 * Pages through the image URLs passed in the "data" extra, one full-page ImageView per entry, each
 * loaded with Glide. A PagerAdapter builds and removes the pages as needed, and a page-change
 * listener keeps the title counter in step with the visible page through showPage().
 */
package com.zenbeno.job.mvp.view.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.job.R

/**
 * The images of a chat message ("data": the list of their URLs), one page each; the title shows which one of how many.
 * Tapping an image closes the screen.
 */
class PreImageActivity : BaseActivity() {
    /**
     * Each entry of the list is turned into its string form; a missing or non-list extra gives an
     * empty list, so the pager shows no pages.
     */
    private val images by lazy {
        (intent.getSerializableExtra("data") as? List<*>)?.map { it.toString() } ?: emptyList()
    }

    override fun initLayoutRes() = R.layout.activity_pre_image

    override fun initView(savedInstanceState: Bundle?) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // instantiateItem returns the ImageView itself as the page key, so a page matches only
            // its own view.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.setOnClickListener { finish() }
                Glide.with(this@PreImageActivity).load(images[position]).into(imageView)
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showPage(position)
            }
        })
        // The listener fires only on later page changes, so the first page's counter is set here.
        showPage(0)
    }

    /**
     * Position 1 of 5 images shows "2/5"; with no images the title is blank.
     */
    private fun showPage(position: Int) {
        titleView.text = if (images.isEmpty()) "" else "${position + 1}/${images.size}"
    }

    override fun initData() {
    }

    override fun initEvent() {
    }
}
