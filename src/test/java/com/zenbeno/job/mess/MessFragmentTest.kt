package com.zenbeno.job.mess

import android.app.AlertDialog
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.MainActivity
import com.zenbeno.job.mess.Screens.popup
import com.zenbeno.job.mess.Screens.row
import com.zenbeno.job.mess.Screens.tap
import com.zenbeno.job.mess.Screens.text
import com.zenbeno.job.mvp.view.mess.ChatActivity
import com.zenbeno.job.R
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MessFragmentTest {
    @After
    fun tearDown() = AppTest.reset()

    private fun conv(peer: String) = AppTest.server.read { it.convs["10001"]?.get(peer) }

    /** J28: the candidate's message is listed; tap opens the chat; pin; clear the history; mark all read. */
    @Test
    fun conversationsListOpenPinClearAndReadAll() {
        AppTest.login()
        Screens.peerSays("20005", "您好，我想了解一下职位")
        val main = AppTest.start(MainActivity::class.java)
        main.tap(R.id.tvMess)
        val list = main.findViewById<ConversationListLayout>(com.tencent.qcloud.tim.uikit.R.id.timConversationList)
        waitFor { row(list, "您好，我想了解一下职位") != null }

        row(list, "您好，我想了解一下职位")!!.performClick()
        val chat = AppTest.next(main) as ChatActivity
        assertEquals("20005", (chat.intent.getSerializableExtra("userInfo") as ChatInfo).id)
        chat.finish()

        row(list, "您好，我想了解一下职位")!!.performLongClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor { conv("20005")?.pinned == true }

        Screens.peerSays("20004", "明天几点面试？")
        waitFor { row(list, "明天几点面试？") != null }
        main.tap(R.id.tvRead)
        assertEquals("确认全部设为已读?", popup().text(com.tencent.qcloud.tim.uikit.R.id.tvContent))
        popup().tap(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        waitFor { AppTest.server.call("im/unread", null, mapOf("user" to "10001")).contains("\"unread\":0") }

        row(list, "您好，我想了解一下职位")!!.performLongClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("确认清空TA的聊天记录吗?", popup().text(com.tencent.qcloud.tim.uikit.R.id.tvContent))
        popup().tap(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        waitFor { row(list, "您好，我想了解一下职位") == null && conv("20005")!!.clearedSeq > 0 }
        assertTrue(AppTest.server.call("im/history", null, mapOf("user" to "10001", "peer" to "20005")).contains("\"data\":[]"))
    }
}
