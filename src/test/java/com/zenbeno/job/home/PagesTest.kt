/*
 * Checks two simple screens under Robolectric: the customer-service page loads
 * ApiService.SERVICE_URL in its WebView, and the image preview pages through the URLs passed as
 * data. The preview titles itself with page over count and finishes when a page is clicked.
 */
package com.zenbeno.job.home

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zenbeno.job.AppTest
import com.zenbeno.job.R
import com.zenbeno.job.mvp.view.home.PreImageActivity
import com.zenbeno.job.mvp.view.home.ServiceActivity
import com.zenbeno.learnbai.net.ApiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @After
    fun tearDown() = AppTest.reset()

    @Test
    fun customerServiceLoadsTheServiceUrl() {
        val service = AppTest.start(ServiceActivity::class.java)
        assertEquals("客服咨询", service.findViewById<TextView>(R.id.baseTitleTv).text.toString())
        assertEquals(ApiService.SERVICE_URL, shadowOf(service.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun imagePreviewPagesThroughTheImagesAndClosesOnTap() {
        val urls = arrayListOf(AppTest.server.baseUrl() + "files/seed-c-20001.png", AppTest.server.baseUrl() + "files/seed-c-20002.png")
        val preview = AppTest.start(PreImageActivity::class.java, Intent().putExtra("data", urls))
        val title = preview.findViewById<TextView>(R.id.baseTitleTv)
        // The title is the page index plus one over the list size: page 0 of 2 reads 1/2, and
        // setting page 1 changes it to 2/2 at once.
        assertEquals("1/2", title.text.toString())
        val pager = preview.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = 1
        assertEquals("2/2", title.text.toString())
        AppTest.settle()
        // Clicks the last attached child of the pager, which is expected to close the preview.
        pager.getChildAt(pager.childCount - 1).performClick()
        assertTrue(preview.isFinishing)
    }
}
