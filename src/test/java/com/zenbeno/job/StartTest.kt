/*
 * Checks where the splash screen leads under Robolectric. With no saved login, it opens the login
 * screen only after a delay. With a saved login, tapping tvHome opens the main screen at once, and
 * the delayed jump then starts nothing more.
 */
package com.zenbeno.job

import com.zenbeno.job.AppTest.settle
import com.zenbeno.job.mvp.view.login.LoginActivity
import com.zenbeno.job.mvp.view.login.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() = AppTest.reset()

    @Test
    fun splashOpensLoginWithoutASavedLogin() {
        val splash = AppTest.start(SplashActivity::class.java)
        settle(100)
        // Nothing has started after 100 ms, so the jump to login waits longer than that.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity())
        // Moving the main looper on by 1.5 s lets the delayed start fire.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
        assertEquals(LoginActivity::class.java, AppTest.next(splash).javaClass)
    }

    @Test
    fun splashOpensMainWithASavedLogin() {
        AppTest.login()
        val splash = AppTest.start(SplashActivity::class.java)
        splash.findViewById<android.view.View>(R.id.tvHome).performClick()
        settle(100)
        assertEquals(MainActivity::class.java, AppTest.next(splash).javaClass)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
        // No second activity follows once the delay would have passed.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity())
    }
}
