/*
 * Checks the server for a newer app build and hands its download details to UpdateAppUtils, or
 * shows a toast that the app is already current. appUpdate queries PersonModel with type "1", and
 * update is called only from its success callback.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.APKVersionCodeUtils
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.AppUpdateBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.AboutActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

import update.UpdateAppUtils

class AboutActivityPresenter : BasePresenter<AboutActivity, PersonModel>() {

    override fun initModel(): Class<PersonModel> = PersonModel::class.java

    fun appUpdate() {
        val map = mapOf(
                "type" to "1")
        getModel().appUpdate(map, getView()!!.lifeSubject, object : NetObserver<AppUpdateBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: AppUpdateBean) {
                getView()?.let {
                    // An update starts only when the installed version code is below the server's
                    // v_code and the url is not empty. Installed 5 against v_code 6 with a url
                    // updates; equal codes or a blank url show the toast instead.
                    if (APKVersionCodeUtils.getVersionCode(it) < bean.data.v_code && CommonUtil.isNoEmpty(bean.data.url)) {
                        update(bean.data.url.formatStr(), bean.data.description.formatStr(), bean.data.v_name.formatStr())
                    }else{
                        "已经是最新版本".showToast()
                    }
                }
            }
        })

    }

    fun update(apkUrl: String, updateContent: String, updateName: String) {
        UpdateAppUtils
                .getInstance()
                .apkUrl(apkUrl)
                .updateTitle("发现新版本V" + updateName)
                .updateContent(updateContent)
                .update()
    }
}
