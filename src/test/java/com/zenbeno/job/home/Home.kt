package com.zenbeno.job.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.zenbeno.job.AppTest
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the home-area tests share: accounts of their own, server calls as them, the popup on screen. */
object Home {
    private var next = System.nanoTime() % 90_000_000

    /** Registers a new phone (password 123456) with a company of its own; with [company] false, no real name either. */
    fun newAccount(company: Boolean = true): String {
        val phone = "136" + (next++).toString().padStart(8, '0')
        AppTest.server.call("app/user/code", null, mapOf("phone" to phone))
        AppTest.server.call("app/user/register", null, mapOf("phone" to phone, "password" to "123456", "code" to AppTest.server.lastSmsCode(phone)!!))
        if (company) {
            call(phone, "app/user/personalData", "real_name" to "孙测试", "id_number" to "330106199001010011")
            call(phone, "app/company/companyAddUpdate", "title" to "测试公司$phone", "industry" to "互联网", "scale" to "0-20人", "nature" to "民营企业")
        }
        return phone
    }

    /** Calls the server as [phone] would and answers the reply's data. */
    fun call(phone: String, path: String, vararg params: Pair<String, String>): com.google.gson.JsonElement {
        val login = AppTest.server.call("app/user/login", null, mapOf("type" to "1", "key" to phone, "password" to "123456"))
        val token = JsonParser.parseString(login).asJsonObject["data"].asJsonObject["token"].asString
        return JsonParser.parseString(AppTest.server.call(path, token, params.toMap())).asJsonObject.let { it["data"] ?: it }
    }

    /** Posts a job as [phone] and answers its id. */
    fun postJob(phone: String, title: String): Int {
        call(phone, "app/position/positionAdd", "id" to "", "title" to title, "salary_low" to "8", "salary_top" to "12", "education" to "本科",
            "work_exp" to "1-3年", "number" to "2", "address" to "浙江省-杭州市-西湖区", "details" to "负责日常工作，认真细致。")
        return AppTest.server.read { st -> st.positions.values.filter { it.title == title }.maxOf { it.id } }
    }

    /** The intent of the activity that [from] started last (without starting it). */
    fun started(from: android.app.Activity): android.content.Intent =
        shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The content of the popup window shown last. */
    fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView ?: View(RuntimeEnvironment.getApplication())

    /** Taps the view that shows [text] (or the clickable row or tag holding it). */
    fun View.tapText(text: String) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        var v: View = find(this, text) ?: throw AssertionError("no view shows $text")
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** Turns the wheel (tapping its rows as a person would) until [text] is the current row. */
    fun View.wheelTo(text: String) {
        repeat(60) {
            if (find(this, text) != null) return tapText(text)
            (this as android.view.ViewGroup).getChildAt(childCount - 1).performClick()
        }
        throw AssertionError("no row $text")
    }

    /** Starts what [from] asked for, lets [use] act on it, and hands its result back to [from], as Android would. */
    fun <T : Activity> result(from: Activity, use: (T) -> Unit) {
        val intent = shadowOf(from).peekNextStartedActivityForResult().intent
        @Suppress("UNCHECKED_CAST") val child = AppTest.next(from) as T
        use(child)
        assertTrue(child.isFinishing)
        shadowOf(from).receiveResult(intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }
}
