/*
 * Drives the phone change screen. getCode requests a code for a non-empty number and calls the
 * view's sendCode on success. changePhone then submits the number with the code and closes the
 * screen after a success toast.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.ChangePhoneActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class ChangePhoneActivityPresenter : BasePresenter<ChangePhoneActivity, PersonModel>() {

    override fun initModel(): Class<PersonModel> = PersonModel::class.java


    /**
     * An empty number is rejected here with a toast before any request is made.
     */
    fun getCode(phone: String) {
        if (!CommonUtil.isNoEmpty(phone)) {
            "手机号不能为空".showToast()
            return
        }
        val map = mapOf(
                "phone" to phone
                )
        getModel().getCode(map, getView()!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                getView()?.sendCode()
            }
        })
    }

    fun changePhone(phone: String, code: String) {
        val map = mapOf(
                "phone" to phone,
                "code" to code)
        getModel().changePhone(map, getView()!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            // The code parameter here is the response code and shadows the verification code
            // argument. That argument is used only in the map above.
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                "电话修改成功".showToast()
                getView()?.finish()
            }
        })

    }

}
