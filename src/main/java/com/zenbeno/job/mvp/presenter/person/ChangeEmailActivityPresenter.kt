/*
 * Requests phone verification codes and saves a new email address through PersonModel for the
 * email change screen. A successful email save shows a toast and closes the screen.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.ChangeEmailActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class ChangeEmailActivityPresenter:BasePresenter<ChangeEmailActivity,PersonModel>() {

    override fun initModel(): Class<PersonModel> = PersonModel::class.java


    fun getCode(phone: String) {
        // An empty phone stops here with a toast and no request. The success callback below makes
        // no call into the view.
        if (!CommonUtil.isNoEmpty(phone)) {
            "手机号不能为空".showToast()
            return
        }
        val map = mapOf(
                "phone" to phone
                )
        getModel().getCode(map, getView()!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
            }
        })
    }

    fun email(email: String) {
        val map = mapOf(
                "email" to email)
        // Unlike getCode, this request's observer is created without isShowLoading = true.
        getModel().email(map, getView()!!.lifeSubject, object : NetObserver<BaseEntity>() {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                "邮箱修改成功".showToast()
                getView()?.finish()
            }
        })

    }

}
