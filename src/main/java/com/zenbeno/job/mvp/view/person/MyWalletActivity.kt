/*
 * Shows the wallet: four balance figures, a list of recharge packages with a customer-service
 * footer, and a pay card for the chosen package. Loading runs through loadLayout: its load
 * listener asks the presenter for the balance, balance fills the views and reports success, and
 * balanceError reports failure. Picking a package fills the pay card, whose button opens
 * SelPayActivity with that package's id, money and number.
 */
package com.zenbeno.job.mvp.view.person

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyBalanceBean
import com.zenbeno.job.mvp.presenter.person.MyWalletActivityPresenter
import com.zenbeno.job.mvp.view.adapter.WalletAdapter
import com.zenbeno.job.mvp.view.login.AgreementActivity
import com.zenbeno.job.util.startIntent
import kotlinx.android.synthetic.main.activity_my_wallet.*

import java.util.ArrayList

class MyWalletActivity : BaseMvpActivity<MyWalletActivityPresenter>() {

    private val walletAdapter by lazy { WalletAdapter() }


    override fun initData() {
    }

    override fun titleName() = "我的钱包"

    override fun initLayoutRes() = R.layout.activity_my_wallet

    override fun initPresenter() = MyWalletActivityPresenter::class.java

    /**
     * The load listener is the only place here that requests the balance.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.balance()
            }
        })
        // The title bar is restyled to the normal title shape, with a white back icon and white
        // text.
        backView.setImageResource(R.drawable.icon_return_white)
        stateView.setBackgroundResource(R.drawable.shape_title_normal)
        toolbar.setBackgroundResource(R.drawable.shape_title_normal)
        titleView.setTextColor(Color.parseColor("#FFFFFF"))
        rightTextView.setTextColor(Color.parseColor("#FFFFFF"))

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = walletAdapter
    }

    override fun initEvent() {
        // The phone row is added as a footer of the package list, so it scrolls with the packages.
        View.inflate(this, R.layout.adapter_my_wallet_phone, null).apply {
            findViewById<TextView>(R.id.tvPhone).apply {
                setOnClickListener {
                    mvpPresenter.showPhone("01012345678")
                }
                text =
                    Html.fromHtml("客服热线: <font color=#f0099ff>010-12345678</font>")
            }
        }.also { walletAdapter.addFooterView(it) }

        tvIncrease.setOnClickListener {
            startIntent(WalletFellowActivity::class.java)
        }

        setRightTitle("账单明细").setOnClickListener {
            startIntent(BillActivity::class.java)
        }

        tvCoin.setOnClickListener {
            startIntent(AgreementActivity::class.java, false, "type" to BaseConstant.RuleType.WalletType)
        }

        // updateIndex runs first, then the adapter's isSel flags decide the result: with no
        // selected row the pay card is hidden, otherwise the first selected row fills it.
        walletAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, i ->
            walletAdapter.updateIndex(i)
            val filter = walletAdapter.data.filter { it.isSel }
            if (CollectionUtil.isEmpty(filter)) {
                cvPay.visibility = View.GONE
            } else {
                setPay(filter[0].number, filter[0].money, filter[0].id)
            }
        })
    }


    fun balance(bean: MyBalanceBean) {
        bean.data?.balance?.let {
            tvMoney.text = it.number.toString()
            tvInto.text = it.number1.toString()
            tvConsume.text = it.number2.toString()
            tvTurn.text = it.number3.toString()
        }

        // Packages are loaded only while the list is empty, so a later balance reply refreshes the
        // figures without replacing the rows or their selection.
        if (walletAdapter.data.isEmpty())
            walletAdapter.replaceData(bean.data?.recharge ?: ArrayList())

        loadLayout.showSucceed()
    }

    fun balanceError() {
        loadLayout.showFailed()
    }


    /**
     * Each call replaces the pay button's listener, so it always opens payment for the last
     * selected package; for number 10 and money 6 the labels read 10个抖才币 and 支付：￥6.
     */
    private fun setPay(number: Int, money: Int, id: Int) {
        cvPay.visibility = View.VISIBLE
        tvBtnNum.text = "${number}个抖才币"
        tvSumMoney.text = money.toString()
        tvPay.text = "支付：￥${money}"
        tvPay.setOnClickListener { view ->
            startIntent(
                SelPayActivity::class.java, false, "id" to id, "money" to money,
                "number" to number
            )
        }
    }

    /**
     * Each return to the screen puts loadLayout back into its loading state.
     */
    override fun onResume() {
        super.onResume()
        loadLayout.showLoad()
    }


}
