/*
 * Loads the user's company detail for the screen and handles leaving the company. changeCompany
 * shows a confirm popup, and its confirm button calls companyQuit, which shows a toast and
 * finishes the activity on success. A failed detail load calls companyDetailError on the view
 * after the base error handling.
 */
package com.zenbeno.job.mvp.presenter.person

import android.view.View
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.CompanyDetailBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.MyCompanyActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class MyCompanyActivityPresenter:BasePresenter<MyCompanyActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }


    fun companyDetail(){
        model.companyDetail(mapOf(),view!!.lifeSubject, object : NetObserver<CompanyDetailBean>(){
            override fun onNext(code: Int, message: String?, bean: CompanyDetailBean) {
                view?.companyDetail(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.companyDetailError()
            }
        })
    }

    private fun companyQuit(){
        // Because isShowLoading is set, the request shows a loading state; only success finishes
        // the activity, so the screen stays open if the quit fails.
        model.companyQuit(mapOf(),view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                showToast("退出成功")
                view?.finish()
            }
        })
    }

    private var changeDiaLog: BasePopupWindow? = null

    fun changeCompany(){  //切换公司
        val inflate = View.inflate(view, R.layout.dialog_change_company, null)
        // A new popup is built on each call and replaces the stored reference, so the dismiss
        // calls in the listeners act on the latest popup.
        changeDiaLog = BasePopupWindow(view!!, inflate)
        changeDiaLog?.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
            changeDiaLog?.dismiss()
        }
        changeDiaLog?.getView<TextView>(R.id.tvSure)?.setOnClickListener {
            // The popup is dismissed as soon as the request starts, not when it completes; the
            // quit result arrives later through the observer.
            companyQuit()
            changeDiaLog?.dismiss()

        }
        changeDiaLog?.showAtLocation(view!!.loadLayout)
    }
}
