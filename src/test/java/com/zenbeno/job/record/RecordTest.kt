/*
 * Robolectric tests of the Records tab in MainActivity, logged in as the colleague whose server
 * records are keyed 10002:<candidate>. openRecords seeds candidate states through app/inviteState,
 * then opens the tab and waits for its pager. The helpers read each page's RecordListFragment
 * adapter by nick name, and stateOf reads invite_state, follow and arrival_date back from the
 * server after each UI action. The tests cover filtering by position, rejecting, deleting,
 * dialing, following, inviting with an arrival date, and the bulk tvAll actions.
 */
package com.zenbeno.job.record

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.popup
import com.zenbeno.job.AppTest.row
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.view.adapter.RecordListAdapter
import com.zenbeno.job.mvp.view.adapter.SelJobAdapter
import com.zenbeno.job.mvp.view.record.RecordFragment
import com.zenbeno.job.mvp.view.record.RecordListFragment
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/** Records of the colleague account (10002), whose own records the tests set up first. */
@RunWith(RobolectricTestRunner::class)
class RecordTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * Set by openRecords; any helper called before it throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    private lateinit var record: RecordFragment

    /** Logs in as the colleague, sets records through the server ([user] to [state] for [position]), opens the Records tab. */
    private fun openRecords(vararg states: Triple<Int, Int, Int>) {
        AppTest.locate(30.2084, 120.2119)
        AppTest.login("13800000001")
        // Each Triple is destructured as candidate id, invite_state and position_id, and all three
        // are sent as strings with an empty arrival_date.
        for ((user, state, position) in states) AppTest.server.call("app/inviteState", UserUtil.token(),
            mapOf("user_id" to "$user", "invite_state" to "$state", "position_id" to "$position", "arrival_date" to ""))
        main = AppTest.start(MainActivity::class.java)
        main.tap(R.id.tvRecord)
        // first throws NoSuchElementException if the tab has not added a RecordFragment.
        record = main.supportFragmentManager.fragments.first { it is RecordFragment } as RecordFragment
        waitFor { record.view!!.findViewById<ViewPager>(R.id.viewPager).adapter != null }
    }

    private fun <T : View> v(id: Int): T = record.requireView().findViewById(id)
    private fun show(page: Int) { v<ViewPager>(R.id.viewPager).currentItem = page }
    private fun page(i: Int) = (v<ViewPager>(R.id.viewPager).adapter as BaseFragmentPagerAdapter).getItem(i) as RecordListFragment
    /**
     * Gives an empty list while the page has no view, so a waitFor condition on a page not yet
     * shown is simply false instead of failing on recyclerView.
     */
    private fun names(i: Int) = page(i).view?.let { (page(i).recyclerView.adapter as RecordListAdapter).data.map { it.nick_name } } ?: emptyList()
    /**
     * Finds the row at the name's index in the adapter data, so adapter order and row order must
     * match.
     */
    private fun row(i: Int, name: String) = page(i).recyclerView.row(names(i).indexOf(name))
    /**
     * The !! fails when the server has no record for that candidate.
     */
    private fun stateOf(user: Int) = AppTest.server.read { st -> st.records["10002:$user"]!!.let { Triple(it.invite_state, it.follow, it.arrival_date) } }
    /**
     * Looks for the started intent on the activity first, then on the application.
     */
    private fun started(): Intent? = shadowOf(main).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Picks the job titled [title] (the first when null) in the open job list and confirms. */
    private fun pickJob(title: String? = null) {
        waitFor { popup<RecyclerView>(R.id.recyclerView) != null }
        val jobs = popup<RecyclerView>(R.id.recyclerView)!!
        // A null title takes row 0; a title not in the list gives index -1.
        jobs.row(if (title == null) 0 else (jobs.adapter as SelJobAdapter).data.indexOfFirst { it.title == title }).performClick()
        popup<TextView>(R.id.tvSure)!!.performClick()
    }

    private fun confirm(prompt: String) {
        assertEquals(prompt, popup<TextView>(R.id.tvContent)!!.text.toString())
        popup<TextView>(R.id.tvSure)!!.performClick()
    }

    @Test
    fun recordsListCandidatesByStateFilterByPositionAndActOnRows() {
        AppTest.login("13800000001")
        // Follows candidate 20001 for position 1 first, so page 0 shows its button as 取消关注.
        AppTest.server.call("app/follow", UserUtil.token(), mapOf("user_id" to "20001", "position_id" to "1"))
        openRecords(Triple(20002, 3, 2), Triple(20005, 3, 1))
        waitFor { "李明" in names(0) }
        assertEquals("取消关注", row(0, "李明").findViewById<TextView>(R.id.tvState).text.toString())

        v<ImageView>(R.id.ivJob).performClick()
        pickJob("UI设计师")
        // Filtering by UI设计师 drops the followed candidate from page 0.
        waitFor { page(0).loadLayout.layoutState != 1 && "李明" !in names(0) }
        show(2)
        waitFor { names(2) == listOf("王芳") }
        v<ImageView>(R.id.ivJob).performClick()
        pickJob("UI设计师") // picked already: this clears the filter
        waitFor { names(2).containsAll(listOf("王芳", "陈晨")) }

        // reject one pending candidate (not the first row), then delete them from the rejected list
        val name = names(2).drop(1).first { it == "王芳" || it == "陈晨" }
        val other = if (name == "王芳") "陈晨" else "王芳"
        row(2, name).findViewById<View>(R.id.tvState).performClick()
        confirm("确定淘汰TA吗？")
        waitFor { AppTest.toast() == "状态修改成功" }
        assertEquals(false, name in names(2))
        show(3)
        waitFor { name in names(3) }
        assertEquals("删除", row(3, name).findViewById<TextView>(R.id.tvState).text.toString())
        row(3, name).findViewById<View>(R.id.tvState).performClick()
        confirm("删除后不可恢复，确定删除TA吗？")
        waitFor { name !in names(3) }
        // A deleted candidate stays on the server with invite_state 5.
        assertEquals(5, stateOf(if (name == "王芳") 20002 else 20005).first)

        show(2)
        waitFor { other in names(2) }
        row(2, other).findViewById<View>(R.id.tvPhone).performClick()
        confirm("确定拨打TA的电话吗？")
        val dial = started()!!
        // The expected number depends on which of the two pending candidates is left.
        assertEquals(Intent.ACTION_DIAL to "tel:" + (if (other == "王芳") "13900000002" else "13900000005"), dial.action to dial.dataString)

        show(0)
        waitFor { "李明" in names(0) }
        val state = row(0, "李明").findViewById<TextView>(R.id.tvState)
        // Tapping 取消关注 unfollows at once and the follow flag turns false; following again first
        // needs a job picked, after which the flag turns true.
        state.performClick()
        waitFor { row(0, "李明").findViewById<TextView>(R.id.tvState).text.toString() == "关注" }
        assertEquals(false, stateOf(20001).second)
        row(0, "李明").findViewById<View>(R.id.tvState).performClick()
        pickJob()
        waitFor { row(0, "李明").findViewById<TextView>(R.id.tvState).text.toString() == "取消关注" }
        assertEquals(true, stateOf(20001).second)
    }

    @Test
    fun pendingCardInvitesToJoinOnADateAndBulkActionsEmptyTheLists() {
        openRecords(Triple(20002, 3, 2), Triple(20005, 3, 1))
        show(2)
        waitFor { names(2).containsAll(listOf("王芳", "陈晨")) }
        row(2, "陈晨").performClick()
        assertEquals("陈晨", popup<TextView>(R.id.tvName)!!.text.toString())
        assertEquals("Java开发工程师 15K-25K/月", popup<TextView>(R.id.tvJobTime)!!.text.toString() + " " + popup<TextView>(R.id.tvMoney)!!.text)
        // From the card, ivPhone leads to the job picker and then to the 选择入职时间 dialog; confirming
        // its default date sets invite_state 2, follow false and arrival today at 00:00, and the
        // candidate moves to page 1.
        popup<TextView>(R.id.ivPhone)!!.performClick()
        pickJob("Java开发工程师")
        waitFor { popup<TextView>(R.id.tvTitle)?.text?.toString() == "选择入职时间" }
        popup<TextView>(R.id.tvSure)!!.performClick()
        waitFor { AppTest.toast() == "状态修改成功" && "陈晨" !in names(2) }
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date()) + " 00:00"
        assertEquals(Triple(2, false, today), stateOf(20005))
        show(1)
        waitFor { "陈晨" in names(1) }
        assertEquals("到岗时间：$today", row(1, "陈晨").findViewById<TextView>(R.id.tvJobTime).text.toString())

        show(2)
        waitFor { "王芳" in names(2) }
        // tvAll is a bulk action labelled by page: on page 2 it rejects everyone (state 4), and on
        // page 3 it deletes everyone (state 5), each after its own confirm prompt.
        assertEquals("全部淘汰", v<TextView>(R.id.tvAll).text.toString())
        v<TextView>(R.id.tvAll).performClick()
        confirm("确定批量淘汰TA们吗？")
        waitFor { "王芳" !in names(2) }
        assertEquals(4, stateOf(20002).first)
        show(3)
        waitFor { "王芳" in names(3) }
        assertEquals("全部删除", v<TextView>(R.id.tvAll).text.toString())
        v<TextView>(R.id.tvAll).performClick()
        confirm("删除后不可恢复，确定清空TA们吗？")
        waitFor { "王芳" !in names(3) }
        assertEquals(5, stateOf(20002).first)
    }
}
