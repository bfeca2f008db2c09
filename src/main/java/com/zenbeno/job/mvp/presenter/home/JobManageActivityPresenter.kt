/*
 * Asks the user to confirm a bulk change to position state, then sends that change. showJob
 * inflates a cancel/confirm layout into a BasePopupWindow, sets the prompt text from type and
 * shows it over the view's loadLayout. Confirming maps type to a state code and calls
 * positionState. That method posts the state through HomeModel and calls the view's positionState
 * on success only.
 */
package com.zenbeno.job.mvp.presenter.home

import android.view.View
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.JobManageActivity
import com.zenbeno.learnbai.net.NetObserver

class JobManageActivityPresenter :BasePresenter<JobManageActivity,HomeModel>() {
    override fun initModel(): Class<HomeModel> = HomeModel::class.java
    /**
     * Replaced with a new window on every showJob call, so the listeners always dismiss the most
     * recent dialog.
     */
    private var jobDiaLog: BasePopupWindow?=null
    private fun positionState(state:Int){
        model.positionState(mapOf("state" to state.toString()),view!!.lifeSubject,object :NetObserver<BaseEntity>(){
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                view?.positionState()
            }
        })
    }
    fun showJob(type:Int){
        //加载布局
        val contentView = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        jobDiaLog = BasePopupWindow(context = view!!, tagView = contentView)
        //取消
        jobDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)?.setOnClickListener {
            jobDiaLog?.dismiss()
        }
        // 确定
        jobDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)?.setOnClickListener {
            // Type 2 sends state 4 and type 4 sends state 2. Every other type, including 1, sends
            // state 3.
            positionState(when(type){
                2->4
                4->2
                else->3
            })
            jobDiaLog?.dismiss()
        }
        val tvContent = jobDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent)
        // 通过参数设置文本内容
        when(type){
            1-> tvContent?.text = "清空不通过?"
            2-> tvContent?.text = "确定暂停全部职位?"
            4-> tvContent?.text = "确定发布全部职位?"
        }

        jobDiaLog?.showAtLocation(view!!.loadLayout)
    }
}
