/*
 * Covers login by password and SMS code, registration, password reset, profile and company setup,
 * the agreement page and logout under Robolectric. Each test checks the next started activity and
 * the records AppTest.server keeps. Fresh accounts are made on the server by requesting an SMS
 * code and registering with the last code it issued. A picture pick is answered with a small cache
 * file as the picker's result, and the upload is compared byte for byte with the file the server
 * stored.
 */
package com.zenbeno.job.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.loading
import com.zenbeno.job.AppTest.server
import com.zenbeno.job.AppTest.shown
import com.zenbeno.job.AppTest.start
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.tapShown
import com.zenbeno.job.AppTest.toast
import com.zenbeno.job.AppTest.type
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.view.home.MapActivity
import com.zenbeno.job.mvp.view.login.AgreementActivity
import com.zenbeno.job.mvp.view.login.CreateCompanyActivity
import com.zenbeno.job.mvp.view.login.FindPwActivity
import com.zenbeno.job.mvp.view.login.LoginActivity
import com.zenbeno.job.mvp.view.login.RegisterActivity
import com.zenbeno.job.mvp.view.login.RegisterInfoActivity
import com.zenbeno.job.mvp.view.person.EditCompanyIntroActivity
import com.zenbeno.job.mvp.view.person.SetActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @After
    fun tearDown() = AppTest.reset()

    companion object {
        // Lives in the companion, so it keeps rising across test methods in a run and no two
        // newPhone calls in that run give the same number.
        private var n = 0
    }

    /**
     * 13760 followed by the counter padded to six digits: the first call gives 13760000001; from
     * 1000000 on, the number is longer than eleven digits.
     */
    private fun newPhone() = "13760%06d".format(++n)

    /** A new account on the server (password 123456), logged in when [login]. */
    private fun newAccount(login: Boolean = true): String {
        val phone = newPhone()
        // Registering needs the code the server last issued for this phone, so the code request
        // comes first.
        server.call("app/user/code", null, mapOf("phone" to phone))
        server.call("app/user/register", null, mapOf("phone" to phone, "password" to "123456", "code" to server.lastSmsCode(phone)))
        if (login) AppTest.login(phone)
        return phone
    }

    /**
     * Takes the next started intent off the shadow's queue; the !! throws when nothing was started
     * or the intent has no component.
     */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity.component!!.className

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Picks a picture in the system picker that [a] opened for request 188; returns its bytes. */
    private fun pickPicture(a: Activity): ByteArray {
        // The screen must have asked for a picker with request code 188; the test answers that
        // request itself.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(188, pick.requestCode)
        // Writes four bytes to pick.png in the cache directory and returns its Uri with RESULT_OK.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pick.png").apply { writeBytes(byteArrayOf(7, 1, 2, 3)) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Returns the bytes only after loading ends, for comparison with the stored upload.
        waitFor { !loading() }
        return file.readBytes()
    }

    /**
     * Finds the upload by the URL's last path segment; null when the server has no such file.
     */
    private fun uploaded(url: String) = server.read { it.files[url.substringAfterLast('/')] }

    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    @Test
    fun logInWithPassword() {
        val login = start(LoginActivity::class.java)
        login.tap(R.id.tvAccountLogin)
        login.type(R.id.etPhoneEmail, AppTest.PHONE)
        login.type(R.id.etPassWord, AppTest.PASSWORD)
        login.tap(R.id.tvLogin)
        waitFor { UserUtil.isLogin }
        assertEquals(MainActivity::class.java.name, started(login))
    }

    @Test
    fun passwordLoginChecks() {
        val login = start(LoginActivity::class.java)
        login.tap(R.id.tvAccountLogin)
        login.type(R.id.etPhoneEmail, AppTest.PHONE)
        // Login stays disabled until both fields hold text.
        assertFalse(login.findViewById<View>(R.id.tvLogin).isEnabled)
        login.type(R.id.etPassWord, "654321")
        assertTrue(login.findViewById<View>(R.id.tvLogin).isEnabled)
        login.findViewById<View>(R.id.cbPw).performClick() // the shown password stays a text field
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, login.findViewById<TextView>(R.id.etPassWord).inputType and android.text.InputType.TYPE_MASK_CLASS)
        login.tap(R.id.tvLogin)
        // A wrong password gives a toast and leaves the user logged out.
        waitFor { toast() == "密码错误" }
        assertFalse(UserUtil.isLogin)

        // A fresh account with no profile can log in but is sent to profile completion.
        login.type(R.id.etPhoneEmail, newAccount(login = false))
        login.type(R.id.etPassWord, "123456")
        login.tap(R.id.tvLogin)
        waitFor { toast() == "请先完善个人资料" }
        assertEquals(RegisterInfoActivity::class.java.name, started(login))
    }

    @Test
    fun logInWithSmsCode() {
        val login = start(LoginActivity::class.java)
        login.tap(R.id.tvCode)
        // Asking for a code with no phone typed only shows a toast.
        assertEquals("手机号不能为空", toast())
        login.type(R.id.etPhone, AppTest.PHONE)
        login.tap(R.id.tvCode)
        waitFor { text(login, R.id.tvCode) == "60s" }
        assertFalse(login.findViewById<View>(R.id.tvCode).isEnabled)
        login.type(R.id.etCode, server.lastSmsCode(AppTest.PHONE))
        login.tap(R.id.tvPhoneLogin)
        waitFor { UserUtil.isLogin }
        assertEquals(MainActivity::class.java.name, started(login))
        // Advancing the main looper's clock by sixty seconds runs the countdown out, so the button
        // reads 获取验证码 and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("获取验证码", text(login, R.id.tvCode))
        assertTrue(login.findViewById<View>(R.id.tvCode).isEnabled)
    }

    @Test
    fun register() {
        val phone = newPhone()
        val reg = start(RegisterActivity::class.java)
        reg.type(R.id.etPhone, phone)
        reg.tap(R.id.tvCode)
        waitFor { server.lastSmsCode(phone) != null }
        reg.type(R.id.etCode, server.lastSmsCode(phone))
        reg.type(R.id.etPw, "abc123")
        // A different repeat password is refused with a toast, before anything is registered.
        reg.type(R.id.etPwTwo, "abc124")
        reg.tap(R.id.tvRegister)
        assertEquals("重复密码不一致", toast())
        reg.type(R.id.etPwTwo, "abc123")
        reg.tap(R.id.tvRegister)
        waitFor { UserUtil.isLogin }
        assertEquals("注册成功", toast())
        assertEquals(RegisterInfoActivity::class.java.name, started(reg))
        // The server record holds the typed password.
        assertEquals("abc123", server.read { it.userByPhone(phone).password })
    }

    @Test
    fun findPassword() {
        val phone = newAccount(login = false)
        val find = start(FindPwActivity::class.java)
        find.type(R.id.etPhone, phone)
        find.tap(R.id.tvCode)
        waitFor { server.lastSmsCode(phone) != null }
        find.type(R.id.etCode, server.lastSmsCode(phone))
        find.tap(R.id.tvNext)
        // A valid code reveals the password card and changes the title to 重置密码.
        waitFor { find.findViewById<View>(R.id.cvPw).visibility == View.VISIBLE }
        assertEquals("重置密码", text(find, R.id.baseTitleTv))
        find.type(R.id.etPw, "new456")
        find.type(R.id.etPwTwo, "new456")
        find.tap(R.id.tvSure)
        waitFor { find.isFinishing }
        assertEquals("重置密码成功", toast())
        assertEquals("new456", server.read { it.userByPhone(phone).password })
    }

    @Test
    fun completeProfile() {
        val phone = newAccount()
        grantStorage()
        val info = start(RegisterInfoActivity::class.java)
        info.tap(R.id.ivIcon)
        tapShown(0, "相册")
        val picture = pickPicture(info)
        info.type(R.id.etNick, "孙经理")
        info.tap(R.id.tvWoman)
        info.type(R.id.etName, "孙丽")
        info.type(R.id.etCard, "33010619900101123X")
        info.tap(R.id.tvNext)
        tapShown(R.id.txt_submit)
        // Submitting leads to company creation; the stored user then has the typed nick, name and
        // ID number, gender 2 after tapping tvWoman, auth_state 2, and an avatar whose bytes match
        // the picked file.
        assertEquals(CreateCompanyActivity::class.java.name, started(info))
        val u = server.read { it.userByPhone(phone) }
        assertEquals(listOf("孙经理", 2, "孙丽", "33010619900101123X", 2), listOf(u.nick_name, u.gender, u.real_name, u.id_number, u.auth_state))
        assertArrayEquals(picture, uploaded(u.avatar))
    }

    @Test
    fun createCompany() {
        val phone = newAccount()
        grantStorage()
        val c = start(CreateCompanyActivity::class.java)
        c.type(R.id.etTitle, "测试新公司")
        c.type(R.id.etName, "测试新公司有限公司")
        // Each picker's wheel is set to an index; indices 2, 0 and 1 give 教育, 0-20人 and 国有企业 in
        // the stored company.
        for ((id, item) in listOf(R.id.tvIndustry to 2, R.id.tvScale to 0, R.id.tvNature to 1)) {
            c.tap(id)
            waitFor { shown(R.id.wheelView) != null }
            (shown(R.id.wheelView) as WheelView).currentItem = item
            tapShown(R.id.tvSure)
        }
        c.tap(R.id.ivLicense)
        val licence = pickPicture(c)

        c.tap(R.id.tvAddress)
        // The map screen is not run: its result, code 100 with location, street and coordinates,
        // goes straight back to the form.
        val map = shadowOf(c).nextStartedActivityForResult
        assertEquals(MapActivity::class.java.name, map.intent.component!!.className)
        shadowOf(c).receiveResult(map.intent, 100, Intent().putExtra("location", "浙江省-杭州市-西湖区")
            .putExtra("address", "文三路200号").putExtra("lat", 30.28).putExtra("lng", 120.13))

        c.tap(R.id.tvIntroduce)
        val asked = shadowOf(c).nextStartedActivityForResult
        // The intro editor runs from the intent the form sent, and its result code and intent are
        // passed back to the form.
        val intro = Robolectric.buildActivity(EditCompanyIntroActivity::class.java, asked.intent).setup().get()
        intro.type(R.id.etContent, "一家做招聘测试的新公司，欢迎加入。")
        intro.tap(R.id.baseRightTv)
        shadowOf(c).receiveResult(asked.intent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)

        c.tap(R.id.tvSubmit)
        waitFor { toast() == "创建成功" }
        assertEquals(MainActivity::class.java.name, started(c))
        // The !! fails if the user's company_id has no company record.
        val co = server.read { st -> st.companies[st.userByPhone(phone).company_id]!! }
        assertEquals(listOf("测试新公司", "测试新公司有限公司", "教育", "0-20人", "国有企业", "浙江省-杭州市-西湖区", "文三路200号", "一家做招聘测试的新公司，欢迎加入。"),
            listOf(co.title, co.name, co.industry, co.scale, co.nature, co.address, co.address_details, co.introduce))
        assertArrayEquals(licence, uploaded(co.license_url))
    }

    @Test
    fun skipCreatingCompanyWarns() {
        val c = start(CreateCompanyActivity::class.java)
        // Skipping shows a warning, and confirming it starts the main screen.
        c.tap(R.id.baseRightTv)
        assertEquals("跳过后账号功能将受到限制直到成功绑定公司", (shown(R.id.tvContent) as TextView).text.toString())
        tapShown(R.id.tvSure)
        assertEquals(MainActivity::class.java.name, started(c))
    }

    @Test
    fun readTheAgreement() {
        val login = start(LoginActivity::class.java)
        login.tap(R.id.tvAgreement)
        val rules = AppTest.next(login)
        assertTrue(rules is AgreementActivity)
        waitFor { text(rules, R.id.tvContent).isNotEmpty() }
        // The agreement title and content must equal the seed rule stored under key 4.
        val rule = server.read { it.seed.rules["4"]!! }
        assertEquals(rule["title"], text(rules, R.id.baseTitleTv))
        assertEquals(rule["content"], text(rules, R.id.tvContent))
    }

    @Test
    fun logOut() {
        AppTest.login()
        val set = start(SetActivity::class.java)
        set.tap(R.id.tvLogout)
        // After logout is confirmed, the user is logged out, login starts and settings finishes.
        tapShown(R.id.tvSure)
        assertFalse(UserUtil.isLogin)
        assertEquals(LoginActivity::class.java.name, started(set))
        assertTrue(set.isFinishing)
    }
}
