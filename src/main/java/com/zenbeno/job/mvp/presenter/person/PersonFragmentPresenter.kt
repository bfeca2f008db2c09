/*
 * Presenter for the personal page that loads user info through PersonModel and passes it to
 * PersonFragment.getUserInfo. On failure it only stops the pull-to-refresh spinner.
 */
package com.zenbeno.job.mvp.presenter.person

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.R
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.PersonFragment
import com.zenbeno.learnbai.net.NetObserver

/**
 *  个人页面 获取个人信息
 */
class PersonFragmentPresenter : BasePresenter<PersonFragment, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }
    fun userInfo(){
        getModel().userInfo(mapOf(),view!!.lifeSubject,object :NetObserver<UserInfoBean>(){
            override fun onNext(code: Int, message: String?, bean: UserInfoBean) {
                view?.getUserInfo(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                // Finds swipeLayout in the fragment's root view and clears its spinner.
                // requireView throws if the fragment currently has no view.
                view?.requireView()?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
            }
        })
    }
}
