/*
 * Fetches type "1" labels through HomeModel. On success it hands the LabelBean to the view's
 * positionClass. On failure it calls positionClassError after the base observer's error handling.
 * view!!.lifeSubject requires an attached view when labelCondition is called.
 */
package com.zenbeno.job.mvp.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.bean.LabelBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.LabelActivity
import com.zenbeno.learnbai.net.NetObserver

class LabelActivityPresenter :BasePresenter<LabelActivity,HomeModel>(){
    override fun initModel(): Class<HomeModel> =HomeModel::class.java
    fun labelCondition(){
        model.labelCondition(mapOf("type" to "1"),view!!.lifeSubject,object :NetObserver<LabelBean>(){
            override fun onNext(code: Int, message: String, bean: LabelBean) {
                // The safe call drops the result if the view has detached by the time the response
                // arrives.
                view?.positionClass(bean)
            }
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.positionClassError()
            }
        })
    }
}
