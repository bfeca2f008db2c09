/*
 * Presenter for the wallet screen that fetches the balance through PersonModel and forwards it to
 * view.balance, or calls view.balanceError on failure. It also shows a confirm popup before
 * dialing a customer-service number.
 */
package com.zenbeno.job.mvp.presenter.person

import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.PhoneUtils
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyBalanceBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.MyWalletActivity
import com.zenbeno.learnbai.net.NetObserver

/**
 *  我的钱包 拨打客服热线等
 */
class MyWalletActivityPresenter : BasePresenter<MyWalletActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }
    /**
     * Kept in a field so the popup's own buttons can dismiss it; every showPhone call replaces it.
     */
    private var phoneDiaLog:BasePopupWindow? = null
    /**
     * Sends an empty parameter map. On error, super runs first, then the view is told.
     */
    fun balance(){
        getModel().balance(mapOf(),view!!.lifeSubject,object:NetObserver<MyBalanceBean>(){
            override fun onNext(code: Int, message: String?, bean: MyBalanceBean) {
                view?.balance(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.balanceError()
            }
        })
    }

    /**
     * The number is dialed only after tvSure is tapped; tvCancel just closes the popup. The prompt
     * text stays the same whatever phone is passed.
     */
    fun showPhone(phone:String){
        phoneDiaLog = BasePopupWindow(view!!, View.inflate(view, R.layout.dialog_cancel_ok, null))
        phoneDiaLog?.getView<TextView>(R.id.tvCancel)?.setOnClickListener { phoneDiaLog?.dismiss() }
        // The call is started before the popup is dismissed.
        phoneDiaLog?.getView<TextView>(R.id.tvSure)?.setOnClickListener { PhoneUtils.callPhone(view!!, phone);phoneDiaLog?.dismiss();}
        phoneDiaLog?.getView<TextView>(R.id.tvContent)?.text = "确定拨打客服热线吗？"
        phoneDiaLog?.showAtLocation(view!!.loadLayout)
    }
}
