/*
 * Exercises the report screen for a user: choosing a reason, the confirm popup, and the checks on
 * input. Each test logs in, opens ReportActivity with the reported id, and submits with
 * baseRightTv. reports reads what the server kept for that user, which shows whether the
 * submission stored it.
 */
package com.zenbeno.job.mess

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.type
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.mess.Screens.popup
import com.zenbeno.job.mess.Screens.row
import com.zenbeno.job.mess.Screens.tap
import com.zenbeno.job.mess.Screens.text
import com.zenbeno.job.mvp.view.mess.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * The screen takes the reported user's id and a type of 1 as extras.
     */
    private fun open(user: String) = AppTest.start(ReportActivity::class.java, Intent().putExtra("id", user).putExtra("type", 1))

    /**
     * user_id is matched against the string id, and each report's content is returned.
     */
    private fun reports(user: String) = AppTest.server.read { st -> st.reports.filter { it["user_id"] == user }.map { it["content"] } }

    /** J31: pick a reason, submit, confirm: the report is kept and the screen closes. */
    @Test
    fun reportAReason() {
        AppTest.login()
        val screen = open("20005")
        row(screen.findViewById(R.id.recyclerView), "广告")!!.performClick()
        // Submitting with a reason chosen asks for confirmation before anything is sent.
        screen.tap(R.id.baseRightTv)
        assertEquals("确定进行举报？", popup().text(R.id.tvContent))
        popup().tap(R.id.tvSure)
        // A successful report finishes the screen, so the wait ends there and the toast is checked
        // after.
        waitFor { screen.isFinishing }
        assertEquals("举报成功", AppTest.toast())
        assertTrue(reports("20005").contains("广告"))
    }

    /** J31 rules: no reason chosen; "其他" shows the text box, needs text and sends it. */
    @Test
    fun otherNeedsText() {
        AppTest.login()
        val screen = open("20004")
        // With nothing chosen, submitting shows a toast and no popup.
        screen.tap(R.id.baseRightTv)
        assertEquals("请选择举报内容", AppTest.toast())
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The text box stays hidden until the 其他 reason is chosen.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.etContent).visibility)
        row(list, "其他")!!.performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.etContent).visibility)
        screen.tap(R.id.baseRightTv)
        assertEquals("请填写举报内容", AppTest.toast())
        // The typed text is stored as the report's content, not the reason's label.
        screen.type(R.id.etContent, "索要押金")
        screen.tap(R.id.baseRightTv)
        popup().tap(R.id.tvSure)
        waitFor { screen.isFinishing }
        assertTrue(reports("20004").contains("索要押金"))
    }
}
