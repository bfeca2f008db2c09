/*
 * Loads one page of balance details and passes the outcome to the fragment's balance method. It
 * sends the bean and true on success, or null and false on error.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.bean.BillBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.BillListFragment
import com.zenbeno.learnbai.net.NetObserver

class BillListFragmentPresenter : BasePresenter<BillListFragment, PersonModel>() {

    override fun initModel(): Class<PersonModel> = PersonModel::class.java

    fun balanceDetails(type: Int, pageNumber: Int, loadType: Int) {
        val map = mapOf(
                "type" to type.toString(),
                "pageNumber" to pageNumber.toString()
                )
        // pageNumber and loadType are passed back unchanged in both callbacks, so the fragment
        // receives the same page and load kind it asked for.
        getModel().balanceDetails(map, getView()!!.lifeSubject, object : NetObserver<BillBean>() {
            override fun onNext(code: Int, message: String, bean: BillBean) {
                getView()?.balance(bean, pageNumber, loadType, true)
            }

            override fun onError(errType: Int, errMessage: String) {
                super.onError(errType, errMessage)
                getView()?.balance(null, pageNumber, loadType, false)
            }
        })

    }

}
