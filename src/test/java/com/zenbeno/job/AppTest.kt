package com.zenbeno.job

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sylario.frame.util.ActivityStackManager
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.bean.UserBean
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer

/**
 * The app against the stand-in server started once in this JVM: session, screens and waiting.
 */
object AppTest {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("api.base.url", it.baseUrl()) }
    }

    const val PHONE = "13800000000"
    const val PASSWORD = "123456"

    /** Saves a login as LoginActivity does, so screens start as for a logged-in user. */
    fun login(phone: String = PHONE, password: String = PASSWORD) {
        val json = server.call("app/user/login", null, mapOf("type" to "1", "key" to phone, "password" to password))
        UserUtil.setCurrentUser(Gson().fromJson(json, UserBean::class.java))
    }

    /** Runs the main looper until [done] holds, letting the IO threads answer in between. */
    fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        server
        // The app's activity stack outlives a test: drop what earlier tests left at its bottom.
        val stack = ActivityStackManager.getInstance()
        generateSequence { stack.firstActivity()?.takeIf { it.application !== RuntimeEnvironment.getApplication() } }.forEach(stack::exitActivity)
        val i = intent ?: Intent()
        i.setClass(RuntimeEnvironment.getApplication(), cls)
        return Robolectric.buildActivity(cls, i).setup().get()
    }

    /** The activity that [from] asked to start, started as Android would. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Activity.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /** The visible view with [id] (or, with id 0, the TextView reading [text]) in the topmost window having one: popups too. */
    fun shown(id: Int, text: String? = null): View? {
        fun find(v: View): View? = if (v.visibility != View.VISIBLE) null
            else if (if (id != 0) v.id == id else v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return WindowManagerGlobal.getInstance().windowViews.asReversed().firstNotNullOfOrNull { find(it) }
    }

    /** Waits for the screen to show the view with [id] (or [text]), then taps it. */
    fun tapShown(id: Int, text: String? = null) {
        waitFor { shown(id, text) != null }
        assertTrue(shown(id, text)!!.performClick())
    }

    /** True while a request's loading dialog is up. */
    fun loading() = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true

    /** Grants location and gives Android a last known fix at [lat],[lng] (the Baidu stand-in reads it). */
    fun locate(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    /** The popup windows now shown, oldest first. */
    fun popups(): List<View> {
        return WindowManagerGlobal.getInstance().windowViews.filter { it.javaClass.name.endsWith("PopupDecorView") }
    }

    /** The view [id] in the newest popup that has one. */
    fun <T : View> popup(id: Int): T? = popups().asReversed().firstNotNullOfOrNull { it.findViewById<T>(id) }

    /** Row [i] of a list, scrolled into view. */
    fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        settle(60)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Stops what a test left running in the background (IM polling, a call room), so it cannot reach the next test. */
    fun reset() {
        com.tencent.imsdk.TIMManager.getInstance().logout(null)
        com.tencent.trtc.TRTCCloud.destroySharedInstance()
    }
}
