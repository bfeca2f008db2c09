/*
 * Binds JobDescriptionActivity to HomeModel and adds no requests or dialogs of its own.
 */
package com.zenbeno.job.mvp.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.JobDescriptionActivity

class JobDescriptionActivityPresenter : BasePresenter<JobDescriptionActivity, HomeModel>() {
    override fun initModel(): Class<HomeModel> {
        return HomeModel::class.java
    }
}
