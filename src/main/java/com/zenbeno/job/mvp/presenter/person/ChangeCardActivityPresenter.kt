/*
 * Handles identity details for the card screen in two separate requests. faceSign asks the server
 * for signing data for the given name and ID number. When all four fields are present, it starts
 * the view's cloud face check with them and the current user id. editUserInfo saves the name and
 * ID number and closes the screen on success.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.FaceSignBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.ChangeCardActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver
import com.veldalix.app.utils.UserUtil

class ChangeCardActivityPresenter : BasePresenter<ChangeCardActivity, PersonModel>() {

    override fun initModel(): Class<PersonModel> = PersonModel::class.java

    fun faceSign(real_name: String, id_number: String) {
        val map = mapOf(
                "real_name" to real_name,
                "id_number" to id_number)
        getModel().faceSign(map, getView()!!.lifeSubject, object : NetObserver<FaceSignBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: FaceSignBean) {
                // A null data object skips both branches with no message. Only a data object with
                // an empty orderNo, sign, faceId or nonceStr shows the check-your-details toast.
                bean.data?.let {
                    if (CommonUtil.isNoEmpty(it.orderNo) && CommonUtil.isNoEmpty(it.sign) && CommonUtil.isNoEmpty(it.faceId) && CommonUtil.isNoEmpty(it.nonceStr)) {
                        getView()?.openCloudFaceService(it.orderNo, it.sign, it.faceId.formatStr(), it.nonceStr, UserUtil.userId().toString(), real_name, id_number)
                    } else {
                        "请检查您的身份信息".showToast()
                    }
                }
            }
        })
    }

    fun editUserInfo(real_name: String, id_number: String) {
        val map = mapOf(
                "real_name" to real_name,
                "id_number" to id_number)
        getModel().editUserInfo(map, getView()!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                "身份证修改成功".showToast()
                getView()?.finish()
            }
        })
    }
}
