/*
 * Runs the company, credit and colleague screens end to end under Robolectric against the test
 * server behind AppTest.server, whose state the tests seed and read directly. Me creates accounts
 * and teams, and the tests start activities and wait for loaded texts. They then drive taps and
 * popups and check rendered rows, toasts, started activities, or server state afterwards. tearDown
 * resets AppTest after each test. The private helpers locate colleague rows by the nickname that
 * nick derives from a phone number.
 */
package com.zenbeno.job.person

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.toast
import com.zenbeno.job.AppTest.type
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyFellowBean.DataBean.HrPageBean.ListBean
import com.zenbeno.job.mvp.view.login.AgreementActivity
import com.zenbeno.job.mvp.view.person.*
import com.zenbeno.job.person.Me.rows
import com.zenbeno.job.person.Me.tap
import com.zenbeno.job.person.Me.tapText
import com.zenbeno.job.person.Me.text
import com.zenbeno.job.person.Me.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class CompanyTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * Phones from Me have eleven digits, so substring(7) keeps the last four: 13755000012 gives
     * 用户0012.
     */
    private fun nick(phone: String) = "用户" + phone.substring(7)

    /**
     * with(Me) makes Me's tapRow the match, so the call taps the first laid-out row starting with
     * the nickname instead of calling this function again.
     */
    private fun RecyclerView.tapRow(phone: String) = with(Me) { tapRow(nick(phone)) }

    /**
     * rows() runs only to idle the looper and its result is dropped. first throws when no row's
     * whole visible text equals the nickname, so a row with any other visible text never matches.
     */
    private fun RecyclerView.isAdmin(phone: String) = with(Me) { rows() }.let {
        (0 until childCount).map { getChildAt(it) }.first { Me.texts(it) == nick(phone) }.findViewById<View>(R.id.ivAdmin).isShown
    }

    @Test
    fun creditShowsScoreLevelAndDetails() {
        val phone = Me.newAccount(company = true)
        AppTest.server.read { st ->
            st.companies[Me.user(phone).company_id]!!.apply {
                credit = 6.5
                credit_details.add(mapOf("title" to "面试迟到", "created_date" to "2024-03-01 10:00:00", "number" to 3.5))
            }
        }
        val credit = AppTest.start(MyCreditActivity::class.java)
        waitFor { credit.text(R.id.tvCredit).isNotEmpty() }
        assertEquals("6.5分 信用一般", credit.text(R.id.tvCredit) + " " + credit.text(R.id.tvType))
        // The expected row keeps only the date part of created_date and shows the number as a
        // negative score.
        assertEquals(listOf("面试迟到 2024-03-01 -3.5分"), credit.findViewById<RecyclerView>(R.id.recyclerView).rows())
        credit.tap(R.id.cvCreditRating)
        val rules = shadowOf(credit).nextStartedActivity
        // nextStartedActivity shows the rating card launched AgreementActivity with type extra 2.
        assertEquals(AgreementActivity::class.java.name + " 2", rules.component!!.className + " " + rules.getIntExtra("type", 0))
    }

    @Test
    fun colleaguesInviteSetAdminsAndRemove() {
        // Me.team makes the two joiners first and the owner last, leaving the owner logged in.
        val (owner, a, b) = Me.team(3)
        val screen = AppTest.start(MyFellowActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.baseRecyclerView)
        waitFor { list.rows().size == 3 }
        // The expected order puts both joiners before the owner, and only the owner's row shows
        // the admin badge.
        assertEquals(listOf(nick(a), nick(b), nick(owner)), list.rows())
        assertEquals("true false", "${list.isAdmin(owner)} ${list.isAdmin(a)}")
        screen.tap(R.id.tvInvite)
        val me = Me.user(owner)
        // Inviting is expected to store a QR image under a name built from the company id and user
        // id; !! fails the test if none was written.
        val img = ImageIO.read(AppTest.server.read { it.files["qr-${me.company_id}-${me.id}.png"] }!!.inputStream())
        // getRGB fills an ARGB array with stride img.width, the layout RGBLuminanceSource expects.
        val px = img.getRGB(0, 0, img.width, img.height, null, 0, img.width)
        assertEquals(AppTest.server.baseUrl() + "share/company/${me.company_id}?inviter=${me.id}",
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(img.width, img.height, px)))).text)
        // Confirming the invite popup opens a share popup, which then becomes the latest popup.
        Me.popup().tap(R.id.tvSure)
        assertTrue(Me.texts(Me.popup().contentView).startsWith("微信 朋友圈"))

        val manage = screen.findViewById<TextView>(R.id.baseRightTv)
        assertEquals("管理", manage.text)
        manage.performClick()
        Me.popup().tapText("设置管理员")
        assertEquals("保存", manage.text)
        screen.onXRefresh(4, 1) // pulled to refresh while choosing: the button still saves
        AppTest.settle(500)
        assertEquals("保存", manage.text)
        manage.performClick()
        // Saving the admin choice with no row picked is refused with a toast.
        assertEquals("不能取消所有管理员", toast())
        list.tapRow(a)
        manage.performClick()
        // Saving after picking a turns on a's badge once the list reloads, and the button text
        // goes back to its idle label.
        waitFor { list.isAdmin(a) }
        assertEquals("管理", manage.text)

        manage.performClick()
        Me.popup().tapText("移除同事")
        assertEquals("移除", manage.text)
        list.tapRow(b)
        manage.performClick()
        waitFor { list.rows().size == 2 }
        // Removing b clears b's company_id on the server to 0, while a stays in the owner's
        // company.
        assertEquals(0, Me.user(b).company_id)
        assertEquals(Me.user(owner).company_id, Me.user(a).company_id)
    }

    @Test
    fun pickColleaguesAtMostFive() {
        // Seven members: team[0] is the logged-in owner, and team[1] to team[6] joined.
        val team = Me.team(7)
        val picked = ListBean().apply { id = Me.user(team[1]).id }
        val screen = AppTest.start(SelColleagueActivity::class.java, Intent().putExtra("list", arrayListOf(picked)))
        val list = screen.findViewById<RecyclerView>(R.id.baseRecyclerView)
        // Six rows for seven members: the expected list leaves out the logged-in owner.
        waitFor { list.rows().size == 6 }
        // The colleague passed in through the "list" extra is expected first, already marked with
        // the cancel label.
        assertEquals(nick(team[1]) + " 取消", list.rows()[0])
        (2..5).forEach { list.tapRow(team[it]) }
        // team[1] plus the four taps make five, so the sixth pick is refused.
        list.tapRow(team[6])
        assertEquals("最多选择5位同事", toast())
        // substringAfter drops the nickname and keeps each row's action label: five picked, one
        // still to invite.
        assertEquals(listOf("取消", "取消", "取消", "取消", "取消", "邀请"), list.rows().map { it.substringAfter(" ") })
        screen.finish()
        // Finishing hands back result code 77 and the picked ListBeans under "list", ordered
        // team[1] to team[5].
        assertEquals(77, shadowOf(screen).resultCode)
        @Suppress("UNCHECKED_CAST")
        val result = shadowOf(screen).resultIntent.getSerializableExtra("list") as ArrayList<ListBean>
        assertEquals((1..5).map { Me.user(team[it]).id }, result.map { it.id })
    }

    @Test
    fun myCompanyShowsDetailsEditsWhenAdminAndQuits() {
        val (owner, mate) = Me.team(2)
        val company = AppTest.start(MyCompanyActivity::class.java)
        waitFor { company.text(R.id.tvName).isNotEmpty() }
        // tvType is expected to repeat the company title, and tvInfo joins industry, scale and
        // nature with full-width bars.
        assertEquals("公司$owner 公司$owner 互联网｜0-20人｜民营企业",
            listOf(R.id.tvName, R.id.tvType, R.id.tvInfo).joinToString(" ") { company.text(it) })
        company.tap(R.id.baseRightTv)
        assertEquals(EditCompanyActivity::class.java.name, shadowOf(company).nextStartedActivity.component!!.className)

        AppTest.login(mate)
        val mine = AppTest.start(MyCompanyActivity::class.java)
        waitFor { mine.text(R.id.tvName).isNotEmpty() }
        // The member who did not create the company sees no edit action.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.baseRightTv).visibility)
        mine.tap(R.id.tvChange)
        Me.popup().tap(R.id.tvSure)
        until("退出成功")
        assertTrue(mine.isFinishing)
        // Quitting through the confirm popup finishes the screen and sets the member's company_id
        // to 0 on the server.
        assertEquals(0, Me.user(mate).company_id)
    }

    @Test
    fun editCompanyWithPickersPicturesAndIntroduction() {
        val phone = Me.newAccount(company = true)
        // The picture steps below run with both storage permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val edit = AppTest.start(EditCompanyActivity::class.java)
        // Waiting for the loaded title means the new title is typed after the screen fills in its
        // data.
        waitFor { edit.text(R.id.etTitle).isNotEmpty() }
        edit.type(R.id.etTitle, "新名$phone")
        edit.tap(R.id.tvScale)
        waitFor { Me.popupShows(R.id.wheelView) }
        // Wheel index 3 is expected to be the 500-999人 scale.
        Me.popup().contentView.findViewById<WheelView>(R.id.wheelView).currentItem = 3
        Me.popup().tap(R.id.tvSure)
        assertEquals("500-999人", edit.text(R.id.tvScale))
        edit.tap(R.id.ivIcon)
        Me.popup().tapText("相册")
        Me.pickImage(edit)
        edit.tap(R.id.ivLicense)
        Me.pickImage(edit)

        edit.tap(R.id.tvIntroduce)
        // AppTest.next returns the introduction screen that the tap started, so it can be driven
        // directly.
        val intro = AppTest.next(edit)
        intro.type(R.id.etContent, "十个字以内的介绍")
        // The eight-character text is under the ten-character minimum, so saving is refused with a
        // toast.
        assertEquals(View.VISIBLE, intro.findViewById<View>(R.id.tvCount).visibility)
        intro.tap(R.id.baseRightTv)
        assertEquals("请输入多于10个字的介绍", toast())
        val text = "我们是一家做视频面试服务的公司，欢迎加入。"
        intro.type(R.id.etContent, text)
        assertEquals("${text.length}/5000", intro.text(R.id.tvNum))
        intro.tap(R.id.baseRightTv)
        assertTrue(intro.isFinishing)
        // Robolectric does not hand results between activities by itself, so the intro screen's
        // result is delivered to the edit screen by hand.
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)

        edit.tap(R.id.tvSave)
        until("保存成功")
        assertTrue(edit.isFinishing)
        val c = AppTest.server.read { st -> st.companies[st.userByPhone(phone).company_id]!! }
        assertEquals("新名$phone|500-999人|$text", "${c.title}|${c.scale}|${c.introduce}")
        // Logo and license must be two separate uploads, both stored under the server's /files/u
        // path.
        assertTrue(c.logo_url != c.license_url && c.logo_url.contains("/files/u") && c.license_url.contains("/files/u"))
    }
}
