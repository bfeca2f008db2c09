/*
 * Drives the common-phrases screen under Robolectric against the in-process server that AppTest
 * holds, and checks both what the screen shows and what the server stored. Each test logs in,
 * starts CommonActivity and acts through the popup that Screens.popup returns. The screen's
 * requests finish asynchronously, so results are polled with waitFor, and phrases reads the server
 * state directly to compare. AppTest.reset runs after every test.
 */
package com.zenbeno.job.mess

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.mess.Screens.popup
import com.zenbeno.job.mess.Screens.row
import com.zenbeno.job.mess.Screens.tap
import com.zenbeno.job.mess.Screens.text
import com.zenbeno.job.mvp.view.mess.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * Reads the titles of the user's phrases straight from the server state, so a user with no
     * entry yields an empty list.
     */
    private fun phrases(user: Int) = AppTest.server.read { st -> st.phrases[user].orEmpty().map { it["title"].toString() } }

    /**
     * The add and edit popups both take their text in etContent and confirm with tvSure, so one
     * helper serves both.
     */
    private fun write(text: String) {
        popup().contentView.findViewById<EditText>(R.id.etContent).setText(text)
        popup().tap(R.id.tvSure)
    }

    /** J30: add a phrase, edit it, delete it; a blank phrase is refused. */
    @Test
    fun addEditDeleteAndBlank() {
        AppTest.login()
        val screen = AppTest.start(CommonActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The counter is checked against the server's own count, not a fixed number, so the
        // phrases 10001 already has don't matter: with 3 stored, the label reads 添加(3/20) and then
        // 添加(4/20).
        val n = phrases(10001).size
        waitFor { screen.findViewById<TextView>(R.id.tvAdd).text == "添加($n/20)" }

        screen.tap(R.id.cvAdd)
        assertEquals("添加常用语", popup().text(R.id.tvTitle))
        write("周末也可以面试")
        waitFor { row(list, "周末也可以面试") != null }
        assertEquals("添加成功", AppTest.toast())
        assertEquals("添加(${n + 1}/20)", screen.findViewById<TextView>(R.id.tvAdd).text)

        row(list, "周末也可以面试")!!.findViewById<View>(R.id.ivEdit).performClick()
        assertEquals("编辑常用语", popup().text(R.id.tvTitle))
        // The edit popup opens prefilled, and its counter shows the seven characters of the phrase
        // against the limit of 50.
        assertEquals("7/50", popup().text(R.id.tvContent))
        write("周末也可以视频面试")
        waitFor { AppTest.toast() == "修改成功" }
        // Filtering on the prefix shows that the edit replaced the phrase rather than adding a
        // second one.
        assertEquals(listOf("周末也可以视频面试"), phrases(10001).filter { it.startsWith("周末") })
        row(list, "周末也可以视频面试")!!.findViewById<View>(R.id.ivDel).performClick()
        assertEquals("确定删除常用语吗?", popup().text(R.id.tvContent))
        popup().tap(R.id.tvSure)
        waitFor { AppTest.toast() == "删除成功" }
        assertEquals(null, row(list, "周末也可以视频面试"))
        assertEquals(n, phrases(10001).size)

        screen.tap(R.id.cvAdd)
        // The empty text is refused with a toast, and no request is needed for it, so the toast is
        // checked at once.
        write("")
        assertEquals("常用语不能为空", AppTest.toast())
    }

    /** J30 rule: at 20 phrases the add button is off and looks it. */
    @Test
    fun twentyPhrasesTurnAddOff() {
        AppTest.login("13800000001")
        // Fills 10002's list up to 20 through the server API, naming each phrase after the current
        // count so the titles differ; the condition re-reads the server on every pass, so an
        // account that already holds 20 gets none added.
        while (phrases(10002).size < 20) AppTest.server.call("search/languageAddUpdate", UserUtil.token(), mapOf("title" to "常用语${phrases(10002).size}"))
        val screen = AppTest.start(CommonActivity::class.java)
        waitFor { screen.findViewById<TextView>(R.id.tvAdd).text == "添加(20/20)" }
        val add = screen.findViewById<View>(R.id.cvAdd)
        assertFalse(add.isEnabled)
        // The disabled look is the grey solid colour of the button's GradientDrawable background;
        // the non-null assertion requires that a solid colour is set.
        assertEquals(0xFFC7C7C7.toInt(), (add.background as GradientDrawable).color!!.defaultColor)
    }
}
