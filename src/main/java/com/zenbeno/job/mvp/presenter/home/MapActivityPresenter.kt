/*
 * Links MapActivity to HomeModel and adds no behavior beyond naming the model class.
 */
package com.zenbeno.job.mvp.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.MapActivity

class MapActivityPresenter : BasePresenter<MapActivity, HomeModel>() {


    override fun initModel(): Class<HomeModel> = HomeModel::class.java

}
