/*
 * Serves the interview-edit screen. It checks and submits interview room times, closes a room,
 * loads room details and a balance limit, and builds two popup dialogs. The confirmation popup
 * from showDiaLog routes to roomState for type 1 or roomAddUpdate for type 2. fitPosition fetches
 * positions and hands them to job, which opens a multi-select list and returns the chosen ids and
 * names through updateFitId. Every request is bound to the view's lifeSubject and reports back
 * through view callbacks, and the `view!!` accesses need an attached view when these methods are
 * called.
 */
package com.zenbeno.job.mvp.presenter.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.BalanceNumberMaxBean
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.adapter.SelJobAdapter
import com.zenbeno.job.mvp.view.home.EditInterviewActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

import java.text.SimpleDateFormat
import java.util.Locale

class EditInterviewActivityPresenter : BasePresenter<EditInterviewActivity, HomeModel>() {
    /**
     * Built lazily once and reused by every job() popup, so each call replaces its data and
     * selection listener.
     */
    private val jobAdapter by lazy { SelJobAdapter(3) }
    override fun initModel(): Class<HomeModel> = HomeModel::class.java
    private var jobDiaLog: BasePopupWindow? = null

    private fun roomAddUpdate(
        room_id: Int,
        start_date: String,
        end_date: String,
        room_date: String,
        position_id: String,
        position_class: String,
        hr_ids: String,
    ) {
        // Both dates are parsed with the same yyyy-MM-dd HH:mm:ss pattern. For example, a start of
        // 10:00 and an end of 09:30 stops here with a toast and sends no request. Because the
        // comparison is strict, equal start and end times pass.
        if (DateUtils.string2Milliseconds(
                end_date,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            )
            < DateUtils.string2Milliseconds(
                start_date,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            )
        ) {
            showToast("结束时间不能小于开始时间")
            return
        }
        // Only the end time is compared with the current clock, so a start already in the past
        // still passes as long as the end is later than now.
        if (DateUtils.string2Milliseconds(
                end_date,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            ) < DateUtils.getCurTimeMills()
        ) {
            showToast("该时间已过期,请重新选择")
            return
        }
        // A room_id of -1 is sent as an empty string and any other id as its decimal text, so 12
        // becomes "12". All other fields are sent unchanged.
        model.roomAddUpdate(
            mapOf(
                "hr_ids" to hr_ids,
                "room_id" to if (room_id == -1) "" else room_id.toString(),
                "start_date" to start_date,
                "end_date" to end_date,
                "room_date" to room_date,
                "position_id" to position_id,
                "position_class" to position_class,
            ), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    // The safe call drops the result if the view has detached before the response
                    // arrives.
                    view?.roomAddUpdate()
                }

            })
    }

    fun balanceNumberMax() {
        model.balanceNumberMax(mapOf(),
            view!!.lifeSubject,
            object : NetObserver<BalanceNumberMaxBean>() {
                override fun onNext(code: Int, message: String?, bean: BalanceNumberMaxBean) {
                    view?.balanceNumberMax(bean)
                }

            })
    }

    private fun roomState(room_id: Int) {
        // The room_state value is fixed to "4", and the view is closed once the request succeeds.
        model.roomState(mapOf("room_id" to room_id.toString(),
            "room_state" to "4"),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.close()
                }

            })
    }

    fun roomById(room_id: Int) {
        model.roomById(mapOf(
            "room_id" to room_id.toString()),
            view!!.lifeSubject,
            object : NetObserver<InterviewBean>() {
                override fun onNext(code: Int, message: String?, bean: InterviewBean) {
                    view?.roomDetail(bean)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    // The super call keeps NetObserver's default error handling before the view
                    // gets its own error callback.
                    super.onError(errType, errMessage)
                    view?.roomDetailError()
                }
            })
    }

    // type 1 closes the interview room, type 2 republishes it
    fun showDiaLog(
        type: Int, room_id: Int, start_date: String = "", end_date: String = "",
        room_date: String = "", position_id: String = "",
        position_class: String = "", hr_ids: String = ""
    ) {
        // A new popup is inflated on every call and replaces whatever jobDiaLog held before.
        val v = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        jobDiaLog = BasePopupWindow(view!!, v)
        jobDiaLog?.getView<TextView>(R.id.tvCancel)?.setOnClickListener { jobDiaLog?.dismiss() }
        jobDiaLog?.getView<TextView>(R.id.tvSure)?.setOnClickListener {
            // For any type other than 1 or 2, confirm only dismisses the popup and the content
            // text is left as inflated.
            when (type) {
                1 -> {
                    roomState(room_id)
                }
                2 -> {
                    roomAddUpdate(room_id,start_date,end_date, room_date,  position_id, position_class, hr_ids)
                }
            }
            // Dismissing runs right after the request starts, and the request goes on after the
            // popup closes.
            jobDiaLog?.dismiss()
        }
        val textView = jobDiaLog?.getView<TextView>(R.id.tvContent)
        when (type) {
            1 -> textView?.setText("确定关闭面试间吗？")
            2 -> textView?.text = "确定重新发布吗？"
        }
        jobDiaLog?.showAtLocation(view!!.loadLayout)
    }

    private var jobBuilder: BasePopupWindow? = null
    fun fitPosition(
        fitJobId: String
    ) {
        // The request sends no parameters, and fitJobId is only carried through to job() for
        // preselection.
        model.fitPosition(
            mapOf(),
            view!!.lifeSubject,
            object : NetObserver<SelJobBean>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: SelJobBean) {
                    job(fitJobId, bean.data)
                }
            })
    }

    fun job(
        fitJobId: String,
        jobList: List<SelJobBean.DataBean>
    ) {
        // fitJobId is comma-separated, so "3,7" marks items whose id prints as "3" or "7".
        // Matching is exact text, so " 7" would not match. Flags are only set to true here and
        // never cleared.
        if (CommonUtil.isNoEmpty(fitJobId)) {
            fitJobId.split(",").forEach {
                jobList.forEach { bean ->
                    if (bean.id.toString() == it) {
                        bean.sel = true
                    }
                }
            }
        }
        val v =
            View.inflate(view!!, R.layout.dialog_list_cancel_ok, null)
        jobBuilder = BasePopupWindow(view!!, v)
        val tvCancel= jobBuilder?.getView<TextView>(R.id.tvCancel)
        val tvSure=jobBuilder?.getView<TextView>(R.id.tvSure)
        val rc=jobBuilder?.getView<RecyclerView>(R.id.recyclerView)
        // At zero selections confirm turns grey and disabled, and at one or more it is highlighted
        // and enabled. This only takes effect when the adapter reports a change.
        jobAdapter.setOnSelChangeListener(object : SelJobAdapter.OnSelChangeListener {
            override fun OnSelChangeClick(selNum: Int) {
                tvSure?.setTextColor(Color.parseColor(if (selNum > 0) "#ffff3b42" else "#C7C7C7"))
                tvSure?.isEnabled = selNum > 0
            }
        })
        // Data is replaced after the preselection flags are set, so those items show as selected.
        jobAdapter.replaceData(jobList)
        rc?.apply {
            layoutManager = LinearLayoutManager(view!!)
            adapter = jobAdapter
        }
        tvSure?.setOnClickListener {
            // The adapter's selected ids and names go back to the view, then the popup closes.
            view?.updateFitId(jobAdapter.getFitId(), jobAdapter.getFitName())
            jobBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener { jobBuilder?.dismiss() }
        jobBuilder?.showAtLocation(view!!.loadLayout)
    }
}
