/*
 * Checks under Robolectric that a tap on LoadLayout's empty or failed view starts a reload only
 * once a load listener is set. It also checks that showSucceed reveals the added content and hides
 * the loading view.
 */
package com.sylario.frame

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.sylario.frame.widget.loadlayout.LoadLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadLayoutTest {
    private val layout = LoadLayout(RuntimeEnvironment.getApplication())
    private val content = View(RuntimeEnvironment.getApplication())

    @Test
    fun failedAndEmptyPagesReloadOnTapOnlyWithAListener() {
        var loads = 0
        layout.addSuccessView(content)
        layout.showNoData()
        layout.noDataView!!.performClick()
        // With no listener set, the tap leaves the state at 4.
        assertEquals(4, layout.layoutState)
        // Sets the listener and switches to state 3, so the failed view's tap is tested with a
        // listener in place.
        layout.setOnLoadListener { loads++ }.setLayoutState(3)
        layout.failedView!!.performClick()
        assertEquals(1, loads)
        // The content stays hidden after the reload tap until showSucceed is called.
        assertEquals(View.GONE, content.visibility)
        layout.showSucceed()
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, layout.loadingView!!.visibility)
    }
}
