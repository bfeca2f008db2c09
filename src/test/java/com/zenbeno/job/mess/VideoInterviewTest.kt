package com.zenbeno.job.mess

import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.tencent.imsdk.TIMManager
import com.zenbeno.job.mess.Screens.popup
import com.zenbeno.job.mess.Screens.row
import com.zenbeno.job.mess.Screens.sentTo
import com.zenbeno.job.mess.Screens.tap
import com.zenbeno.job.mess.Screens.text
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.trtc.widget.videolayout.TRTCVideoLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class VideoInterviewTest {
    @After
    fun close() {
        Screens.closeAll()
        AppTest.reset()
    }

    private fun balance() = AppTest.server.balance(AppTest.PHONE)

    private var ring: ShadowMediaPlayer? = null
    private lateinit var roomScreen: ActivityController<TRTCRoomActivity>

    private fun grant() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> ring = shadow }
        // The user allows what the app asks for: the permissions its manifest declares.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
    }

    /** Calls [user] from the chat with a video call for [job], as the recruiter does, and opens the room (the device plays the ring). */
    private fun call(user: String, name: String, job: String): TRTCRoomActivity {
        grant()
        AppTest.login()
        val chat = Screens.openChat(user, name)
        chat.tap(R.id.cvVideo)
        popup().tap(R.id.tvCall)
        waitFor { Screens.shown()?.contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.let { row(it, job) } != null }
        row(popup().contentView.findViewById(R.id.recyclerView), job)!!.performClick()
        popup().tap(R.id.tvSure)
        waitFor { shadowOf(chat).peekNextStartedActivity() != null }
        roomScreen = Screens.open(TRTCRoomActivity::class.java, shadowOf(chat).nextStartedActivity)
        return roomScreen.get()
    }

    private fun roomOf(room: TRTCRoomActivity) = "${room.intent.getIntExtra("roomId", 0)}10001"

    private fun ringing(user: String) = AppTest.server.call("peer/calls", null, mapOf("user" to user)).contains("ringing")

    /** The server counts [room]'s current call as begun [seconds] ago; a call that has ended keeps its length. */
    private fun callLasted(room: TRTCRoomActivity, seconds: Int) = AppTest.server.read { st ->
        val k = st.calls.last { it.trtc_room == roomOf(room) }
        val shift = System.currentTimeMillis() - seconds * 1000L - k.answered
        k.answered += shift
        if (k.left > 0) k.left += shift
    }

    /** J33: ring the candidate, who answers: in call with a timer that goes on across their video changes, and the minute's coins; hang up at 2:00: the time stops, two minutes paid and in the history (J42); mark pending. */
    @Test
    fun callAnswerHangUpAndMarkPending() {
        val room = call("20005", "陈晨", "Java开发工程师")
        assertEquals("陈晨", room.findViewById<TextView>(R.id.tvToName).text)
        waitFor { ringing("20005") }
        assertEquals(ShadowMediaPlayer.State.STARTED, ring!!.state)
        waitFor { sentTo("20005").any { it.contains("邀请通话") } }

        val coins = balance()
        AppTest.server.call("peer/answer", null, mapOf("user" to "20005"))
        waitFor { room.findViewById<View>(R.id.cvVideo).visibility == View.VISIBLE }
        assertEquals(View.GONE, room.findViewById<View>(R.id.cvCallIn).visibility)
        assertEquals(ShadowMediaPlayer.State.STOPPED, ring!!.state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        val picture = { room.findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout).findCloudViewView("20005", 0)!!.visibility }
        for (video in listOf(false, true)) { // the candidate switches to voice and back
            AppTest.server.call("trtc/state", null, mapOf("room" to roomOf(room), "user" to "20005", "video" to "$video"))
            waitFor { picture() == if (video) View.VISIBLE else View.INVISIBLE }
        }
        assertEquals("00:00:32", room.findViewById<TextView>(R.id.tvTime).text)
        Screens.peerSays("20005", "听得清吗") // a chat line during the call stays in the chat
        waitFor { com.tencent.imsdk.TIMManager.getInstance().getConversation(com.tencent.imsdk.TIMConversationType.C2C, "20005")
            .messages.any { (it.getElement(0) as? com.tencent.imsdk.TIMTextElem)?.text == "听得清吗" } }
        callLasted(room, 70)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitFor { balance() == coins - 2 }

        room.tap(R.id.tvVoiceChat)
        waitFor { room.findViewById<View>(R.id.cvVoice).visibility == View.VISIBLE }
        assertEquals("切换视频通话", room.findViewById<TextView>(R.id.tvCallVoice).text)
        room.tap(R.id.tvMute)
        assertTrue(room.findViewById<View>(R.id.tvMute).isSelected)
        waitFor { AppTest.server.call("trtc/room", null, mapOf("room" to roomOf(room))).contains("\"user\":\"10001\",\"video\":false,\"audio\":false") }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58))
        assertEquals("00:02:00", room.findViewById<TextView>(R.id.tvTime).text)
        callLasted(room, 100)
        room.tap(R.id.tvBack)
        waitFor { Screens.shown()?.contentView?.findViewById<View>(R.id.cvWait) != null }
        assertEquals("本次消耗抖才币：2个， 耗时2分钟", Screens.popup().text(R.id.tvTitle))
        callLasted(room, 125) // the dialog stays open a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AppTest.settle(1000)
        assertEquals("00:02:00", room.findViewById<TextView>(R.id.tvTime).text)
        assertEquals(coins - 2, balance())
        popup().tap(R.id.cvWait)
        waitFor { room.isFinishing }
        assertEquals(3, AppTest.server.read { it.records["10001:20005"]!!.invite_state })
        assertTrue(sentTo("20005").any { it.contains("通话结束") && it.contains("02:00") })
        assertEquals(listOf(2, 2), AppTest.server.read { st -> st.history[10001]!!.first().let { listOf(it["minute"], it["number"]) } })
    }

    /** J33: the recruiter cancels while it rings: the candidate gets one cancel message and the call ends. */
    @Test
    fun cancelWhileRinging() {
        val room = call("20003", "张伟", "Java开发工程师")
        waitFor { ringing("20003") }
        room.tap(R.id.tvCallInBack)
        waitFor { room.isFinishing }
        AppTest.settle(1500)
        assertEquals(1, sentTo("20003").count { it.contains("取消通话") })
        assertFalse(ringing("20003"))
    }

    /** J33: nobody answers in 2 minutes: the candidate gets a missed-call message and the room closes. */
    @Test
    fun noAnswerInTwoMinutes() {
        val room = call("20002", "王芳", "UI设计师")
        waitFor { ringing("20002") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119))
        assertFalse(room.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { room.isFinishing && !ringing("20002") }
        assertEquals("无人接听", AppTest.toast())
        waitFor { sentTo("20002").any { it.contains("通话未接听") } }
    }

    /** Opens an interview room with [users] queued from the running app (IM logged in), as InInterviewActivity does for the first of them. */
    private fun interviewRoom(vararg users: String): TRTCRoomActivity {
        grant()
        AppTest.login()
        Screens.open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        waitFor { TIMManager.getInstance().loginUser == "10001" }
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        AppTest.server.call("app/room/roomAddUpdate", UserUtil.token(), mapOf("start_date" to "$day 00:00:00", "end_date" to "$day 23:59:59", "position_id" to "1"))
        val roomId = AppTest.server.read { st -> st.rooms.values.last { !it.call && it.user_id == 10001 }.id }
        for (u in users) AppTest.server.call("app/room/roomUsersAdd", UserUtil.token(), mapOf("user_id" to u, "room_id" to "$roomId", "type" to "2"))
        val queue = Gson().fromJson(AppTest.server.call("app/room/roomById", UserUtil.token(), mapOf("room_id" to "$roomId")), InterviewBean::class.java).data.line_up
        return Screens.open(TRTCRoomActivity::class.java, Intent(RuntimeEnvironment.getApplication(), TRTCRoomActivity::class.java).putExtra("icon", queue[0].avatar).putExtra("nickName", queue[0].nick_name)
            .putExtra("positionId", queue[0].position_id).putExtra("positionName", queue[0].position_title).putExtra("userId", queue)
            .putExtra("roomId", roomId).putExtra("intoType", VideoConstents.ONE_TO_ONE_VIDEO_INTERVIEW_CALL)).get()
    }

    /** Answers [user]'s ringing call and talks a minute, then the recruiter (or [user]) hangs up: the cost dialog shows. */
    private fun talkAndHangUp(room: TRTCRoomActivity, user: String, byCandidate: Boolean = false) {
        waitFor { ringing(user) }
        AppTest.server.call("peer/answer", null, mapOf("user" to user))
        waitFor { room.findViewById<View>(R.id.cvVideo).visibility == View.VISIBLE && room.findViewById<TextView>(R.id.tvToName).text == AppTest.server.read { it.users[user.toInt()]!!.nick_name } }
        waitFor { room.findViewById<TextView>(R.id.tvTime).text == "00:00:02" } // this call's ticker has started (its first tick)
        callLasted(room, 70)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        waitFor { AppTest.server.read { st -> st.calls.last { it.user == user.toInt() }.consumed } > 0 } // the minute's deduction
        if (byCandidate) AppTest.server.call("peer/hangup", null, mapOf("user" to user)) else room.tap(R.id.tvBack)
        waitFor { Screens.shown()?.contentView?.findViewById<View>(R.id.tvEntry) != null }
    }

    /** J33: hire the first candidate with a start date, the next in the queue is rung; they hang up, the call's time stands; reject them; the queue is empty. */
    @Test
    fun hireThenNextInQueueThenReject() {
        val room = interviewRoom("20003", "20004")
        talkAndHangUp(room, "20003")
        popup().tap(R.id.tvEntry)
        assertEquals("选择入职时间", popup().text(R.id.tvTitle))
        popup().tap(R.id.tvSure)
        waitFor { ringing("20004") }
        val hired = AppTest.server.read { it.records["10001:20003"]!! }
        assertEquals(2, hired.invite_state)
        assertTrue(hired.arrival_date.isNotEmpty())

        talkAndHangUp(room, "20004", byCandidate = true)
        assertEquals("本次消耗抖才币：2个， 耗时2分钟", popup().text(R.id.tvTitle))
        val ended = room.findViewById<TextView>(R.id.tvTime).text.substring(3)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the call's time stands while the dialog is open
        popup().tap(R.id.tvOut)
        waitFor { room.isFinishing }
        assertEquals(4, AppTest.server.read { it.records["10001:20004"]!!.invite_state })
        assertTrue(sentTo("20004").any { it.contains("通话结束") && it.contains(ended) })
        assertEquals("队列中暂无求职者", AppTest.toast())
    }

    /** J33: in a call the mini window floats the remote video and its tap brings the room back; a report closes the interview. */
    @Test
    fun miniWindowThenReportClosesTheInterview() {
        val room = call("20004", "刘洋", "UI设计师")
        waitFor { ringing("20004") }
        AppTest.server.call("peer/answer", null, mapOf("user" to "20004"))
        waitFor { room.findViewById<View>(R.id.cvVideo).visibility == View.VISIBLE }

        ShadowSettings.setCanDrawOverlays(true)
        System.setProperty("robolectric.bindRealServices", "true")
        try {
            room.tap(R.id.ivMini)
            roomScreen.pause().stop()
        } finally {
            System.clearProperty("robolectric.bindRealServices")
        }
        waitFor { VideoConstents.isShowFloatWindow }
        val video = VideoConstents.mVideoViewLayout!!.remoteVideoView()!!
        (video.parent as View).performClick()
        assertEquals(TRTCRoomActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        roomScreen.restart().start().resume()
        waitFor { !VideoConstents.isShowFloatWindow && video.parent != null && VideoConstents.mVideoViewLayout == null }

        report(room)
        waitFor { room.isFinishing }
        assertTrue(AppTest.server.read { st -> st.reports.any { it["user_id"] == "20004" && it["roomId"] == room.intent.getIntExtra("roomId", 0).toString() } })
        assertFalse(AppTest.server.call("peer/calls", null, mapOf("user" to "20004")).contains("connected"))
    }

    /** Reports the candidate in call from the room, as the recruiter does, and hands the report's result back to the room. */
    private fun report(room: TRTCRoomActivity) {
        room.tap(R.id.tvReport)
        assertEquals("确定进行举报并关闭面试吗？", popup().text(R.id.tvContent))
        popup().tap(R.id.tvSure)
        val report = AppTest.next(room)
        row(report.findViewById(R.id.recyclerView), "骚扰")!!.performClick()
        report.tap(R.id.baseRightTv)
        popup().tap(R.id.tvSure)
        waitFor { report.isFinishing }
        shadowOf(room).receiveResult(report.intent, shadowOf(report).resultCode, shadowOf(report).resultIntent)
    }

    /** J33: a report with others queued: the next is rung as after a hang-up; the reported one's leaving is no hang-up of theirs. */
    @Test
    fun reportWithOthersQueuedCallsTheNext() {
        val room = interviewRoom("20004", "20002")
        waitFor { ringing("20004") }
        AppTest.server.call("peer/answer", null, mapOf("user" to "20004"))
        waitFor { room.findViewById<View>(R.id.cvVideo).visibility == View.VISIBLE }
        report(room)
        waitFor { ringing("20002") }
        AppTest.settle(2500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        AppTest.settle(1000)
        assertFalse(room.isFinishing)
        assertTrue(ringing("20002"))
    }
}
