/*
 * Tests the employer's interview-room screens under Robolectric: creating a room in
 * IssueInterviewActivity, editing, republishing and closing one in EditInterviewActivity, and
 * running or being refused entry to a room in InInterviewActivity. company builds a fresh account
 * with a company, coin balance, job and colleague through Home and direct writes to server state.
 * room creates a room through the server API and returns its id. Pickers are driven in popups with
 * Home.tapText and wheelTo, and results are checked through toasts, started intents and the rooms
 * stored on the server.
 */
package com.zenbeno.job.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.home.Home.tapText
import com.zenbeno.job.home.Home.wheelTo
import com.zenbeno.job.mvp.view.home.EditInterviewActivity
import com.zenbeno.job.mvp.view.home.InInterviewActivity
import com.zenbeno.job.mvp.view.home.IssueInterviewActivity
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.mvp.view.person.SelColleagueActivity
import com.zenbeno.job.service.VideoConstents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InterviewRoomsTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * Date offset days from now as yyyy-MM-dd; the Long literal keeps the product from overflowing
     * Int, since 30 days is already 2,592,000,000 ms.
     */
    private fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + offset * 86_400_000L))
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Start then end time on the two hour-and-minute pickers. */
    private fun pickTime(a: Activity, from: String, to: String) {
        // Tapping the time field opens the picker; the loop sets and confirms it twice, first for
        // the start time and then for the end time.
        a.tap(R.id.tvTime)
        for (t in listOf(from, to)) {
            // For a time such as 10:00, the hour wheel turns to 10 (characters 0 to 1) and the
            // minute wheel to 00 (from index 3).
            Home.popup().findViewById<View>(R.id.hourView).wheelTo(t.substring(0, 2))
            Home.popup().findViewById<View>(R.id.minView).wheelTo(t.substring(3))
            Home.popup().findViewById<View>(R.id.tvSure).performClick()
        }
        // The field shows start~end as picked, even when the end comes before the start, which
        // only publishing rejects.
        assertEquals("$from~$to", text(a, R.id.tvTime))
    }

    private fun pickPosition(a: Activity, title: String) {
        a.tap(R.id.tvPosition)
        // Elvis binds tighter than >, so a list that is not there yet counts as zero rows.
        waitFor { Home.popup().findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 0 }
        Home.popup().findViewById<View>(R.id.recyclerView).tapText(title)
        Home.popup().findViewById<View>(R.id.tvSure).performClick()
        assertEquals(title, text(a, R.id.tvPosition))
    }

    /** An account with a company, [coins] coins, one job and a colleague; answers (phone, job id, colleague id). */
    private fun company(coins: Int): Triple<String, Int, Int> {
        val phone = Home.newAccount()
        val job = Home.postJob(phone, "安保主管")
        // The colleague account is registered without a company of its own.
        val colleague = AppTest.server.userId(Home.newAccount(company = false))
        AppTest.server.read { st ->
            val me = st.userByPhone(phone)
            // Coins are set directly in server state instead of being bought.
            me.balance = coins
            // Copying the owner's company_id onto the colleague makes it a member of that company,
            // so the colleague picker can list it.
            st.users[colleague]!!.company_id = me.company_id
        }
        return Triple(phone, job, colleague)
    }

    private fun room(phone: String, job: Int, start: String, end: String, hr: String = ""): Int {
        // start and end are yyyy-MM-dd HH:mm and get :00 seconds; room_date joins the start with
        // the end from index 11, so start D 14:00 and end D 15:00 give D 14:00~15:00.
        Home.call(phone, "app/room/roomAddUpdate", "room_id" to "", "start_date" to "$start:00", "end_date" to "$end:00",
            "room_date" to "$start~${end.substring(11)}", "position_id" to "$job", "hr_ids" to hr)
        // The new room is taken as the one with the highest id for this job.
        return AppTest.server.read { st -> st.rooms.values.filter { it.position_id == "$job" }.maxOf { it.id } }
    }

    @Test
    fun createARoomWithTimePositionColleagueAndCoins() {
        val (phone, job, colleague) = company(coins = 30)
        AppTest.login(phone, "123456")
        val issue = AppTest.start(IssueInterviewActivity::class.java, Intent().putExtra("date", day(1)))
        // Waits for the balance to load; with 30 coins the text offers about 30 minutes.
        waitFor { text(issue, R.id.tvBalance) == "抖才币余额：30，约可面试30分钟" }
        assertEquals(day(1), text(issue, R.id.tvDate))
        pickTime(issue, "10:00", "09:30")
        issue.tap(R.id.tvIssue)
        // An end time before the start time is rejected on publish with a toast.
        assertEquals("结束时间不能小于开始时间", AppTest.toast())
        pickTime(issue, "10:00", "11:30")
        pickPosition(issue, "安保主管")
        issue.tap(R.id.tvColleague)
        // Home.result opens the colleague picker, lets the block choose and go back, asserts the
        // picker is finishing and delivers its result to the issue screen.
        Home.result<SelColleagueActivity>(issue) {
            waitFor { it.recyclerView.childCount > 0 }
            // Colleague rows show 用户 plus the phone number from index 7 onward, so the label is
            // built the same way.
            it.recyclerView.tapText("用户" + AppTest.server.read { st -> st.users[colleague]!!.phone.substring(7) })
            it.tap(R.id.baseBackIv)
        }
        // The chosen colleague comes back as one entry in the colleague list.
        assertEquals(1, issue.findViewById<RecyclerView>(R.id.rvColleague).adapter!!.itemCount)
        issue.tap(R.id.tvIssue)
        waitFor { issue.isFinishing }
        assertEquals("发布成功", AppTest.toast())
        val room = AppTest.server.read { st -> st.rooms.values.last { it.position_id == "$job" } }
        // Stored times gain seconds, room_date keeps the picked range, and hr_ids holds the
        // colleague id alone.
        assertEquals(listOf("${day(1)} 10:00:00", "${day(1)} 11:30:00", "${day(1)} 10:00~11:30", "$colleague"),
            listOf(room.start_date, room.end_date, room.room_date, room.hr_ids))
    }

    @Test
    fun aRoomCannotStartInThePast() {
        AppTest.login()
        // A date of yesterday with a time range, both passed as extras, so publishing is refused
        // as expired and the screen stays open.
        val issue = AppTest.start(IssueInterviewActivity::class.java, Intent().putExtra("date", day(-1)).putExtra("time", "10:00~11:00"))
        issue.tap(R.id.tvIssue)
        assertEquals("该时间已过期,请重新选择", AppTest.toast())
        assertTrue(!issue.isFinishing)
    }

    @Test
    fun editARoomAndRepublishItThenCloseIt() {
        val (phone, job, colleague) = company(coins = 5)
        val other = Home.postJob(phone, "保洁主管")
        // The room is two days ahead and already has the colleague, so the edit screen loads all
        // three fields from the server.
        val id = room(phone, job, "${day(2)} 14:00", "${day(2)} 15:00", "$colleague")
        AppTest.login(phone, "123456")
        var edit = AppTest.start(EditInterviewActivity::class.java, Intent().putExtra("id", id))
        waitFor { text(edit, R.id.tvPosition) == "安保主管" }
        assertEquals(day(2), text(edit, R.id.tvDate))
        assertEquals("14:00~15:00", text(edit, R.id.tvTime))
        pickPosition(edit, "保洁主管")
        edit.tap(R.id.tvIssue)
        // Republishing asks for confirmation in a popup before anything is sent.
        assertEquals("确定重新发布吗？", Home.popup().findViewById<TextView>(R.id.tvContent).text.toString())
        Home.popup().findViewById<View>(R.id.tvSure).performClick()
        waitFor { edit.isFinishing }
        assertEquals("发布成功", AppTest.toast())
        // After republishing, the room holds the second job and keeps the same colleague.
        assertEquals("$other $colleague", AppTest.server.read { st -> st.rooms[id]!!.run { "$position_id $hr_ids" } })

        edit = AppTest.start(EditInterviewActivity::class.java, Intent().putExtra("id", id))
        // baseRightTv on the edit screen closes the room, again after a confirmation popup.
        edit.tap(R.id.baseRightTv)
        assertEquals("确定关闭面试间吗？", Home.popup().findViewById<TextView>(R.id.tvContent).text.toString())
        Home.popup().findViewById<View>(R.id.tvSure).performClick()
        waitFor { edit.isFinishing }
        assertEquals("关闭成功", AppTest.toast())
        assertEquals(4, AppTest.server.read { st -> st.rooms[id]!!.state })
    }

    @Test
    fun aRoomInProgressShowsItsQueueEntersTheCallAndCloses() {
        val (phone, job, _) = company(coins = 5)
        // A room that began ten minutes ago and ends in an hour, so it is in progress when opened.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(System.currentTimeMillis() - 600_000))
        val end = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(System.currentTimeMillis() + 3_600_000))
        val id = room(phone, job, now, end)
        // Two users are queued through the server API as the room's owner.
        listOf("20001", "20002").forEach { Home.call(phone, "app/room/roomUsersAdd", "user_id" to it, "room_id" to "$id") }
        AppTest.login(phone, "123456")
        // ShadowSettings makes canDrawOverlays report true before the room screen opens.
        ShadowSettings.setCanDrawOverlays(true)
        val room = AppTest.start(InInterviewActivity::class.java, Intent().putExtra("id", id))
        waitFor { text(room, R.id.tvName) == "李明" }
        assertEquals("正在面试...", text(room, R.id.baseTitleTv))
        // The current candidate is shown on the card, and the list below holds only the other
        // queued user.
        assertEquals("还有2人排队", text(room, R.id.tvNum))
        assertEquals(listOf("王芳"), room.findViewById<RecyclerView>(R.id.recyclerView).let { rv ->
            (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() } })
        room.tap(R.id.tvInterview)
        // Entering starts the call screen with the room id, the one-to-one interview call type and
        // the current candidate's nick name.
        Home.started(room).let {
            assertEquals(TRTCRoomActivity::class.java.name, it.component!!.className)
            assertEquals(id, it.getIntExtra("roomId", 0))
            assertEquals(VideoConstents.ONE_TO_ONE_VIDEO_INTERVIEW_CALL, it.getIntExtra("intoType", -1))
            assertEquals("李明", it.getStringExtra("nickName"))
        }

        room.tap(R.id.baseRightTv)
        // The title bar's right button opens a menu popup, and its 关闭面试间 entry leads to the
        // confirmation.
        Home.popup().tapText("关闭面试间")
        assertEquals("确定关闭面试间吗？", Home.popup().findViewById<TextView>(R.id.tvContent).text.toString())
        Home.popup().findViewById<View>(R.id.tvSure).performClick()
        waitFor { room.isFinishing }
        assertEquals("关闭成功", AppTest.toast())
        assertEquals(4, AppTest.server.read { st -> st.rooms[id]!!.state })
    }

    @Test
    fun anExpiredRoomCannotBeEntered() {
        val (phone, job, _) = company(coins = 5)
        val id = room(phone, job, "${day(1)} 10:00", "${day(1)} 11:00")
        Home.call(phone, "app/room/roomUsersAdd", "user_id" to "20003", "room_id" to "$id")
        // The room is made for tomorrow through the API, then its dates are moved to yesterday
        // directly in server state.
        AppTest.server.read { st -> st.rooms[id]!!.apply { start_date = "${day(-1)} 10:00:00"; end_date = "${day(-1)} 11:00:00" } }
        AppTest.login(phone, "123456")
        ShadowSettings.setCanDrawOverlays(true)
        val room = AppTest.start(InInterviewActivity::class.java, Intent().putExtra("id", id))
        // The title switches to 已结束 once the room loads with past dates.
        waitFor { text(room, R.id.baseTitleTv) == "已结束" }
        room.tap(R.id.tvInterview)
        assertEquals("面试间已过期", AppTest.toast())
        // Tapping enter on an expired room only shows a toast and starts no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(room).peekNextStartedActivity())
    }
}
