/*
 * Loads one page of the history list for a state filter. It passes the result, or a failure, back
 * to the fragment along with the page number and load type it was called with.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.bean.HistoryListBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.HistoryListFragment
import com.zenbeno.learnbai.net.NetObserver

class HistoryListFragmentPresenter: BasePresenter<HistoryListFragment, PersonModel>(){
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    fun historyList(state:Int,pageNumber:Int,loadType:Int){
        // The AllType filter is sent as an empty state, and any other state is sent as its number
        // in text; for example, a state of 2 goes out as "2".
        model.historyList(mapOf("state" to if(state==BaseConstant.HistoryType.AllType) "" else "$state","pageNumber" to "$pageNumber"),view!!.lifeSubject, object : NetObserver<HistoryListBean>(){
            override fun onNext(code: Int, message: String?, bean: HistoryListBean) {
                view?.historyList(bean,pageNumber,loadType,true)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                // On failure the view gets a null bean and false, with the same page number and
                // load type, after the base error handling has run.
                view?.historyList(null,pageNumber,loadType,false)
            }
        })
    }
}
