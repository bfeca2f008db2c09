/*
 * Presenter for the colleague picker that requests the colleague list through PersonModel. It
 * reports the result to view.hrPage along with the caller's loadType and a success flag.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.SelColleagueActivity
import com.zenbeno.learnbai.net.NetObserver

class SelColleagueActivityPresenter : BasePresenter<SelColleagueActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    fun hrPage(pageNumber:Int,loadType:Int){
        // Unlike the colleague screen's request, this one also sends pageSize "1000" and type "2".
        // All values are sent as strings.
        getModel().hrPage(mapOf("pageSize" to "1000","pageNumber" to pageNumber.toString(),"type" to "2"),view!!.lifeSubject,object :NetObserver<MyFellowBean>(){
            override fun onNext(code: Int, message: String?, bean: MyFellowBean) {
                view?.hrPage(bean,loadType,true)
            }

            // On failure the view gets a null bean and false, after the base error handling runs.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.hrPage(null,loadType,false)
            }
        })
    }

    private var walletBuilder: BasePopupWindow? =null


}
