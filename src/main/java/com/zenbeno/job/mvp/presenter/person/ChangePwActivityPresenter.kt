/*
 * Drives the password-change screen: it asks the model to check a password and to reset it, and
 * reports the results back to the activity through its view methods or toasts.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.ChangePwActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class ChangePwActivityPresenter : BasePresenter<ChangePwActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    /**
     * Sends the password under the key "password". On success the view gets isVerify(false), and
     * the ?. call skips a screen that has already detached. view!! needs the view attached when
     * this is called.
     */
    fun checkPassword(password: String) {
        model.checkPassword(
                mapOf("password" to password),
                view!!.lifeSubject,
                object : NetObserver<BaseEntity>(null, true) {
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        view?.isVerify(false)
                    }
                }
        )
    }

    fun resetPassword(pw: String, password: String) {
        // Both entries must match exactly. On a mismatch a toast says the repeated password
        // differs, and no request is sent.
        if (pw != password) {
            showToast("重复密码不一致")
            return
        }
        // Only the second argument goes to the server, as new_password. Success shows a reset
        // toast and closes the activity.
        model.resetPassword(
                mapOf("new_password" to password),
                view!!.lifeSubject,
                object : NetObserver<BaseEntity>(null, true) {
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        showToast("密码已重置")
                        view?.finish()
                    }
                }
        )
    }
}
