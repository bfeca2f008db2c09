/*
 * Splash-screen presenter that only links SplashActivity to LoginModel and adds no behaviour of
 * its own.
 */
package com.zenbeno.job.mvp.presenter.login

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.mvp.model.LoginModel
import com.zenbeno.job.mvp.view.login.SplashActivity

class SplashActivityPresenter : BasePresenter<SplashActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }
}
