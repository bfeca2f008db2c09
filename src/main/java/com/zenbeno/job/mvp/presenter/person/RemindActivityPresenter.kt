/*
 * Presenter for the daily reminder screen that reads the two reminder values from user info and
 * saves them one at a time through personalData. After a successful save, it updates both the view
 * and the copy stored in UserUtil.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.RemindActivity
import com.zenbeno.learnbai.net.NetObserver
import com.veldalix.app.utils.UserUtil

/**
 * 每日定时提醒
 */
class RemindActivityPresenter : BasePresenter<RemindActivity, PersonModel>() {

    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    /**
     * type selects the field to send: 1 sends only chat_push, 2 sends only chat_push_date, and any
     * other value sends an empty map. For example, personalData(8, 20, 1) sends {chat_push: "8"}
     * and ignores the 20.
     */
    fun personalData( chat_push:Int, chat_push_date:Int,type:Int){
        val map = linkedMapOf<String,String>()
        if (type == 1){
            map["chat_push"] = chat_push.toString()
        }
        if (type == 2){
            map["chat_push_date"] = chat_push_date.toString()
        }

        getModel().personalData(map,view!!.lifeSubject,object :NetObserver<BaseEntity>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                // The view gets both values whatever the type, but UserUtil stores only the field
                // that was sent.
                view?.setTime(type,chat_push,chat_push_date)
                if (type == 1) UserUtil.setChatPush(chat_push)
                if (type == 2) UserUtil.setChatPushDate(chat_push_date)
            }
        })
    }

    fun userInfo(){
        getModel().userInfo(mapOf(),view!!.lifeSubject,object :NetObserver<UserInfoBean>(){
            override fun onNext(code: Int, message: String?, bean: UserInfoBean) {
                // Both reminder values come from bean.data. A failure calls getTimeError instead.
                view?.getTime(bean.data.chat_push,bean.data.chat_push_date)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.getTimeError()
            }
        })
    }

    private var selTime = ""

}
