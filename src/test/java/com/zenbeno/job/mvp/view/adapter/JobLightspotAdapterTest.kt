/*
 * Drives JobLightspotAdapter inside a real RecyclerView under Robolectric and checks its
 * highlight-selection limits by clicking tag views. setUp binds two label groups with one item
 * preselected and idles the main looper so rows exist before any tap. tap finds a row's
 * TagFlowLayout child by position and clicks it, and selected reads the adapter's selection as
 * names, in order. Each test compares the latest toast and the selection after its taps.
 */
package com.zenbeno.job.mvp.view.adapter

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.sylario.frame.util.InitUtil
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.zenbeno.job.R
import com.zenbeno.job.bean.LabelTypeBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobLightspotAdapterTest {
    /**
     * JUnit builds a new test instance per test method, so each test starts from a fresh adapter
     * and the same preselection.
     */
    private val adapter = JobLightspotAdapter()
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        InitUtil.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        val life = LabelTypeBean("生活补助", listOf("包吃", "包住", "餐补").map { LabelTypeBean.DataBean(it) })
        // One item starts selected so the first tap can hit the at-least-one rule.
        life.dataList[0].sel = true
        val social = LabelTypeBean("社会保障", listOf("五险一金", "五险", "住房公积金", "养老保险").map { LabelTypeBean.DataBean(it) })
        adapter.replaceData(listOf(life, social))
        // Idling lets the RecyclerView lay out and bind its rows; without it
        // findViewHolderForAdapterPosition returns null and the !! in tap throws.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(row: Int, tag: Int) {
        // row is an adapter position and tag a child index of that row's TagFlowLayout; both must
        // already be laid out.
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TagFlowLayout>(R.id.tagLayout).getChildAt(tag).performClick()
    }

    private fun selected() = adapter.selList.map { it.name }

    @Test
    fun atLeastOneAndAtMostThreeHighlights() {
        assertEquals(listOf("包吃"), selected())
        // Deselecting the only chosen item is refused with a toast and leaves the selection
        // unchanged.
        tap(0, 0)
        assertEquals("最少选择一个亮点", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("包吃"), selected())
        tap(0, 1)
        tap(0, 2)
        // With three items already chosen in row 0, a fourth pick from row 1 is refused and the
        // three stay.
        tap(1, 3)
        assertEquals("你最多可以选3个选项", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("包吃", "包住", "餐补"), selected())
    }

    @Test
    fun aSocialSecurityBundleReplacesWhatItHolds() {
        tap(1, 3)
        // Picking index 1 while index 3 of the same group is held replaces it, leaving only index
        // 1's name.
        tap(1, 1)
        assertEquals(listOf("包吃", "五险"), selected())
        tap(1, 3)
        assertEquals("已包含在五险中", ShadowToast.getTextOfLatestToast())
        // Index 2 combined with the held index 1 becomes the bundle at index 0, which replaces
        // index 1.
        tap(1, 2)
        assertEquals(listOf("包吃", "五险一金"), selected())
    }
}
