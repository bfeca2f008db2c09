/*
 * Robolectric tests that run the wallet, coin-gift, bill and interview-history screens against the
 * server held by AppTest, then check both what the screens show and what the server stored. Each
 * test creates accounts, seeds data through server calls or direct state edits, starts an activity
 * and waits for loads with waitFor before tapping views. Bill and history pages are read through
 * their ViewPager adapter, and tearDown calls AppTest.reset after every test.
 */
package com.zenbeno.job.person

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.toast
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.R
import com.zenbeno.job.mvp.view.person.*
import com.zenbeno.job.person.Me.rows
import com.zenbeno.job.person.Me.tap
import com.zenbeno.job.person.Me.text
import com.zenbeno.job.person.Me.until
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class WalletTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * Takes the fragment the pager adapter holds at index i and finds its list; requireView throws
     * IllegalStateException while that fragment has no view.
     */
    private fun Activity.page(i: Int) = (findViewById<ViewPager>(R.id.viewPager).adapter as BaseFragmentPagerAdapter)
        .getItem(i).requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)

    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())

    @Test
    fun walletShowsBalancesAndPackagesAndPaysByAlipay() {
        val phone = Me.newAccount()
        Me.recharge("1")
        val wallet = AppTest.start(MyWalletActivity::class.java)
        // Recharging "1" is expected to show as 10 coins: the balance and income totals read 10,
        // and the consume and transfer totals read 0.
        waitFor { wallet.text(R.id.tvMoney) == "10" }
        assertEquals("10 0 0", listOf(R.id.tvInto, R.id.tvConsume, R.id.tvTurn).joinToString(" ") { wallet.text(it) })
        val list = wallet.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("10抖才币 10个抖才币 ¥10", "50抖才币 50个抖才币，立省5元 ¥45", "100抖才币 100个抖才币，立省12元 ¥88", "客服热线: 010-12345678"), list.rows())
        // Child 1 is the 50-coin package at ¥45; clicking it shows the cvPay bar priced for that
        // package.
        list.getChildAt(1).performClick()
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.cvPay).visibility)
        assertEquals("50个抖才币 支付：￥45", wallet.text(R.id.tvBtnNum) + " " + wallet.text(R.id.tvPay))
        wallet.tap(R.id.tvPay)
        val pay = AppTest.next(wallet)
        assertEquals("50个抖才币 ￥45", pay.text(R.id.tvNum) + " " + pay.text(R.id.tvMoney))
        // The Alipay PayTask used here answers resultStatus 6001 with a cancel memo, so the screen
        // reports a user cancel while the server keeps the order unpaid and the balance at 10.
        pay.tap(R.id.cvALi)
        until("用户中途取消")
        val order = AppTest.server.read { st -> st.orders.values.last() }
        assertEquals("订单号：" + order["order_num"], pay.text(R.id.tvOrder))
        assertEquals(false, order["paid"])
        assertEquals(10, Me.user(phone).balance)
        pay.tap(R.id.cvWeChat)
        until("请先安装微信客户端")

        // Child 3 is the hotline footer; after the confirm popup the dial intent keeps only the
        // digits, so 010-12345678 becomes tel:01012345678.
        list.getChildAt(3).findViewById<View>(R.id.tvPhone).performClick()
        Me.popup().tap(R.id.tvSure)
        val dial = shadowOf(wallet).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL + " tel:01012345678", dial.action + " " + dial.data)
    }

    @Test
    fun giveCoinsChecksTheAmountThenTakesTheSmsCode() {
        val (owner, mate) = Me.team(2)
        Me.recharge("1")
        val screen = AppTest.start(WalletFellowActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.baseRecyclerView)
        waitFor { list.rows().isNotEmpty() }
        // Only the mate is listed, as 用户 plus its phone from index 7 on; for an 11-digit number
        // ending 0002 that gives 用户0002.
        assertEquals(listOf("用户" + mate.substring(7)), list.rows().map { it.substringBefore(" ") })
        list.getChildAt(0).findViewById<View>(R.id.tvGet).performClick()
        val amount = Me.popup()
        val money = amount.contentView.findViewById<EditText>(R.id.etMoney)
        assertEquals("当前余额10 币，", amount.contentView.findViewById<TextView>(R.id.tvBalance).text)
        // The popup rejects an empty amount and then 0, each with a toast, and caps a typed 25 at
        // the balance of 10 before any confirm.
        amount.tap(R.id.tvSure)
        assertEquals("请输入转赠币额", toast())
        money.setText("0")
        amount.tap(R.id.tvSure)
        assertEquals("转赠币额不能为0", toast())
        money.setText("25")
        assertEquals("10", money.text.toString())
        money.setText("3")
        amount.tap(R.id.tvSure)
        // A valid amount swaps in the SMS-code popup, which takes the code the server last sent to
        // the owner's phone.
        waitFor { Me.popup() !== amount }
        val code = Me.popup()
        code.tap(R.id.tvSure)
        assertEquals("请输入验证码", toast())
        code.contentView.findViewById<EditText>(R.id.etCode).setText(AppTest.server.lastSmsCode(owner))
        code.tap(R.id.tvSure)
        until("赠送成功！")
        assertEquals(7, Me.user(owner).balance)
        assertEquals(3, Me.user(mate).balance)
    }

    @Test
    fun billsListAllInAndOut() {
        val (owner, mate) = Me.team(2)
        Me.recharge("1")
        // The gift is made straight through the server: request a code for the owner, then call
        // balanceSend with the mate's id, 3 coins and that code.
        AppTest.server.call("app/user/code", null, mapOf("phone" to owner))
        AppTest.server.call("app/balance/balanceSend", com.veldalix.app.utils.UserUtil.token(),
            mapOf("id" to Me.user(mate).id.toString(), "number" to "3", "code" to AppTest.server.lastSmsCode(owner)!!))
        val bills = AppTest.start(BillActivity::class.java)
        fun page(i: Int) = bills.page(i)
        // Page 0 lists the gift first with the 7 coins left and -3, then the recharge with 10 and
        // +10.
        val out = "转赠给用户${mate.substring(7)} 余额：7币 $today -3币"
        val paid = "充值 余额：10币 $today +10币"
        waitFor { page(0).rows().size == 2 }
        assertEquals(listOf(out, paid), page(0).rows())
        // tvShiftTo opens page 1 with only income, tvConsume opens page 2 with only spending, and
        // the tapped tab becomes selected.
        bills.tap(R.id.tvShiftTo)
        waitFor { page(1).rows().isNotEmpty() }
        assertEquals(listOf(paid), page(1).rows())
        bills.tap(R.id.tvConsume)
        waitFor { page(2).rows().isNotEmpty() }
        assertEquals(listOf(out), page(2).rows())
        assertTrue(bills.findViewById<View>(R.id.tvConsume).isSelected)
    }

    @Test
    fun historyListsAllSucceededAndFailedInterviews() {
        val id = Me.user(Me.newAccount(company = true)).id
        fun row(nick: String, minute: Int, state: Int, number: Int) =
            mapOf("nick_name" to nick, "avatar" to "", "created_date" to "2024-05-01 10:00:00", "minute" to minute, "state" to state, "number" to number)
        AppTest.server.read { st -> st.history.put(id, mutableListOf(row("李明", 3, 1, 3), row("王芳", 0, 2, 0))) }
        val history = AppTest.start(HistoryActivity::class.java)
        // In these expectations, state 1 with number 3 shows as -3 on the succeeded page, and
        // state 2 shows 未成功 on the failed page.
        val won = "李明 2024-05-01 10:00:00 时长：3分钟 -3"
        val lost = "王芳 2024-05-01 10:00:00 时长：0分钟 未成功"
        waitFor { history.page(0).rows().size == 2 }
        assertEquals(listOf(won, lost), history.page(0).rows())
        history.tap(R.id.tvSucceed)
        waitFor { history.page(1).rows().isNotEmpty() }
        assertEquals(listOf(won), history.page(1).rows())
        history.tap(R.id.tvLose)
        waitFor { history.page(2).rows().isNotEmpty() }
        assertEquals(listOf(lost), history.page(2).rows())
    }
}
