/*
 * Loads one page of managed jobs filtered by state. Both outcomes go to the fragment's
 * jobManageList, echoing pageNumber and loadType back with a success flag, so the view knows which
 * page and load mode a result belongs to.
 */
package com.zenbeno.job.mvp.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.bean.JobManageListBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.JobManageListFragment
import com.zenbeno.learnbai.net.NetObserver

class JobManageListFragmentPresenter :BasePresenter<JobManageListFragment,HomeModel>(){
    override fun initModel(): Class<HomeModel> =HomeModel::class.java
    fun jobManageList(state:Int,pageNumber:Int,loadType:Int){
        // state and pageNumber are sent as string values.
        model.jobManageList(mapOf("state" to state.toString(),"pageNumber" to pageNumber.toString()),view!!.lifeSubject,object :NetObserver<JobManageListBean>(){
            override fun onNext(code: Int, message: String, bean: JobManageListBean) {
                view?.jobManageList(bean, pageNumber, loadType,true)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                // On failure the bean is null and the flag is false. The page arguments are still
                // echoed.
                view?.jobManageList(null, pageNumber, loadType,false)
            }
        })
    }
}
