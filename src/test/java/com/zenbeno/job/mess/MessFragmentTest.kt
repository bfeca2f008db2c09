/*
 * Checks the messages tab's conversation list against the server's IM state under Robolectric. A
 * peer message is posted through Screens.peerSays before MainActivity opens, then the test opens
 * the chat, pins, marks all read and clears the history through the list's long-press menu and
 * popups. unread and conv read the server side so that each UI action is confirmed there too.
 * Screens.closeAll destroys the opened screens after the test, before AppTest.reset.
 */
package com.zenbeno.job.mess

import android.content.Intent
import android.view.View
import com.google.gson.JsonParser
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MessFragmentTest {
    @After
    fun close() {
        Screens.closeAll()
        AppTest.reset()
    }

    /**
     * Asks the server for 10001's conversations and returns the peer's unread count; first throws
     * if the peer has no conversation.
     */
    private fun unread(peer: String) = JsonParser.parseString(AppTest.server.call("im/conversations", null, mapOf("user" to "10001")))
        .asJsonObject["data"].asJsonArray.map { it.asJsonObject }.first { it["peer"].asString == peer }["unread"].asInt

    /**
     * Returns the server's record of 10001's conversation with the peer, or null if there is none.
     */
    private fun conv(peer: String) = AppTest.server.read { it.convs["10001"]?.get(peer) }

    /** J28: the candidate's message is listed; tap opens the chat; pin; clear the history; mark all read. */
    @Test
    fun conversationsListOpenPinClearAndReadAll() {
        AppTest.login()
        // The message is posted before MainActivity opens, so the list has it when it first loads.
        Screens.peerSays("20005", "您好，我想了解一下职位")
        // Opened through Screens so that closeAll destroys it, and its IM listeners, after the
        // test.
        val main = Screens.open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).get()
        main.tap(R.id.tvMess)
        val list = main.findViewById<ConversationListLayout>(com.tencent.qcloud.tim.uikit.R.id.timConversationList)
        waitFor { row(list, "您好，我想了解一下职位") != null }

        row(list, "您好，我想了解一下职位")!!.performClick()
        // The chat is built from the intent that main started; its userInfo ChatInfo must carry
        // the peer's id.
        val chat = Screens.open(ChatActivity::class.java, shadowOf(main).nextStartedActivity).get()
        assertEquals("20005", (chat.intent.getSerializableExtra("userInfo") as ChatInfo).id)

        row(list, "您好，我想了解一下职位")!!.performLongClick()
        // The long-press menu is an AlertDialog: item 0 pins the conversation here, and item 1
        // clears it further down.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor { conv("20005")?.pinned == true }

        // A second message arrives while the list is open, so the row and its unread badge must
        // appear live.
        Screens.peerSays("20004", "明天几点面试？")
        waitFor { row(list, "明天几点面试？")?.findViewById<View>(R.id.timUnread)?.visibility == View.VISIBLE }
        main.tap(R.id.tvRead)
        assertEquals("确认全部设为已读?", popup().text(com.tencent.qcloud.tim.uikit.R.id.tvContent))
        popup().tap(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        // Both the badge and the server's unread count for 20004 must drop, since marking all read
        // changes both.
        waitFor { row(list, "明天几点面试？")!!.findViewById<View>(R.id.timUnread).visibility == View.GONE && unread("20004") == 0 }

        row(list, "您好，我想了解一下职位")!!.performLongClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("确认清空TA的聊天记录吗?", popup().text(com.tencent.qcloud.tim.uikit.R.id.tvContent))
        popup().tap(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        // Clearing must remove the row and set the server's clearedSeq; the raw history reply is
        // then matched as an empty data array.
        waitFor { row(list, "您好，我想了解一下职位") == null && conv("20005")!!.clearedSeq > 0 }
        assertTrue(AppTest.server.call("im/history", null, mapOf("user" to "10001", "peer" to "20005")).contains("\"data\":[]"))
    }
}
