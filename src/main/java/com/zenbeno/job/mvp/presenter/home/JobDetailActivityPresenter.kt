/*
 * Backs the job detail screen. It loads one position by id and, through a confirm dialog, deletes
 * it or changes its state. showJob builds the dialog for an action code (2, 4 or 5). On confirm it
 * sends 5 to positionDelete and any other code to positionState. A successful change posts
 * HomeLoadEvent on the default EventBus, shows a toast and finishes the view. Each request
 * dereferences view with !!, so the activity must be attached.
 */
package com.zenbeno.job.mvp.presenter.home

import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.JobDetailBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.JobDetailActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

import org.greenrobot.eventbus.EventBus
import com.zenbeno.job.bean.event.HomeLoadEvent

class JobDetailActivityPresenter : BasePresenter<JobDetailActivity, HomeModel>() {
    override fun initModel(): Class<HomeModel> {
        return HomeModel::class.java
    }

    /**
     * Holds the dialog from the latest showJob call so its listeners can dismiss it.
     */
    private var jobDiaLog: BasePopupWindow? = null

    //职位详情
    fun positionById(id: Int) {
        // On error, super runs first so NetObserver's default handling still happens, and then
        // jobDetailError lets the view react.
        model.positionById(
            mapOf(
                Pair("id", id.toString())
            ), view!!.lifeSubject,
            object : NetObserver<JobDetailBean>() {
                override fun onNext(code: Int, message: String, bean: JobDetailBean) {
                    view?.jobDetail(bean)
                }

                override fun onError(errType: Int, errMessage: String) {
                    super.onError(errType, errMessage)
                    view?.jobDetailError()
                }
            })
    }

    //职位删除
    fun positionDelete(id: Int) {
        // Like positionState, a successful delete posts HomeLoadEvent so the home list reloads.
        model.positionDelete(
            mapOf(
                Pair("id", id.toString())
            ), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                // The event is posted before the toast and before finishing, all inside the
                // success callback. A failed delete leaves the screen open.
                override fun onNext(code: Int, message: String, bean: BaseEntity) {
                    EventBus.getDefault().post(HomeLoadEvent())
                    showToast("删除成功")
                    view?.finish()
                }
            })
    }

    //修改职位状态
    private fun positionState(state: Int, ids: Int) {
        //state	状态（2 代表发布，4 代表暂停，5 代表删除）
        model.positionState(
            mapOf(
                Pair("ids", ids.toString()),
                Pair("state", state.toString())
            ), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                // The toast text follows state: 2 gives the published message, 4 the paused one, 5
                // the deleted one, and anything else an empty string. Within this class the only
                // caller is showJob, which sends 5 to positionDelete instead.
                override fun onNext(code: Int, message: String, bean: BaseEntity) {
                    EventBus.getDefault().post(HomeLoadEvent())
                    showToast(
                        when (state) {
                            2 -> {
                                "发布成功"
                            }
                            4 -> {
                                "暂停成功"
                            }
                            5 -> {
                                "删除成功"
                            }
                            else -> ""
                        }
                    )
                    view?.finish()
                }
            })
    }

    /**
     * type uses the same codes as positionState's state. A new dialog is inflated and stored in
     * jobDiaLog on every call.
     */
    fun showJob(type: Int, id: Int) {
        val linearLayout = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        jobDiaLog = BasePopupWindow(view!!, linearLayout)
        jobDiaLog?.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
            jobDiaLog?.dismiss()
        }
        jobDiaLog?.getView<TextView>(R.id.tvSure)?.setOnClickListener {
            // For example, type 4 calls positionState(4, id) and type 5 calls positionDelete(id).
            // The dialog is dismissed right after the request starts, without waiting for its
            // result.
            if (type == 5) positionDelete(id) else positionState(type, id)
            jobDiaLog?.dismiss()
        }

        val tvContent = jobDiaLog?.getView<TextView>(R.id.tvContent)
        // Any type other than 2, 4 or 5 leaves tvContent with whatever text the layout provides.
        when (type) {
            2 -> tvContent?.text = "确定发布职位吗？"
            4 -> tvContent?.text = "确定暂停职位吗？"
            5 -> tvContent?.text = "删除后不可恢复，确定删除职位吗？"
        }

        jobDiaLog?.showAtLocation(view!!.loadLayout)
    }
}
