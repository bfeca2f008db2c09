/*
 * Drives the job screens under Robolectric against AppTest.server: posting a job through its
 * pickers and sub-screens, the description and highlight editors, the detail screen's pause,
 * publish and delete actions, the management tabs, the label chooser and the map picker. Tests
 * that need data make an account with Home.newAccount, post jobs through Home and log in before
 * starting a screen. Each test then checks both what the views show and what the server stored,
 * read through AppTest.server.read. Sub-screens opened for a result are driven inside Home.result
 * blocks.
 */
package com.zenbeno.job.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.type
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.bean.LabelTypeBean
import com.zenbeno.job.home.Home.tapText
import com.zenbeno.job.home.Home.wheelTo
import com.zenbeno.job.mvp.view.home.IssueJobActivity
import com.zenbeno.job.mvp.view.home.JobDescriptionActivity
import com.zenbeno.job.mvp.view.home.JobDetailActivity
import com.zenbeno.job.mvp.view.home.JobLightspotActivity
import com.zenbeno.job.mvp.view.home.JobManageActivity
import com.zenbeno.job.mvp.view.home.LabelActivity
import com.zenbeno.job.mvp.view.home.MapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * findViewById returns null for an id missing from the layout, and reading text then throws.
     */
    private fun text(v: android.app.Activity, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Picks the city from the located one and types the street, then saves: what a person does on the map screen. */
    private fun pickAddress(map: MapActivity, street: String) {
        // The city card must have a click listener before the tap, because a click on a view
        // without one has no effect and the dialog confirmed next would not be there.
        waitFor { map.findViewById<View>(R.id.cvCity).hasOnClickListeners() }
        map.tap(R.id.cvCity)
        // Confirms the newest dialog, the one the city tap opened, with the choice it already
        // holds; no wheel is moved.
        ShadowDialog.getLatestDialog().window!!.decorView.tapText("确定")
        map.type(R.id.etAddress, street)
        AppTest.settle()
        map.tap(R.id.baseRightTv)
    }

    @Test
    fun postAJobWithPickersDescriptionHighlightsAndPlace() {
        // Each run uses a fresh account with password 123456, logs in as it and sets the location
        // the map step starts from.
        val phone = Home.newAccount()
        AppTest.login(phone, "123456")
        AppTest.locate(30.2799, 120.1357)
        val issue = AppTest.start(IssueJobActivity::class.java)
        issue.type(R.id.etTitle, "门店店长")
        // Salary bounds are typed as plain numbers, and the stored salary_low and salary_top are
        // later compared as their toString forms, 9 and 14.
        issue.type(R.id.etSalaryLow, "9")
        issue.type(R.id.etSalaryTop, "14")
        issue.type(R.id.etAgeLow, "25")
        issue.type(R.id.etAgeTop, "40")
        issue.type(R.id.etNumber, "1")
        issue.tap(R.id.tvEducation)
        // The wheel is scrolled only once the popup has a wheelView.
        waitFor { Home.popup().findViewById<View>(R.id.wheelView) != null }
        Home.popup().findViewById<View>(R.id.wheelView).wheelTo("大专")
        Home.popup().findViewById<View>(R.id.tvSure).performClick()
        issue.tap(R.id.tvExp)
        // Waits for a popup titled 工作经验 while the field is still empty, so the wheel scrolled next
        // belongs to the new popup and not the education one just closed.
        waitFor { text(issue, R.id.tvExp).isEmpty() && Home.popup().findViewById<TextView>(R.id.tvTitle)?.text == "工作经验" }
        Home.popup().findViewById<View>(R.id.wheelView).wheelTo("3-5年")
        Home.popup().findViewById<View>(R.id.tvSure).performClick()
        issue.tap(R.id.tvDetail)
        Home.result<JobDescriptionActivity>(issue) {
            it.type(R.id.etContent, "负责门店日常运营与团队管理工作")
            it.tap(R.id.baseRightTv)
        }
        issue.tap(R.id.tvLight)
        Home.result<JobLightspotActivity>(issue) {
            // Highlight rows are filled after the screen starts, so the tap waits for at least one
            // row.
            waitFor { it.recyclerView.childCount > 0 }
            // Only 双休 is tapped, yet the form later shows 五险一金、双休, so 五险一金 is already chosen when
            // the screen opens.
            it.recyclerView.tapText("双休")
            it.tap(R.id.baseRightTv)
        }
        issue.tap(R.id.tvAddress)
        Home.result<MapActivity>(issue) { pickAddress(it, "文三路100号") }
        // On screen, highlights are joined with 、 and the address is the region and street in one
        // string; the server keeps them differently, as the final check shows.
        assertEquals("大专", text(issue, R.id.tvEducation))
        assertEquals("五险一金、双休", text(issue, R.id.tvLight))
        assertEquals("浙江省-杭州市-西湖区文三路100号", text(issue, R.id.tvAddress))

        issue.tap(R.id.tvIssue)
        // Publishing answers with a popup reading 发布成功; confirming it starts job management and
        // finishes the form.
        waitFor { Home.popup().findViewById<TextView>(R.id.tvContent)?.text == "发布成功" }
        Home.popup().findViewById<View>(R.id.tvSure).performClick()
        assertEquals(JobManageActivity::class.java.name, Home.started(issue).component!!.className)
        assertTrue(issue.isFinishing)
        // Takes the last position titled 门店店长 in the server's position map.
        val job = AppTest.server.read { st -> st.positions.values.last { it.title == "门店店长" } }
        // Stored forms: highlights joined by a comma, region and street in separate fields, and
        // state 2 right after publishing.
        assertEquals(listOf("9", "14", "大专", "3-5年", "1", "负责门店日常运营与团队管理工作", "五险一金,双休", "浙江省-杭州市-西湖区", "文三路100号", 2),
            listOf(job.salary_low.toString(), job.salary_top.toString(), job.education, job.work_exp, job.number, job.details,
                job.position_class, job.address, job.address_details, job.state))
        // Latitude need only be within 0.1 of the located 30.2799; longitude is not checked.
        assertEquals(30.2799, job.lat.toDouble(), 0.1)
    }

    @Test
    fun descriptionCountsAndWantsMoreThanTenCharacters() {
        // The existing content 原有描述 has four characters, so the counter starts at 4/5000.
        val desc = AppTest.start(JobDescriptionActivity::class.java, Intent().putExtra("content", "原有描述"))
        assertEquals("4/5000", text(desc, R.id.tvNum))
        // 招聘前台 has four characters, not more than ten, so saving is refused with a toast and the
        // screen stays open.
        desc.type(R.id.etContent, "招聘前台")
        desc.tap(R.id.baseRightTv)
        assertEquals("请输入多于10个字的职位描述", AppTest.toast())
        assertFalse(desc.isFinishing)
        // This text has thirteen characters: the counter reads 13/5000, and saving returns result
        // code 88 with the text under content.
        desc.type(R.id.etContent, "负责前台接待与来访登记工作")
        assertEquals("13/5000", text(desc, R.id.tvNum))
        desc.tap(R.id.baseRightTv)
        assertEquals(88, shadowOf(desc).resultCode)
        assertEquals("负责前台接待与来访登记工作", shadowOf(desc).resultIntent.getStringExtra("content"))
    }

    @Test
    fun highlightsKeepAtLeastOneAndReturnTheChosen() {
        val light = AppTest.start(JobLightspotActivity::class.java,
            Intent().putExtra("list", arrayListOf(LabelTypeBean.DataBean("包吃"))))
        val rows = light.recyclerView
        waitFor { rows.childCount > 0 }
        // Tapping 包吃, the only chosen highlight, would leave none, so it stays chosen and a toast
        // asks for at least one.
        rows.tapText("包吃")
        assertEquals("最少选择一个亮点", AppTest.toast())
        rows.tapText("年终奖")
        light.tap(R.id.baseRightTv)
        // Result code 99 returns the chosen highlights as a serialized list, the starting one
        // first and then the added one.
        assertEquals(99, shadowOf(light).resultCode)
        @Suppress("UNCHECKED_CAST")
        val list = shadowOf(light).resultIntent.getSerializableExtra("list") as List<LabelTypeBean.DataBean>
        assertEquals(listOf("包吃", "年终奖"), list.map { it.name })
    }

    @Test
    fun jobDetailPausesPublishesAndDeletesByState() {
        val phone = Home.newAccount()
        // Home.postJob returns the new position's id, used both to open the detail screen and to
        // read its state on the server.
        val id = Home.postJob(phone, "行政专员")
        AppTest.login(phone, "123456")
        // open starts a fresh detail screen and waits until it shows the job name; each confirmed
        // action below finishes the screen, so every step reopens it.
        fun open() = AppTest.start(JobDetailActivity::class.java, Intent().putExtra("id", id)).also { d ->
            waitFor { text(d, R.id.tvName) == "行政专员" }
        }
        // Taps an action, checks the popup's prompt, accepts it and waits for the screen to
        // finish; the id parameter here is a view id and shadows the job id.
        fun confirm(d: JobDetailActivity, id: Int, prompt: String) {
            d.tap(id)
            assertEquals(prompt, Home.popup().findViewById<TextView>(R.id.tvContent).text.toString())
            Home.popup().findViewById<View>(R.id.tvSure).performClick()
            waitFor { d.isFinishing }
        }
        // Null once the position is gone from the server's map.
        val state = { AppTest.server.read { st -> st.positions[id]?.state } }

        var detail = open()
        assertEquals("8K-12K/月", text(detail, R.id.tvMoney))
        assertEquals("2人", text(detail, R.id.tvNum))
        // A fresh job shows pause and hides publish, and pausing sets state 4.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tvStop).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvIssue).visibility)
        confirm(detail, R.id.tvStop, "确定暂停职位吗？")
        assertEquals("暂停成功", AppTest.toast())
        assertEquals(4, state())

        // A paused job shows publish, and publishing sets state 2 again.
        detail = open()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tvIssue).visibility)
        confirm(detail, R.id.tvIssue, "确定发布职位吗？")
        assertEquals("发布成功", AppTest.toast())
        assertEquals(2, state())

        // State 3 is set through the API directly; at that state the detail screen shows edit and
        // hides the control card.
        Home.call(phone, "app/position/positionState", "ids" to "$id", "state" to "3")
        detail = open()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tvEdit).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.cvControl).visibility)
        detail.tap(R.id.tvEdit)
        Home.started(detail).let {
            assertEquals(IssueJobActivity::class.java.name, it.component!!.className)
            assertEquals(id, it.getIntExtra("id", 0))
        }
        // Delete goes through the right-hand icon; afterwards the server has no position with this
        // id, so state() is null.
        confirm(detail, R.id.ivRight, "删除后不可恢复，确定删除职位吗？")
        assertEquals("删除成功", AppTest.toast())
        assertEquals(null, state())
    }

    @Test
    fun jobManagementListsByStateAndPausesAllThenHasNoneToPause() {
        val phone = Home.newAccount()
        Home.postJob(phone, "客服专员")
        Home.postJob(phone, "出纳")
        AppTest.login(phone, "123456")
        val manage = AppTest.start(JobManageActivity::class.java)
        // A lambda, so each call looks up the list on whatever page the pager shows at that
        // moment, including after a tab switch.
        val list = { manage.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).focusedList() }
        waitFor { list().jobNames().size == 2 }
        assertEquals("全部暂停", text(manage, R.id.tvAllStop))
        manage.tap(R.id.tvAllStop)
        assertEquals("确定暂停全部职位?", Home.popup().findViewById<TextView>(R.id.tvContent).text.toString())
        Home.popup().findViewById<View>(R.id.tvSure).performClick()
        // After pausing all, the default tab has no rows left, so a second tap finds nothing to
        // pause and only shows a toast.
        waitFor { AppTest.toast() == "职位状态更新成功" && list().jobNames().isEmpty() }
        manage.tap(R.id.tvAllStop)
        assertEquals("暂无可暂停职位", AppTest.toast())

        // The paused tab relabels the bulk button as 全部发布 and lists both jobs; clicking the first
        // row opens the job detail.
        manage.tap(R.id.tvStop)
        assertEquals("全部发布", text(manage, R.id.tvAllStop))
        waitFor { list().jobNames().toSet() == setOf("客服专员", "出纳") }
        list().getChildAt(0).performClick()
        assertEquals(JobDetailActivity::class.java.name, Home.started(manage).component!!.className)
    }

    @Test
    fun pendingTabListsTheRejectedJobWithItsReason() {
        // The default login account is expected to have exactly one pending job, 销售代表, whose row
        // shows the rejection reason.
        AppTest.login()
        val manage = AppTest.start(JobManageActivity::class.java)
        manage.tap(R.id.tvWait)
        val list = { manage.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).focusedList() }
        waitFor { list().jobNames() == listOf("销售代表") }
        assertEquals("不通过：职位描述不完整", list().getChildAt(0).findViewById<TextView>(R.id.tvState).text.toString())
    }

    /**
     * Rows without a tvJobName view are skipped, and only children attached to the RecyclerView
     * are counted.
     */
    private fun RecyclerView.jobNames() =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.tvJobName)?.text?.toString() }

    /**
     * Uses the fragment the adapter gives for the current page; requireView throws if that
     * fragment has no view.
     */
    private fun androidx.viewpager.widget.ViewPager.focusedList(): RecyclerView {
        val f = (adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(currentItem)
        return f.requireView().findViewById(R.id.baseRecyclerView)
    }

    @Test
    fun labelsAllowAtMostThreeAndWantOne() {
        AppTest.login()
        val label = AppTest.start(LabelActivity::class.java, Intent().putExtra("list", arrayListOf<String>()))
        val parents = label.findViewById<RecyclerView>(R.id.parentRecycler)
        val children = label.findViewById<RecyclerView>(R.id.childRecycler)
        waitFor { parents.childCount > 2 }
        // Confirming with nothing chosen is refused with a toast.
        label.tap(R.id.tvSure)
        assertEquals("请先选择条件", AppTest.toast())
        parents.tapText("技术")
        assertEquals(View.VISIBLE, label.findViewById<View>(R.id.cvChild).visibility)
        listOf("Java开发", "Android开发", "软件测试").forEach { children.tapText(it); AppTest.settle(0) }
        label.tap(R.id.tvCancel)
        // With three labels under 技术 already chosen, a fourth under 销售 is refused with a toast and
        // not added.
        parents.tapText("销售")
        children.tapText("客户经理")
        assertEquals("最多选择3个条件", AppTest.toast())
        label.tap(R.id.tvSure)
        // Result code 99 returns the three labels as a string list in the order they were tapped.
        assertEquals(99, shadowOf(label).resultCode)
        assertEquals(listOf("Java开发", "Android开发", "软件测试"), shadowOf(label).resultIntent.getStringArrayListExtra("list"))
    }

    @Test
    fun mapReturnsTheLocatedPlaceAndAddress() {
        AppTest.login()
        AppTest.locate(30.2440, 120.1490)
        // Type 3 gives the map screen the title 工作地点.
        val map = AppTest.start(MapActivity::class.java, Intent().putExtra("type", 3))
        assertEquals("工作地点", text(map, R.id.baseTitleTv))
        pickAddress(map, "龙井路1号")
        // The on-screen location drops the province, while the result's location extra keeps it.
        assertEquals("杭州市-西湖区", text(map, R.id.tvLocation))
        // Result code 100 carries location, street and coordinates, each coordinate within 0.05 of
        // the located point.
        assertEquals(100, shadowOf(map).resultCode)
        val data = shadowOf(map).resultIntent
        assertEquals("浙江省-杭州市-西湖区", data.getStringExtra("location"))
        assertEquals("龙井路1号", data.getStringExtra("address"))
        assertEquals(30.2440, data.getDoubleExtra("lat", 0.0), 0.05)
        assertEquals(120.1490, data.getDoubleExtra("lng", 0.0), 0.05)
    }
}
