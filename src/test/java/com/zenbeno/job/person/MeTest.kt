/*
 * Exercises the personal screens end to end under Robolectric against the test server behind
 * AppTest: the Me tab, profile editing, phone, email, ID and password changes, reminder switches
 * with do-not-disturb, and the about screen's update check. Each test makes an account with
 * Me.newAccount, starts an activity and drives it. It then checks toasts, visible texts, the next
 * started activity, or the server's user record through Me.user. tearDown resets AppTest after
 * every test. Tests that change global state, the default time zone or the server's version,
 * restore it in a finally block.
 */
package com.zenbeno.job.person

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ComponentName
import android.view.View
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.toast
import com.zenbeno.job.AppTest.type
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.view.home.JobManageActivity
import com.zenbeno.job.mvp.view.login.CreateCompanyActivity
import com.zenbeno.job.mvp.view.person.*
import com.zenbeno.job.person.Me.opens
import com.zenbeno.job.person.Me.tapText
import com.zenbeno.job.person.Me.text
import com.zenbeno.job.person.Me.until
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MeTest {
    @After
    fun tearDown() = AppTest.reset()

    @Test
    fun meTabShowsTheProfileAndOpensItsEntries() {
        // A company account gives the company card a name to show.
        val phone = Me.newAccount(company = true)
        val main = AppTest.start(MainActivity::class.java)
        main.tap(R.id.tvMy)
        waitFor { main.text(R.id.tvAuth).isNotEmpty() }
        assertEquals("用户" + phone.substring(7), main.text(R.id.tvName))
        assertEquals("未认证", main.text(R.id.tvAuth))
        // A fresh account is expected to show a credit of 10.0 and the unverified label.
        assertEquals("10.0分", main.text(R.id.tvCredit))
        assertEquals("公司$phone", main.text(R.id.tvCompanyName))
        mapOf(R.id.cvCompany to MyCompanyActivity::class, R.id.cvEdit to EditInfoActivity::class, R.id.cvBalance to MyWalletActivity::class,
            R.id.cvJob to JobManageActivity::class, R.id.cvColleague to MyFellowActivity::class, R.id.cvCredit to MyCreditActivity::class,
            R.id.cvSet to SetActivity::class, R.id.cvHistory to HistoryActivity::class)
            .forEach { (id, cls) -> assertEquals(cls.java.name, main.opens(id)) }
    }

    @Test
    fun meTabWithoutCompanyAsksToBindOne() {
        Me.newAccount()
        val main = AppTest.start(MainActivity::class.java)
        main.tap(R.id.tvMy)
        waitFor { main.text(R.id.tvCompanyName).isNotEmpty() }
        assertEquals("请绑定你的公司", main.text(R.id.tvCompanyName))
        main.tap(R.id.cvCompany)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CreateCompanyActivity::class.java.name, next.component!!.className)
        // Without a company, the card opens CreateCompanyActivity with type extra 1 instead of the
        // company screen.
        assertEquals(1, next.getIntExtra("type", 0))
    }

    @Test
    fun editProfileChecksInOrderThenSaves() {
        val phone = Me.newAccount()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val edit = AppTest.start(EditInfoActivity::class.java)
        // Waiting for the loaded phone keeps later typing from racing the profile load.
        waitFor { edit.text(R.id.tvPhone) == phone }
        assertEquals("马上实名认证", edit.text(R.id.etCard))
        mapOf(R.id.cvPhone to ChangePhoneActivity::class, R.id.cvEmail to ChangeEmailActivity::class, R.id.cvCard to ChangeCardActivity::class)
            .forEach { (id, cls) -> assertEquals(cls.java.name, edit.opens(id)) }
        edit.tap(R.id.tvCommit)
        // Checks run in a fixed order: avatar first, then name, then gender; each failing one
        // stops the save with its own toast.
        assertEquals("请上传头像", toast())
        edit.type(R.id.etName, "孙主管")
        edit.tap(R.id.ivIcon)
        Me.popup().tapText("相册")
        Me.pickImage(edit)
        // Back from the picker: the resumed screen reloads the profile after the upload, keeping the typed name.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit)
        AppTest.settle()
        assertEquals("孙主管", edit.text(R.id.etName))
        edit.type(R.id.etName, "")
        edit.tap(R.id.tvCommit)
        assertEquals("请填写用户名", toast())
        edit.type(R.id.etName, "孙主管")
        edit.tap(R.id.tvCommit)
        assertEquals("请选择性别", toast())
        edit.tap(R.id.tvWoman)
        edit.tap(R.id.tvCommit)
        until("保存成功")
        val u = Me.user(phone)
        assertEquals("孙主管", u.nick_name)
        // Tapping tvWoman stores gender 2.
        assertEquals(2, u.gender)
        // The avatar value is the assertion message, so a failure shows what was stored.
        assertTrue(u.avatar, u.avatar.contains("/files/"))
    }

    @Test
    fun changePhoneWithSmsCode() {
        val phone = Me.newAccount()
        val screen = AppTest.start(ChangePhoneActivity::class.java)
        screen.tap(R.id.tvCode)
        assertEquals("手机号不能为空", toast())
        // Swapping the 137 prefix for 139 gives a new number that no other account here uses.
        val newPhone = "139" + phone.substring(3)
        screen.type(R.id.etPhone, newPhone)
        screen.tap(R.id.tvCode)
        // A countdown label ending in s shows the code request went through.
        waitFor { screen.text(R.id.tvCode).endsWith("s") }
        assertFalse(screen.findViewById<View>(R.id.tvSave).isEnabled)
        val code = AppTest.server.lastSmsCode(newPhone)!!
        // Adding one modulo a million always gives a different six-digit code, e.g. 999999 becomes
        // 000000.
        screen.type(R.id.etCode, "%06d".format((code.toInt() + 1) % 1000000))
        screen.tap(R.id.tvSave)
        until("验证码错误")
        screen.type(R.id.etCode, code)
        assertTrue(screen.findViewById<View>(R.id.tvSave).isEnabled)
        screen.tap(R.id.tvSave)
        until("电话修改成功")
        assertTrue(screen.isFinishing)
        // Looking the user up by the new phone proves the server record moved to it.
        assertEquals(newPhone, Me.user(newPhone).phone)
    }

    @Test
    fun changeEmail() {
        val phone = Me.newAccount()
        val screen = AppTest.start(ChangeEmailActivity::class.java)
        // Save stays disabled until an email is typed.
        assertFalse(screen.findViewById<View>(R.id.tvSave).isEnabled)
        screen.type(R.id.etEmail, "$phone@example.com")
        screen.tap(R.id.tvSave)
        until("邮箱修改成功")
        assertTrue(screen.isFinishing)
        assertEquals("$phone@example.com", Me.user(phone).email)
    }

    @Test
    fun realNameCheckPassesTheFaceCheck() {
        val phone = Me.newAccount()
        val screen = AppTest.start(ChangeCardActivity::class.java)
        screen.type(R.id.etName, "孙立")
        screen.type(R.id.etCard, "33010619900101123X")
        screen.tap(R.id.tvSave)
        until("身份证修改成功")
        assertTrue(screen.isFinishing)
        val u = Me.user(phone)
        // A passing check stores the name and ID number and sets auth_state to 2.
        assertEquals("孙立|33010619900101123X|2", "${u.real_name}|${u.id_number}|${u.auth_state}")
    }

    @Test
    fun changePasswordChecksTheOldOneThenTakesTheNewOneTwice() {
        val phone = Me.newAccount()
        val screen = AppTest.start(ChangePwActivity::class.java)
        // The new-password card stays hidden until the old password is accepted.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cvNew).visibility)
        screen.type(R.id.etOld, "654321")
        screen.tap(R.id.tvNext)
        // Me.newAccount registers every account with password 123456, so 654321 is wrong.
        until("密码错误")
        screen.type(R.id.etOld, "123456")
        screen.tap(R.id.tvNext)
        waitFor { screen.findViewById<View>(R.id.cvNew).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cvOld).visibility)
        screen.type(R.id.etPw, "abcdef")
        screen.type(R.id.etPwTwo, "abcdeg")
        screen.tap(R.id.tvSure)
        // A mismatch is caught on the screen before any request, so the toast is read at once.
        assertEquals("重复密码不一致", toast())
        screen.type(R.id.etPwTwo, "abcdef")
        screen.tap(R.id.tvSure)
        until("密码已重置")
        assertTrue(screen.isFinishing)
        assertEquals("abcdef", Me.user(phone).password)
    }

    @Test
    fun remindersSwitchImNoticesAndDoNotDisturb() {
        val phone = Me.newAccount()
        val screen = AppTest.start(RemindActivity::class.java)
        val im = screen.findViewById<View>(R.id.ivIm)
        val night = screen.findViewById<View>(R.id.ivNoDisturbing)
        // Loaded defaults: IM notices on, do-not-disturb off.
        waitFor { im.isSelected }
        assertFalse(night.isSelected)
        screen.tap(R.id.cvIm)
        waitFor { !im.isSelected }
        screen.tap(R.id.cvTime)
        waitFor { night.isSelected }
        // The switches are stored as 1 for on and 2 for off: IM off and do-not-disturb on give 2
        // and 1, on the server and in UserUtil alike.
        assertEquals("2 1", Me.user(phone).run { "$chat_push $chat_push_date" })
        assertEquals("2 1", "${UserUtil.chatPush()} ${UserUtil.chatPushDate()}")
        screen.tap(R.id.cvIm)
        screen.tap(R.id.cvTime)
        waitFor { im.isSelected && !night.isSelected }
        assertEquals("1 2", Me.user(phone).run { "$chat_push $chat_push_date" })
    }

    @Test
    fun doNotDisturbHoldsBackgroundNoticesAtNightOnly() {
        val phone = Me.newAccount()
        val app = RuntimeEnvironment.getApplication()
        val zone = TimeZone.getDefault()
        // A zone where it is now 23:xx, inside the 22:00-08:00 window.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The offset is chosen so local time lands in hour 23: at 05 UTC, (23 - 5 + 24) % 24 = 18,
        // so GMT+18:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+%02d:00".format((23 - utcHour + 24) % 24)))
        try {
            AppTest.server.call("app/user/personalData", UserUtil.token(), mapOf("chat_push_date" to "1"))
            // Logging in again makes the app read the do-not-disturb setting just written on the
            // server.
            AppTest.login(phone)
            AppTest.start(MainActivity::class.java)
            // Another app is put on top of the task list so the app counts as running in the
            // background.
            shadowOf(app.getSystemService(ActivityManager::class.java))
                .setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName("other.app", "other.app.Main") }))
            val id = AppTest.server.userId(phone).toString()
            AppTest.server.call("peer/message", null, mapOf("from" to "20001", "to" to id, "text" to "晚上好"))
            // The wait gives a held-back message time to post a notification, so later seeing only
            // the notice shows the night rule stopped the message.
            AppTest.settle(1500)
            // Turning do-not-disturb off before the notice lets it through.
            AppTest.server.call("app/user/personalData", UserUtil.token(), mapOf("chat_push_date" to "2"))
            AppTest.login(phone)
            AppTest.server.call("peer/notice", null, mapOf("to" to id, "type" to "22", "str" to "您收到10个抖才币"))
            val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
            waitFor { notices.size() > 0 }
            assertEquals(listOf("您收到10个抖才币"), notices.allNotifications.map { shadowOf(it).contentText.toString() })
            // The notice's content intent must carry FLAG_IMMUTABLE.
            assertTrue(shadowOf(notices.allNotifications[0].contentIntent).flags and android.app.PendingIntent.FLAG_IMMUTABLE != 0)
        } finally {
            // Restoring the default zone keeps the shifted clock out of later tests.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aboutShowsTheVersionAndChecksForUpdates() {
        AppTest.login()
        val set = AppTest.start(SetActivity::class.java)
        assertEquals(RemindActivity::class.java.name, set.opens(R.id.cvRemind))
        assertEquals(ChangePwActivity::class.java.name, set.opens(R.id.cvPw))
        set.tap(R.id.cvAbout)
        val about = AppTest.next(set)
        assertEquals("V1.0.0", about.text(R.id.tvVersion))
        about.tap(R.id.cvUpdate)
        // The server starts at version 1.0.0, so the first check reports no update.
        until("已经是最新版本")
        // Raising the server's version to code 2 makes the next check offer 1.1.0; the finally
        // block puts back code 1 for other tests.
        AppTest.server.call("peer/version", null, mapOf("v_code" to "2", "v_name" to "1.1.0"))
        try {
            about.tap(R.id.cvUpdate)
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            // The dialog title is expected to show the new version name.
            assertEquals("发现新版本V1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        } finally {
            AppTest.server.call("peer/version", null, mapOf("v_code" to "1", "v_name" to "1.0.0"))
        }
    }
}
