package com.zenbeno.job.person

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.AppTest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import server.State
import java.io.File
import java.time.Duration

/** Accounts, lists, popups and pictures for the tests of the "Me" screens. */
internal object Me {
    private var next = 0

    /** Registers a new account (password 123456), with a company of its own if asked, and logs in with it. */
    fun newAccount(company: Boolean = false): String {
        val s = AppTest.server
        val phone = "13755%06d".format(++next)
        s.call("app/user/code", null, mapOf("phone" to phone))
        s.call("app/user/register", null, mapOf("phone" to phone, "password" to "123456", "code" to s.lastSmsCode(phone)!!))
        AppTest.login(phone)
        if (company) {
            s.call("app/company/companyAddUpdate", UserUtil.token(),
                mapOf("title" to "公司$phone", "industry" to "互联网", "scale" to "0-20人", "nature" to "民营企业"))
            AppTest.login(phone)
        }
        return phone
    }

    /** New accounts in one company: the first made it (and is logged in), the others joined it. */
    fun team(size: Int): List<String> {
        val others = (1 until size).map { newAccount() }
        val owner = newAccount(company = true)
        AppTest.server.read { st -> others.forEach { st.userByPhone(it).company_id = st.userByPhone(owner).company_id } }
        return listOf(owner) + others
    }

    /** Credits a recharge package's coins to the logged-in account, as a paid order would (only tests set coins: nothing pays). */
    fun recharge(packageId: String) = AppTest.server.read { st ->
        val u = st.users[st.tokens[UserUtil.token()]]!!
        val n = (st.seed.recharge.first { it["id"].toString() == packageId }["number"] as Number).toInt()
        u.balance += n
        u.total_in += n
        st.bill(u, 1, n, "充值")
    }

    /** The visible texts of each row of a list, once laid out. */
    fun RecyclerView.rows(): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return (0 until childCount).map { texts(getChildAt(it)) }.filter { it.isNotEmpty() }
    }

    /** Taps the row that starts with [text], after the list has been laid out. */
    fun RecyclerView.tapRow(text: String) = rows().indexOfFirst { it.startsWith(text) }.let { getChildAt(it).performClick() }

    fun texts(v: View): String = when {
        !v.isShown -> ""
        v is TextView -> v.text.toString()
        v is ViewGroup -> (0 until v.childCount).map { texts(v.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps [id] and names the activity it started. */
    fun Activity.opens(id: Int): String {
        AppTest.run { tap(id) }
        return shadowOf(this).nextStartedActivity.component!!.className
    }

    fun until(toast: String) = try {
        AppTest.waitFor { AppTest.toast() == toast }
    } catch (e: AssertionError) {
        throw AssertionError("waiting for \"$toast\", the last toast was \"${AppTest.toast()}\"")
    }

    fun user(phone: String): State.User = AppTest.server.read { it.userByPhone(phone) }

    fun popup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    fun popupShows(id: Int) = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        ?.run { isShowing && contentView.findViewById<View>(id) != null } == true

    fun PopupWindow.tap(id: Int) = contentView.findViewById<View>(id).performClick()

    fun PopupWindow.tapText(text: String) = find(contentView) { it is TextView && it.text.toString() == text }!!.performClick()

    private fun find(v: View, ok: (View) -> Boolean): View? =
        if (ok(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), ok) } }

    /** Answers the picker that [activity] started with an image file, as the gallery would, and waits for its upload. */
    fun pickImage(activity: Activity) {
        val stored = AppTest.server.read { it.files.size }
        val started = shadowOf(activity).nextStartedActivityForResult
        val file = File(activity.cacheDir, "pick.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppTest.waitFor { AppTest.server.read { it.files.size } > stored }
        AppTest.settle()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }
}
