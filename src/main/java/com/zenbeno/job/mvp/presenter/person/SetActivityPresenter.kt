/*
 * Shows the settings screen's logout confirmation. showLogout inflates a cancel/confirm dialog
 * layout, wraps it in a BasePopupWindow and shows it over the view's loadLayout. Confirming
 * dismisses the popup and then calls UserUtil.logout; cancelling only dismisses it.
 */
package com.zenbeno.job.mvp.presenter.person

import android.view.View
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.SetActivity
import com.veldalix.app.utils.UserUtil

class SetActivityPresenter:BasePresenter<SetActivity,PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    /**
     * Set only by showLogout. The click listeners read this field rather than a local variable.
     */
    private var logoutDiaLog: BasePopupWindow? = null

    /**
     * Builds a fresh popup on every call and replaces the previous reference.
     */
    fun showLogout() {
        // getView() is forced non-null here and on the last line, so calling this after the view
        // has been released throws a NullPointerException.
        val view = View.inflate(getView()!!, R.layout.dialog_cancel_ok, null)
        logoutDiaLog = BasePopupWindow(getView()!!, view)
        logoutDiaLog?.getView<TextView?>(com.tencent.qcloud.tim.uikit.R.id.tvSure)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                logoutDiaLog?.dismiss()
                UserUtil.logout()
            }
        })

            logoutDiaLog?.getView<TextView?>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                  logoutDiaLog?.dismiss()
                }
            })

            // The prompt text goes into the dialog layout's content field.
            logoutDiaLog?.getView<TextView?>(com.tencent.qcloud.tim.uikit.R.id.tvContent)?.text = "确认退出登录?"
        logoutDiaLog?.showAtLocation(getView()!!.loadLayout)
    }
}
