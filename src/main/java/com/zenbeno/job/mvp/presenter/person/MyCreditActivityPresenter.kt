/*
 * Fetches the user's credit data for the credit screen. It passes the bean to myCredit on success
 * and calls myCreditError after the base error handling on failure.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.bean.MyCreditBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.MyCreditActivity
import com.zenbeno.learnbai.net.NetObserver

class MyCreditActivityPresenter:BasePresenter<MyCreditActivity,PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    fun myCredit(){
        model.myCredit(mapOf(),view!!.lifeSubject, object : NetObserver<MyCreditBean>(){
            override fun onNext(code: Int, message: String?, bean: MyCreditBean) {
                view?.myCredit(bean)
            }
            override fun onError(errType: Int, errMessage: String?) {
                // super runs first, so the shared error handling happens before the view is told
                // about the failure.
                super.onError(errType, errMessage)
                view?.myCreditError()
            }
        })
    }
}
