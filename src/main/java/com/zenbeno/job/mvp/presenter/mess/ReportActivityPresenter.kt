/*
 * Sends a user report to the server through MessModel, after the user confirms it in a popup.
 * showReport inflates the dialog, wires its cancel and confirm buttons and sets the prompt text.
 * Confirming calls report, which builds the request map and calls the view's reportSucceed once
 * the success callback runs.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.mvp.model.MessModel
import com.zenbeno.job.mvp.view.mess.ReportActivity
import com.zenbeno.learnbai.net.NetObserver

class ReportActivityPresenter : BasePresenter<ReportActivity, MessModel>() {

    override fun initModel(): Class<MessModel> = MessModel::class.java

    private var reportDiaLog: BasePopupWindow? = null

    /**
     * A roomId of -1 is sent as an empty roomId value instead of a number, so 42 goes out as "42"
     * and -1 as an empty string. Every value in the map is a string.
     */
    fun report(user_id: String, content: String, roomId: Int) {
        // 这里是参数
        val map = mapOf(
                "user_id" to user_id,
                "content" to content,
                "roomId" to (if (roomId == -1) "" else roomId.toString())
                )
        getModel().report(map, getView()!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                 getView()?.reportSucceed()
            }
        })
    }

    /**
     * Builds a new popup on every call and replaces the previous reportDiaLog reference. Only the
     * confirm button sends the report, using the arguments captured here.
     */
    fun showReport(user_id: String, content: String, type: Int, roomId: Int) {
        val contentView = View.inflate(getView()!!, com.zenbeno.job.R.layout.dialog_cancel_ok, null)
        reportDiaLog = BasePopupWindow(getView()!!, contentView)
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)?.setOnClickListener {
            reportDiaLog?.dismiss()
        }
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)?.setOnClickListener {
            report(user_id, content, roomId)
            reportDiaLog?.dismiss()
        }
        // Types 1 and 2 show the same prompt. Any other type leaves the content text empty, but
        // both buttons still work.
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent)?.text = when (type) {
            1 -> {
                "确定进行举报？"
            }
            2 -> {
                "确定进行举报？"
            }
            else -> {
                ""
            }
        }
        reportDiaLog?.showAtLocation(getView()!!.loadLayout)
    }
}
