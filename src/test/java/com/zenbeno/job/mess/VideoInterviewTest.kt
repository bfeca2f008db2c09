package com.zenbeno.job.mess

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.mess.Screens.popup
import com.zenbeno.job.mess.Screens.row
import com.zenbeno.job.mess.Screens.sentTo
import com.zenbeno.job.mess.Screens.tap
import com.zenbeno.job.mess.Screens.text
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoInterviewTest {
    @After
    fun tearDown() = AppTest.reset()

    private fun balance() = AppTest.server.balance(AppTest.PHONE)

    private var ring: ShadowMediaPlayer? = null

    /** Calls [user] from the chat with a video call for [job], as the recruiter does, and opens the room (the device plays the ring). */
    private fun call(user: String, name: String, job: String): TRTCRoomActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> ring = shadow }
        AppTest.login()
        val chat = Screens.openChat(user, name)
        chat.tap(R.id.cvVideo)
        popup().tap(R.id.tvCall)
        waitFor { Screens.shown()?.contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.let { row(it, job) } != null }
        row(popup().contentView.findViewById(R.id.recyclerView), job)!!.performClick()
        popup().tap(R.id.tvSure)
        waitFor { shadowOf(chat).peekNextStartedActivity() != null }
        return AppTest.next(chat) as TRTCRoomActivity
    }

    private fun roomOf(room: TRTCRoomActivity) = "${room.intent.getIntExtra("roomId", 0)}10001"

    private fun ringing(user: String) = AppTest.server.call("peer/calls", null, mapOf("user" to user)).contains("ringing")

    /** J33: ring the candidate, who answers: in call with a timer and the minute's coin; hang up, pay, mark pending. */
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(room.findViewById<TextView>(R.id.tvTime).text.startsWith("00:01:"))
        waitFor { balance() == coins - 1 }

        room.tap(R.id.tvVoiceChat)
        waitFor { room.findViewById<View>(R.id.cvVoice).visibility == View.VISIBLE }
        assertEquals("切换视频通话", room.findViewById<TextView>(R.id.tvCallVoice).text)
        room.tap(R.id.tvMute)
        assertTrue(room.findViewById<View>(R.id.tvMute).isSelected)
        waitFor { AppTest.server.call("trtc/room", null, mapOf("room" to roomOf(room))).contains("\"user\":\"10001\",\"video\":false,\"audio\":false") }

        room.tap(R.id.tvBack)
        waitFor { Screens.shown()?.contentView?.findViewById<View>(R.id.cvWait) != null }
        assertEquals("本次消耗抖才币：1个， 耗时2分钟", Screens.popup().text(R.id.tvTitle))
        popup().tap(R.id.cvWait)
        waitFor { room.isFinishing }
        assertEquals(3, AppTest.server.read { it.records["10001:20005"]!!.invite_state })
        assertTrue(sentTo("20005").any { it.contains("通话结束") })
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
}
