/*
 * Shows the payment choices for an order described by the launching intent. Tapping a method card
 * asks the presenter to start that payment. Once the outcome is known, a result card replaces the
 * options. The outcome comes from direct paySucceed or payError calls, or from a WxPayEvent on the
 * default EventBus. Registration happens in initView and is undone in onDestroy.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.job.R
import com.zenbeno.job.bean.WxPayEvent
import com.zenbeno.job.mvp.presenter.home.SelPayActivityPresenter
import kotlinx.android.synthetic.main.activity_sel_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelPayActivity : BaseMvpActivity<SelPayActivityPresenter>() {

    /**
     * Extras are read lazily on first use. A missing id falls back to -1, and that value is still
     * passed to the presenter unchanged.
     */
    private val id by lazy { intent.getIntExtra("id", -1) }
    private val money by lazy { intent.getIntExtra("money", 0) }
    private val number by lazy { intent.getIntExtra("number", 1) }

    override fun initPresenter(): Class<SelPayActivityPresenter> = SelPayActivityPresenter::class.java

    override fun titleName(): String = "选择支付方式"

    override fun initLayoutRes(): Int = R.layout.activity_sel_pay

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        tvNum.text = number.toString() + "个抖才币"
        tvMoney.text = "￥${money}"
    }

    override fun initEvent() {
        // The second argument picks the channel: 2 for this card, 1 for the WeChat card.
        cvALi.setOnClickListener {
            mvpPresenter.balanceOrder(id, 2)
        }
        cvWeChat.setOnClickListener {
            mvpPresenter.balanceOrder(id, 1)
        }
        tvAgain.setOnClickListener { finish() }
    }

    fun paySucceed() {
        viewControl(true)
        ivPay.setBackgroundResource(R.drawable.img_success)
        tvPay.text = "支付成功"
        tvSure.text = "确定"
        // The tvSure listener is replaced on each result, so its action always matches the last
        // outcome shown.
        tvSure.setOnClickListener {
            finish()
        }
        tvAgain.visibility = View.GONE
    }

    fun payError() {
        viewControl(true)
        ivPay.setBackgroundResource(R.drawable.img_fail)
        tvPay.text = "支付失败"
        tvSure.text = "重新支付"
        // Retrying only returns to the option cards. The user must tap a method again to call
        // balanceOrder.
        tvSure.setOnClickListener {
            viewControl(false)
        }
        tvAgain.visibility = View.VISIBLE
    }

    fun updateOrderNum(orderNum: String) {
        tvOrder.text = "订单号：$orderNum"
    }

    /**
     * true shows the result card and hides the options and the toolbar. false restores the
     * selection view.
     */
    fun viewControl(isPay: Boolean) {
        cvSucceed.visibility = if (isPay) View.VISIBLE else View.GONE
        cvContent.visibility = if (isPay) View.GONE else View.VISIBLE
        toolbar.visibility = if (isPay) View.GONE else View.VISIBLE
    }

    /**
     * Runs on the main thread, so it can touch views directly. It sends the event to the same
     * success or failure handler used by direct calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySucceed(wxPayEvent: WxPayEvent) {
        if (wxPayEvent.isSucceed) paySucceed()
        else payError()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
