/*
 * Sends login and verification-code requests for the face detection screen through LoginModel.
 * Each method builds a parameter map and hands it to the model along with the view's lifeSubject
 * and a NetObserver, whose onNext receives the decoded response.
 */
package com.zenbeno.job.mvp.presenter.login

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.UserBean
import com.zenbeno.job.mvp.model.LoginModel
import com.zenbeno.job.mvp.view.login.FaceDetectionActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class FaceDetectionActivityPresenter : BasePresenter<FaceDetectionActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }


    // 登录
    fun login(phone:String, password:String) {
        // The view must be attached here, because view!! is read to get its lifeSubject before the
        // request starts.
        model.login(mapOf("phone" to phone, "password" to password),
            view!!.lifeSubject,
            object : NetObserver<UserBean>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: UserBean) {
                }
            })
    }

    // 获取验证码
    fun getCode(phone: String) {
        // A phone number that CommonUtil.isNoEmpty rejects ends with a toast, and no request is
        // made.
        if(!CommonUtil.isNoEmpty(phone)){
            showToast("手机号不能为空")
            return
        }
        model.getCode(mapOf("phone" to phone),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                }
            })
    }
}
