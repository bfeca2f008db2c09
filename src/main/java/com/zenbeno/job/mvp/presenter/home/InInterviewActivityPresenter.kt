/*
 * Presenter for the in-interview screen: it loads the room detail into the view and drives closing
 * or editing the room. Closing runs in order: close shows a bottom menu, its first entry calls
 * showDiaLog, confirming there calls roomState, and a successful roomState tells the view to
 * close. Both dialogs are rebuilt on each call and kept only in fields. As in the other
 * presenters, view is dereferenced with !!, so it must be attached.
 */
package com.zenbeno.job.mvp.presenter.home

import android.view.View
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.BasePopupWindow
import com.sylario.frame.widget.view.BottomMenuDialog
import com.zenbeno.job.R
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.EditInterviewActivity
import com.zenbeno.job.mvp.view.home.InInterviewActivity
import com.zenbeno.job.util.startIntent
import com.zenbeno.learnbai.net.NetObserver
import com.tencent.qcloud.tim.uikit.R.id.tvCancel
import com.tencent.qcloud.tim.uikit.R.id.tvContent
import com.tencent.qcloud.tim.uikit.R.id.tvSure

class InInterviewActivityPresenter: BasePresenter<InInterviewActivity?, HomeModel>() {

    override fun initModel(): Class<HomeModel> {
        return HomeModel::class.java
    }

    fun roomById(room_id: Int) {
        model.roomById(mapOf("room_id" to room_id.toString()), view!!.lifeSubject, object : NetObserver<InterviewBean>() {
            override fun onNext(code: Int, message: String?, bean: InterviewBean) {
                view?.roomDetail(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.roomDetailError()
            }
        })
    }

    private lateinit var bottomMenuDialog: BottomMenuDialog
    fun close(room_id: Int, state: Int) {
        // Only states 1 and 4 get the edit entry, and menu index maps to action: 0 closes, 1
        // edits. For example, state 2 yields only the close entry.
        val menuList = if (state == 1 || state == 4) arrayListOf("关闭面试间", "修改面试间") else arrayListOf("关闭面试间")
        val builder = BottomMenuDialog.Builder(view)
        menuList.forEachIndexed { index, menuName ->
            builder.addMenu(menuName) {
                when(index) {
                    0 -> {
                        showDiaLog(room_id)
                    }
                    1 -> {
                        view?.let { startIntent(it, EditInterviewActivity::class.java, false, "id" to room_id) }
                    }
                }
                // bottomMenuDialog is assigned below before the menu is shown, so it is
                // initialised by the time any entry is tapped.
                bottomMenuDialog.dismiss()
            }
        }
        bottomMenuDialog = builder.create()
        bottomMenuDialog.showAtBottom(view!!.loadLayout)
    }

    private fun roomState(room_id: Int) {
        // The state sent is always "4" regardless of the room's current state, with a loading
        // indicator shown.
        model.roomState(mapOf("room_id" to room_id.toString(), "room_state" to "4"), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                // No onError override here, so a failed close leaves the screen open after the
                // base handling.
                view?.close()
            }
        })
    }

    private var jobDiaLog: BasePopupWindow? = null
    /**
     * Each call builds a new popup and replaces the stored reference.
     */
    fun showDiaLog(room_id: Int) {
        val rootView = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        jobDiaLog = BasePopupWindow(view!!, rootView)
        jobDiaLog?.getView<TextView>(tvCancel)?.setOnClickListener {
            jobDiaLog?.dismiss()
        }
        jobDiaLog?.getView<TextView>(tvSure)?.setOnClickListener {
            // The request is sent before the popup is dismissed. Cancel only dismisses and sends
            // nothing.
            roomState(room_id)
            jobDiaLog?.dismiss()
        }
        jobDiaLog?.getView<TextView>(tvContent)?.text = "确定关闭面试间吗？"
        jobDiaLog?.showAtLocation(view!!.loadLayout)
    }
}
