package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.person.EditCompanyIntroActivity

/**
 * Binds the company-introduction editing screen to HomeModel and adds no requests of its own.
 */
class EditCompanyIntroActivityPresenter : BasePresenter<EditCompanyIntroActivity, HomeModel>() {
    override fun initModel(): Class<HomeModel> {
        return HomeModel::class.java
    }
}
