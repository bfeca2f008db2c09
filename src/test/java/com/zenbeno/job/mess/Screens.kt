package com.zenbeno.job.mess

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import org.junit.Assert.assertTrue
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.job.AppTest
import com.zenbeno.job.mvp.view.mess.ChatActivity
import com.zenbeno.job.mvp.view.mess.CommonActivity
import com.zenbeno.job.util.ImUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Popups, lists and the other side, as the messages tests use them. */
object Screens {
    /** The popup window shown last (the app's dialogs are PopupWindows). */
    fun popup(): PopupWindow = shown()!!

    fun shown(): PopupWindow? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

    fun PopupWindow.tap(id: Int) = contentView.findViewById<View>(id).performClick()

    /** Taps the view of this popup that shows [text] (menu rows are built in code, without ids). */
    fun PopupWindow.tapText(text: String) = assertTrue(withText(contentView, text)!!.performClick())

    fun withText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { withText(v.getChildAt(it), text) }
        else -> null
    }

    fun PopupWindow.text(id: Int): String = contentView.findViewById<TextView>(id).text.toString()

    /** The row of [list] whose texts include [text], laid out as on screen (null if none). */
    fun row(list: RecyclerView, text: String): View? {
        repeat(2) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
        }
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).any { t -> t.contains(text) } }
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A candidate writes to the recruiter 10001 through the IM relay. */
    fun peerSays(from: String, text: String) {
        AppTest.server.call("peer/message", null, mapOf("from" to from, "to" to "10001", "text" to text))
    }

    /** Opens the chat with [id] from a screen of the app, as its callers do (ImUtil.sendMess logs in to IM first if needed). */
    fun openChat(id: String, name: String): ChatActivity {
        val host = open(CommonActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CommonActivity::class.java)).get()
        ImUtil.sendMess(host, id, name)
        AppTest.waitFor { shadowOf(host).peekNextStartedActivity() != null }
        return open(ChatActivity::class.java, shadowOf(host).nextStartedActivity).get()
    }

    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Starts [cls] with [intent] as Android would, to be closed by [closeAll]. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { screens += it }

    /** Destroys the screens a test opened, as Android does once they are left (their IM listeners go with them). */
    fun closeAll() {
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
    }

    /** The elements of the messages the recruiter 10001 sent to [peer], as the relay keeps them. */
    fun sentTo(peer: String): List<String> = AppTest.server.read { st -> st.msgs.filter { it.from == "10001" && it.to == peer }.map { it.elem } }
}
