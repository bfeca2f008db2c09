/*
 * Registers a new user for RegisterActivity through LoginModel. getCode requests a verification
 * code and reports back through sendCode. register checks the two passwords locally, then sends
 * phone, code and password and hands the returned UserBean to the view's register method.
 */
package com.zenbeno.job.mvp.presenter.login

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.UserBean
import com.zenbeno.job.mvp.model.LoginModel
import com.zenbeno.job.mvp.view.login.RegisterActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class RegisterActivityPresenter : BasePresenter<RegisterActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    fun register(phone:String, code:String, password:String, passwordTwo:String) {
        // passwordTwo is compared only here and never sent. A mismatch shows a toast, and no
        // request is made.
        if (password != passwordTwo) {
            showToast("重复密码不一致")
            return
        }
        model.register(mapOf("phone" to phone, "password" to password, "code" to code),
            view!!.lifeSubject,
            object : NetObserver<UserBean>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: UserBean) {
                    view?.register(bean)
                }
            })
    }

    // 获取验证码
    fun getCode(phone: String) {
        // A phone number that CommonUtil.isNoEmpty rejects ends with a toast before any request is
        // made.
        if(!CommonUtil.isNoEmpty(phone)){
            showToast("手机号不能为空")
            return
        }
        model.getCode(mapOf("phone" to phone),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.sendCode()
                }
            })
    }
}
