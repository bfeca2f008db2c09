/*
 * Handles login for LoginActivity through LoginModel. onCreate prepares the screen first. login
 * then sends the view's type with the key, password and code, and getCode requests a verification
 * code. Successful responses reach the view through loginSucceed or sendCode.
 */
package com.zenbeno.job.mvp.presenter.login

import android.os.Bundle
import android.view.View
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.ActivityStackManager
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.UserBean
import com.zenbeno.job.mvp.model.LoginModel
import com.zenbeno.job.mvp.view.login.LoginActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class LoginActivityPresenter : BasePresenter<LoginActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the back view and asks ActivityStackManager to exit all activities except
        // LoginActivity.
        view?.backView?.visibility = View.GONE
        ActivityStackManager.getInstance().exitAllActivityExceptCurrent(LoginActivity::class.java)
    }

    fun login(key:String, password:String, code:String) {
        // type is read from the view and turned into a string. All four keys are put in the map
        // even when a value is empty.
        model.login(mapOf("type" to view!!.type.toString(), "key" to key, "password" to password, "code" to code),
            view!!.lifeSubject,
            object : NetObserver<UserBean>(isShowLoading = true) {
                // Inside onNext, code is the response code, which shadows the login code
                // parameter.
                override fun onNext(code: Int, message: String?, bean: UserBean) {
                    view?.loginSucceed(bean)
                }
            })
    }

    // 获取验证码
    fun getCode(phone: String) {
        if(!CommonUtil.isNoEmpty(phone)){
            showToast("手机号不能为空")
            return
        }
        // Unlike the getCode calls on the other screens, this one adds type "2" to the request.
        model.getCode(mapOf("phone" to phone, "type" to "2"),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.sendCode()
                }
            })
    }

}
