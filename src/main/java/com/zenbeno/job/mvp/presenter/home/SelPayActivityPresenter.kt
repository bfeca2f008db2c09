/*
 * Drives payment for an order: balanceOrder asks the model for an order number, then starts either
 * the WeChat or the Alipay request with it, and each result reaches the attached SelPayActivity
 * through PayUtil or view callbacks. All three requests are bound to the view's lifeSubject. Each
 * one needs an attached view when it starts, because view!! throws otherwise.
 */
package com.zenbeno.job.mvp.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.bean.ALiBean
import com.zenbeno.job.bean.BalanceOrderBean
import com.zenbeno.job.bean.WeChatBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.SelPayActivity
import com.zenbeno.job.util.PayUtil
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class SelPayActivityPresenter : BasePresenter<SelPayActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    fun balanceOrder(id: Int, type: Int) {
        model.balanceOrder(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<BalanceOrderBean>(false) {
            override fun onNext(code: Int, message: String?, bean: BalanceOrderBean) {
                // Type 1 selects WeChat; any other value, including 0, goes to Alipay.
                if (type == 1) {
                    weChatPay(bean.data)
                } else {
                    aLiPay(bean.data)
                }
                // This runs as soon as the payment request has been started, so the view gets the
                // order number before any payment result arrives.
                view?.updateOrderNum(bean.data)
            }
        })
    }

    fun weChatPay(order_num: String) {
        model.weChatPay(mapOf("payWay" to "1", "order_num" to order_num), view!!.lifeSubject, object : NetObserver<WeChatBean>(false) {
            override fun onNext(code: Int, message: String?, bean: WeChatBean) {
                view?.let {
                    PayUtil.instance.wxpay(it, bean)
                }
            }
        })
    }

    fun aLiPay(order_num: String) {
        model.aLiPay(mapOf("payWay" to "2", "order_num" to order_num), view!!.lifeSubject, object : NetObserver<ALiBean>(false) {
            override fun onNext(code: Int, message: String?, bean: ALiBean) {
                view?.let {
                    PayUtil.instance.aliPay(it, bean.data, true, object : PayUtil.AlipayCallBack {
                        override fun callBack(resultSet: PayUtil.PayResult) {
                            // Only these four status strings are handled: 9000 calls paySucceed,
                            // 4000 calls payError, the other two show a toast, and any other
                            // status is dropped silently.
                            when (resultSet.resultStatus) {
                                "9000" -> view?.paySucceed()
                                "6001" -> showToast("用户中途取消")
                                "6002" -> showToast("网络连接出错")
                                "4000" -> view?.payError()
                            }
                        }
                    })
                }
            }
        })
    }
}
