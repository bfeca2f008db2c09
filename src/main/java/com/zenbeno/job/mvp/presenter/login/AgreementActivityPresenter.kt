/*
 * Loads an agreement text of the given type from LoginModel and passes the RuleBean to
 * AgreementActivity, or tells it that the load failed.
 */
package com.zenbeno.job.mvp.presenter.login

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.bean.RuleBean
import com.zenbeno.job.mvp.model.LoginModel
import com.zenbeno.job.mvp.view.login.AgreementActivity
import com.zenbeno.learnbai.net.NetObserver

/**
 * 协议
 */
class AgreementActivityPresenter : BasePresenter<AgreementActivity, LoginModel>() {

    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    fun rule(type: Int) {
        model.rule(mapOf("type" to type.toString()), view!!.lifeSubject, object : NetObserver<RuleBean>() {
            override fun onNext(code: Int, message: String?, bean: RuleBean) {
                view?.rule(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                // The base error handling runs first, then ruleError lets the view react; the safe
                // call skips this if the view is already gone.
                super.onError(errType, errMessage)
                view?.ruleError()
            }
        })
    }

}
