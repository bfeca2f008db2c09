/*
 * Drives MainActivity under Robolectric: tab switching, an unread badge fed by a message relayed
 * through the test server, a notice popup that opens a job, exit on a second back, the home lists
 * of published jobs and interview rooms, and the redirect of an account without a company to
 * profile completion. Data is prepared with Home and AppTest.server calls before the screen
 * starts, and AppTest.reset runs after each test.
 */
package com.zenbeno.job.home

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.tencent.imsdk.TIMManager
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.settle
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.home.Home.tapText
import com.zenbeno.job.mvp.view.home.EditInterviewActivity
import com.zenbeno.job.mvp.view.home.JobDetailActivity
import com.zenbeno.job.mvp.view.home.ServiceActivity
import com.zenbeno.job.mvp.view.login.RegisterInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * Sends only a back key-down event through the activity's key dispatch.
     */
    private fun back(main: MainActivity) = main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun mainScreenSwitchesTabsCountsUnreadShowsNoticesAndExitsOnSecondBack() {
        AppTest.login()
        val main = AppTest.start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // Tab i is expected at page (i + 1) % 5: tvFind is page 1 through tvMy at 4, and tvHome,
        // tapped last, wraps to page 0; the tapped tab must also be selected.
        listOf(R.id.tvFind, R.id.tvRecord, R.id.tvMess, R.id.tvMy, R.id.tvHome).forEachIndexed { i, id ->
            main.tap(id)
            assertEquals((i + 1) % 5, pager.currentItem)
            assertTrue(main.findViewById<View>(id).isSelected)
        }

        // The IM login as 10001 must be done before a message to 10001 is relayed.
        waitFor { TIMManager.getInstance().loginUser == "10001" }
        AppTest.server.call("peer/message", null, mapOf("from" to "20002", "to" to "10001", "text" to "您好，想了解一下职位"))
        // The badge must equal the unread count the server reports for 10001, not a fixed number.
        val unread = JsonParser.parseString(AppTest.server.call("im/unread", null, mapOf("user" to "10001")))
            .asJsonObject["data"].asJsonObject["unread"].asInt
        val badge = main.findViewById<TextView>(R.id.tvUnRead)
        waitFor { badge.text.toString() == unread.toString() && badge.visibility == View.VISIBLE }

        // A type 21 notice for position 1 brings up a popup with its text, and its 查看 button opens
        // the detail of position 1.
        AppTest.server.call("peer/notice", null, mapOf("to" to "10001", "type" to "21", "str" to "您的职位已通过审核", "position_id" to "1"))
        waitFor { Home.popup().findViewById<TextView>(R.id.tvContent)?.text?.toString() == "您的职位已通过审核" }
        Home.popup().tapText("查看")
        Home.started(main).let {
            assertEquals(JobDetailActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("id", 0))
        }

        // The first back only shows a toast and keeps the activity; the second finishes it.
        back(main)
        assertEquals("再按一次退出程序", AppTest.toast())
        assertTrue(!main.isFinishing)
        back(main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeTabShowsUserPublishedJobsAndRoomsAndOpensThem() {
        val phone = Home.newAccount()
        val shown = Home.postJob(phone, "前台接待")
        // The second job is set to state 4 right after posting, so only the first shows in the
        // home list.
        Home.call(phone, "app/position/positionState", "ids" to Home.postJob(phone, "仓库管理").toString(), "state" to "4")
        // More rooms than the screen holds: the page scrolls to all of them.
        val days = (1..4).map { java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(System.currentTimeMillis() + it * 86_400_000L)) }
        // One room on each of the next four days, 86,400,000 ms apart, from 10:00 to 11:00, all
        // for the shown job; days[0] is tomorrow.
        for (d in days) Home.call(phone, "app/room/roomAddUpdate", "room_id" to "", "start_date" to "$d 10:00:00", "end_date" to "$d 11:00:00",
            "room_date" to "$d 10:00~11:00", "position_id" to "$shown")
        val day = days[0]
        AppTest.login(phone, "123456")
        val main = AppTest.start(MainActivity::class.java)
        val jobs = main.findViewById<RecyclerView>(R.id.jobRv)
        val rooms = main.findViewById<RecyclerView>(R.id.interviewRv)
        // Waits for the profile name, 用户 plus the phone from index 7 on, and for all four rooms
        // before checking rows.
        waitFor { main.findViewById<TextView>(R.id.tvName).text.toString() == "用户${phone.substring(7)}" && rooms.childCount == 4 }
        assertEquals(1, jobs.childCount)
        assertEquals("前台接待", jobs.getChildAt(0).findViewById<TextView>(R.id.tvJobName).text.toString())
        assertEquals("用户${phone.substring(7)}的面试间I", rooms.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("$day 10:00~11:00", rooms.getChildAt(0).findViewById<TextView>(R.id.tvTime).text.toString())

        // Reads the IM nickname the server holds for this user; the wait expects the user name
        // followed by 测试公司 and the phone in parentheses.
        val nick = { JsonParser.parseString(AppTest.server.call("im/profiles", null, mapOf("users" to "${AppTest.server.userId(phone)}")))
            .asJsonObject["data"].asJsonArray[0].asJsonObject["nick"].asString }
        waitFor { nick() == "用户${phone.substring(7)}(测试公司$phone)" }

        main.tap(R.id.ivService)
        assertEquals(ServiceActivity::class.java.name, Home.started(main).component!!.className)
        jobs.getChildAt(0).performClick()
        Home.started(main).let {
            assertEquals(JobDetailActivity::class.java.name, it.component!!.className)
            assertEquals(shown, it.getIntExtra("id", 0))
        }
        rooms.getChildAt(0).performClick()
        // The room click starts its activity later, so the test waits for a started intent before
        // reading it.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(EditInterviewActivity::class.java.name, Home.started(main).component!!.className)
    }

    @Test
    fun anIncompleteProfileIsSentToCompleteIt() {
        AppTest.login(Home.newAccount(company = false), "123456")
        val main = AppTest.start(MainActivity::class.java)
        // An account made without a company gets a toast and then the profile screen with type 1.
        waitFor { AppTest.toast() == "请先完善个人资料" }
        settle()
        Home.started(main).let {
            assertEquals(RegisterInfoActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("type", 0))
        }
    }
}
