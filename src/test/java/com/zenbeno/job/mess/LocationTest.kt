/*
 * Follows one location message from chat to map and back under Robolectric. Location permissions
 * and a GPS fix are simulated, the chat opens through Screens.openChat, and the test moves through
 * LocationActivity and SearchAddressActivity. The activities here are built separately, so nothing
 * passes a finished child's result to its parent; returnResult does that by hand. After the test,
 * close destroys the opened screens before AppTest.reset.
 */
package com.zenbeno.job.mess

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.mess.Screens.popup
import com.zenbeno.job.mess.Screens.row
import com.zenbeno.job.mess.Screens.sentTo
import com.zenbeno.job.mess.Screens.tapText
import com.zenbeno.job.mvp.view.mess.LocationActivity
import com.zenbeno.job.mvp.view.mess.SearchAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    @After
    fun close() {
        Screens.closeAll()
        AppTest.reset()
    }

    /** Hands [child]'s result back to [parent], as Android does when the child finishes. */
    private fun returnResult(parent: Activity, child: Activity) {
        // A child that hasn't called finish may not have its result set yet, so the assert fails
        // early instead.
        assertTrue(child.isFinishing)
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** J32 with J29's location card: nearby places, search, pick, send; the card is drawn and offers navigation. */
    @Test
    fun pickANearbyPlaceAfterASearchAndSendIt() {
        val app = RuntimeEnvironment.getApplication()
        // Permissions and a fix stamped with the current time are in place before login and before
        // any screen opens, so the map screen finds them at start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.29; longitude = 120.21; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(here)
        AppTest.login()
        val chat = Screens.openChat("20002", "王芳")
        chat.tap(R.id.cvLocation)
        // AppTest.next returns the screen that chat started; the cast fails if some other screen
        // was started.
        val map = AppTest.next(chat) as LocationActivity
        val places = map.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { places.adapter!!.itemCount > 0 }
        // The nearby list must hold exactly ten places, with the named one marked selected once it
        // loads.
        assertEquals(10, places.adapter!!.itemCount)
        assertEquals(View.VISIBLE, row(places, "杭州东站")!!.findViewById<View>(R.id.ivSel).visibility)

        map.tap(R.id.ivRightLeft)
        val search = AppTest.next(map) as SearchAddressActivity
        val field = search.findViewById<EditText>(R.id.etAddress)
        field.requestFocus()
        // Both the view and the activity's shadow are given focus before the search action fires.
        shadowOf(search).setCurrentFocus(field)
        field.setText("广州")
        // Stands in for the keyboard's search key, which starts the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { row(found, "广州塔") != null }
        row(found, "广州塔")!!.performClick()
        // Tapping a result finishes the search screen, and its returned result must make the map
        // list select that place.
        returnResult(map, search)
        waitFor { row(places, "广州塔")?.findViewById<View>(R.id.ivSel)?.visibility == View.VISIBLE }

        // A different nearby place is chosen, then baseRightTv confirms; the map's result goes
        // back to the chat, which sends it.
        row(places, "天河体育中心")!!.performClick()
        map.tap(R.id.baseRightTv)
        returnResult(chat, map)
        // sentTo reads the relay's messages from 10001 to 20002; the element must name the place
        // and carry the location marker.
        waitFor { sentTo("20002").any { it.contains("天河体育中心") && it.contains("位置") } }

        val messages = chat.findViewById<RecyclerView>(R.id.timMessageLayout)
        // The card shows the address, and tapping cvItem offers navigation apps; with no map app
        // installed on the test device, a toast says so.
        waitFor { row(messages, "广东省广州市天河区天河路299号") != null }
        row(messages, "广东省广州市天河区天河路299号")!!.findViewById<View>(R.id.cvItem).performClick()
        popup().tapText("百度地图")
        assertEquals("您还未安装百度地图！", AppTest.toast())
    }
}
