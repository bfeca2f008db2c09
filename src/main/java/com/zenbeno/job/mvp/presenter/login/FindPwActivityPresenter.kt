/*
 * Drives a password reset for FindPwActivity through LoginModel. getCode requests a verification
 * code, checkKey verifies the key and code, and updatePassword sends the new password. On success,
 * each call reports back to the view. This presenter does not enforce any order between the calls,
 * so the view decides when each one runs.
 */
package com.zenbeno.job.mvp.presenter.login

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.mvp.model.LoginModel
import com.zenbeno.job.mvp.view.login.FindPwActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class FindPwActivityPresenter : BasePresenter<FindPwActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    fun checkKey(key:String, code:String) {
        model.checkKey(mapOf("key" to key, "code" to code),
                view!!.lifeSubject,
                object : NetObserver<BaseEntity>(isShowLoading = true) {
                    // Here code is the response code, which shadows the code parameter. On
                    // success, the view switches with setView(1) and stores the checked key as its
                    // phone.
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        view?.setView(1)
                        view?.phone = key
                    }
                })
    }

    fun updatePassword(key:String, pw:String, new_password:String) {
        // Only new_password goes into the request, so pw is used just for this check. For example,
        // "abc1" against "abc2" shows a toast and returns.
        if (pw != new_password) {
            showToast("重复密码不一致")
            return
        }
        model.updatePassword(mapOf("key" to key, "new_password" to new_password),
                view!!.lifeSubject,
                object : NetObserver<BaseEntity>(isShowLoading = true) {
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        view?.updateSucceed()
                    }
                })
    }

    // 获取验证码
    fun getCode(phone: String) {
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
