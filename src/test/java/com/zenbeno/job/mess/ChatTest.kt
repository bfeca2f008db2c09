/*
 * Drives the chat screen opened by Screens.openChat with a seeded candidate, logged in as 10001.
 * Each test checks what the server relayed to that candidate (sentTo), what the message list draws
 * and which activity a card or menu item starts. Popups are found through Screens and rows by
 * their text with row. AppTest.server.call pushes messages as if the candidate sent them. After
 * each test, open screens are closed and then AppTest.reset runs.
 */
package com.zenbeno.job.mess

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.veldalix.app.utils.UserUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.type
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.mess.Screens.popup
import com.zenbeno.job.mess.Screens.row
import com.zenbeno.job.mess.Screens.sentTo
import com.zenbeno.job.mess.Screens.tap
import com.zenbeno.job.mvp.view.home.JobDetailActivity
import com.zenbeno.job.mvp.view.home.PreImageActivity
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.mess.Screens.tapText
import com.zenbeno.job.mvp.view.mess.ReportActivity
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @After
    fun close() {
        Screens.closeAll()
        AppTest.reset()
    }

    /** J29: text, a quick phrase and a job card reach the relay; job and call-record cards are drawn; the job card opens its detail. */
    @Test
    fun sendTextPhraseAndJobCardThenCardsAreDrawn() {
        AppTest.login()
        val chat = Screens.openChat("20003", "张伟")
        // The text and phrase sends start only once the more button shows.
        waitFor { chat.findViewById<View>(R.id.timMore).visibility == View.VISIBLE }

        chat.type(R.id.timInput, "周三下午方便面试吗")
        chat.tap(R.id.timSend)
        // A send counts as done once some message relayed to 20003 contains the typed text.
        waitFor { sentTo("20003").any { it.contains("周三下午方便面试吗") } }

        chat.tap(R.id.timMore)
        // The phrase row is clicked only after the wait has found it, so the !! does not throw.
        waitFor { chat.findViewById<RecyclerView>(R.id.recycler)?.let { row(it, "请问您方便什么时候进行面试？") } != null }
        row(chat.findViewById(R.id.recycler), "请问您方便什么时候进行面试？")!!.performClick()
        waitFor { sentTo("20003").any { it.contains("请问您方便什么时候进行面试？") } }

        chat.tap(R.id.cvJob)
        waitFor { Screens.shown()?.contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.let { row(it, "Java开发工程师") } != null }
        row(popup().contentView.findViewById(R.id.recyclerView), "Java开发工程师")!!.performClick()
        popup().tap(R.id.tvSure)
        // The job card goes out as a message holding the job title and 职位.
        waitFor { sentTo("20003").any { it.contains("Java开发工程师") && it.contains("职位") } }

        val messages = chat.findViewById<RecyclerView>(R.id.timMessageLayout)
        waitFor { row(messages, "Java开发工程师") != null }
        // Clicking the drawn card opens the detail of job 1.
        row(messages, "Java开发工程师")!!.findViewById<View>(R.id.cvItem).performClick()
        val detail = shadowOf(chat).nextStartedActivity
        assertEquals(JobDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("id", -1))

        // A custom element with type 8 and endTime 01:05 is drawn as a call-record row reading
        // 通话时长01:05.
        AppTest.server.call("peer/message", null, mapOf("from" to "20003", "to" to "10001",
            "elem" to """[{"type":"Custom","data":"{\"type\":8,\"endTime\":\"01:05\"}","desc":"[通话结束]"}]"""))
        waitFor { row(messages, "通话时长01:05") != null }

        val urls = listOf("seed-c-20001.png", "seed-c-20002.png").map { AppTest.server.baseUrl() + "files/" + it }
        // A custom element whose imageUrl holds two URLs joined by a comma draws an image, and
        // clicking it opens the preview with both URLs in the same order.
        AppTest.server.call("peer/message", null, mapOf("from" to "20003", "to" to "10001",
            "elem" to """[{"type":"Custom","data":"{\"imageUrl\":\"${urls.joinToString(",")}\"}","desc":"[图片]"}]"""))
        waitFor { row(messages, "通话时长01:05") != null && messages.findViewById<View>(R.id.imageContent) != null }
        messages.findViewById<View>(R.id.imageContent).performClick()
        shadowOf(chat).nextStartedActivity.let {
            assertEquals(PreImageActivity::class.java.name, it.component!!.className)
            assertEquals(urls, it.getSerializableExtra("data"))
        }
    }

    /** J29: the menu pins the chat, blocks and unblocks the candidate, and opens the report. */
    @Test
    fun menuPinsBlocksUnblocksAndReports() {
        AppTest.login()
        val chat = Screens.openChat("20002", "王芳")
        chat.tap(R.id.ivRight)
        popup().tapText("聊天置顶")
        // Pinning is checked on the server's conversation record of 10001 with 20002.
        waitFor { AppTest.server.read { it.convs["10001"]?.get("20002")?.pinned } == true }

        chat.tap(R.id.ivRight)
        popup().tapText("不允许TA给你发信息")
        // Blocking shows the undo card, hides the input and adds 20002 to the blacklist of 10001;
        // undoing reverses both.
        waitFor { chat.findViewById<View>(R.id.cvRepeal).visibility == View.VISIBLE }
        assertEquals(View.GONE, chat.findViewById<View>(R.id.timInputLayout).visibility)
        assertTrue(AppTest.server.read { it.blacklists["10001"]!!.contains("20002") })
        chat.tap(R.id.tvRepeal)
        waitFor { chat.findViewById<View>(R.id.cvRepeal).visibility == View.GONE }
        assertFalse(AppTest.server.read { it.blacklists["10001"]!!.contains("20002") })

        chat.tap(R.id.ivRight)
        popup().tapText("举报")
        val report = shadowOf(chat).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        // The report screen gets the candidate id and type 1.
        assertEquals("20002", report.getStringExtra("id"))
        assertEquals(1, report.getIntExtra("type", -1))
    }

    /** J29: share the resume opens the share panel; a video call with a chosen job opens the TRTC room; an interview room queues the candidate. */
    @Test
    fun shareResumeVideoCallAndInterviewRoom() {
        AppTest.login()
        val chat = Screens.openChat("20004", "刘洋")
        chat.tap(R.id.cvTransmit)
        // The share panel is recognised by an entry reading 朋友圈 and is dismissed without sharing.
        waitFor { Screens.shown()?.let { Screens.withText(it.contentView, "朋友圈") } != null }
        popup().dismiss()

        chat.tap(R.id.cvVideo)
        popup().tap(R.id.tvCall)
        waitFor { Screens.shown()?.contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.let { row(it, "UI设计师") } != null }
        row(popup().contentView.findViewById(R.id.recyclerView), "UI设计师")!!.performClick()
        popup().tap(R.id.tvSure)
        // The room activity starts after the job is confirmed, so the test waits before taking the
        // intent.
        waitFor { shadowOf(chat).peekNextStartedActivity() != null }
        val room = shadowOf(chat).nextStartedActivity
        assertEquals(TRTCRoomActivity::class.java.name, room.component!!.className)
        // userId holds exactly one line-up entry, the candidate 20004; positionId is "2", and
        // roomId the last call room on the server.
        assertEquals(20004, (room.getSerializableExtra("userId") as List<*>).map { (it as InterviewBean.DataBean.LineUpBean).id }.single())
        assertEquals("2", room.getStringExtra("positionId"))
        assertEquals(AppTest.server.read { st -> st.rooms.values.last { it.call }.id }, room.getIntExtra("roomId", -1))

        // A non-call room from 2000-01-01 until one hour (3,600,000 ms) from now, so it is running
        // when the invite is sent.
        val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + 3600_000))
        AppTest.server.call("app/room/roomAddUpdate", UserUtil.token(), mapOf("start_date" to "2000-01-01 00:00:00", "end_date" to end, "position_id" to "2"))
        val roomId = AppTest.server.read { st -> st.rooms.values.last { !it.call }.id }
        chat.tap(R.id.cvVideo)
        popup().tap(R.id.tvInterview)
        waitFor { Screens.shown()?.contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.let { row(it, "的面试间I") } != null }
        row(popup().contentView.findViewById(R.id.recyclerView), "的面试间I")!!.performClick()
        popup().tap(R.id.tvSure)
        waitFor { AppTest.toast() == "邀请成功" }
        // Inviting adds the candidate to that room's line-up.
        assertTrue(AppTest.server.read { st -> st.rooms[roomId]!!.line_up.any { it.user_id == 20004 } })
    }

    /** J29 rule: before an interview the recruiter may send 3 messages, then the input locks. */
    @Test
    fun notInterviewedCandidateGetsAtMostThreeMessages() {
        AppTest.login()
        val chat = Screens.openChat("20001", "李明")
        val input = chat.findViewById<EditText>(R.id.timInput)
        // For a candidate not yet interviewed, the hint states the three-message limit and the
        // more button is hidden.
        waitFor { input.hint == "未面试者最多发送3条信息" }
        assertEquals(View.GONE, chat.findViewById<View>(R.id.timMore).visibility)
        var n = 0
        // Sends until the input is disabled; the count check fails on a fourth pass instead of
        // looping forever, and the looper moves on one second after each send.
        while (input.isEnabled) {
            assertTrue(++n <= 3)
            chat.type(R.id.timInput, "第${n}条消息")
            chat.tap(R.id.timSend)
            waitFor { sentTo("20001").any { it.contains("第${n}条消息") } }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // Exactly three messages reached the candidate, and send is disabled.
        assertEquals(3, sentTo("20001").size)
        assertFalse(chat.findViewById<View>(R.id.timSend).isEnabled)
    }
}
