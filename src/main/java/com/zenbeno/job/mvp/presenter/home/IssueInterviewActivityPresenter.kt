/*
 * Drives an interview-scheduling screen. It checks the chosen start and end times before sending a
 * room create-or-update request, fetches a balance limit, and opens date, hour-minute and job
 * pickers whose results go back to the view through its callbacks. Every public method
 * dereferences the view with !!, so calls must only happen while a view is attached. Network calls
 * are bound to the view's lifeSubject, and their results reach the view through safe calls.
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
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.adapter.SelJobAdapter
import com.zenbeno.job.mvp.view.home.IssueInterviewActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.job.widget.DateView
import com.zenbeno.job.widget.HourMinView
import com.zenbeno.job.widget.OnDateItemClickListener
import com.zenbeno.job.widget.OnHourMinItemClickListener
import com.zenbeno.learnbai.net.NetObserver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IssueInterviewActivityPresenter : BasePresenter<IssueInterviewActivity, HomeModel>() {
    /**
     * Created once and reused by every job() call, which replaces its data and selection listener
     * each time.
     */
    private val jobAdapter by lazy { SelJobAdapter(3) }
    /**
     * Holds the most recent job popup so its two buttons can dismiss it; each job() call
     * overwrites it.
     */
    private var jobBuilder: BasePopupWindow? = null

    override fun initModel(): Class<HomeModel> =
            HomeModel::class.java

    /**
     * Start time picked in the first hour-minute dialog, kept until the second dialog supplies the
     * end time.
     */
    private var time = ""

    fun roomAddUpdate(
            room_id: Int,
            start_date: String,
            end_date: String,
            room_date: String,
            position_id: String,
            position_class: String,
            hr_ids: String
    ) {
        // Both dates are parsed with the seconds-precision pattern, so callers must pass that
        // format. A start earlier than now stops the request with a toast.
        if (DateUtils.string2Milliseconds(start_date, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) < DateUtils.getCurTimeMills()) {
            "该时间已过期,请重新选择".showToast()
            return
        }
        // Only an end strictly earlier than the start is refused; an end equal to the start is
        // sent.
        if (DateUtils.string2Milliseconds(end_date, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) < DateUtils.string2Milliseconds(start_date, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))) {
            "结束时间不能小于开始时间".showToast()
            return
        }


        model.roomAddUpdate(
                mapOf(
                        Pair("hr_ids", hr_ids),
                        Pair("room_id", if (room_id == -1) "" else room_id.toString()),
                        Pair("start_date", start_date),
                        Pair("end_date", end_date),
                        Pair("room_date", room_date),
                        Pair("position_id", position_id),
                        Pair("position_class", position_class)
                ),
                view!!.lifeSubject,
                object : NetObserver<BaseEntity>(isShowError = true) {
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        // The view is told only when onNext is reached.
                        view?.roomAddUpdate()
                    }
                })
    }


    fun balanceNumberMax() {
        // Sends no parameters, and errors are not shown because isShowError keeps its default.
        model.balanceNumberMax(
                mapOf(
                ),
                view!!.lifeSubject,
                object : NetObserver<BalanceNumberMaxBean>() {
                    override fun onNext(code: Int, message: String?, bean: BalanceNumberMaxBean) {
                        view?.balanceNumberMax(bean)
                    }
                })
    }

    fun date() {
        DateView(
                view!!, view!!.loadLayout, "选择面试日期",
                (object : OnDateItemClickListener {
                    override fun onSelected(date: Date) {
                        view?.getDate(date)
                    }

                    override fun onCancel() {
                    }
                })
        ).showCityPicker()
    }

    fun hourMin(type: Int, date: String) {
        // Starting at step 1 clears any earlier start time, so an old value is never joined to a
        // new end time.
        if (type == 1) time = ""
        HourMinView(view!!, date, view!!.loadLayout, if (type == 1) "请选择开始时间" else "请选择结束时间",
                (object : OnHourMinItemClickListener {
                    override fun onSelected(content: String) {
                        // Step 1 stores the pick and reopens the picker as step 2 for the same
                        // date. Step 2 sends "start~end" to the view, e.g. picks "09:00" and
                        // "10:30" give "09:00~10:30". Cancelling at either step sends nothing.
                        if (type == 1) {
                            time = content
                            hourMin(2, date)
                        } else {
                            view?.getTime("$time~$content")
                        }
                    }

                    override fun onCancel() {
                    }
                })
        ).showCityPicker()

    }

    fun fitPosition(fitJobId: String) {
        model.fitPosition(mapOf(), view!!.lifeSubject, object : NetObserver<SelJobBean>(isShowError = true) {
            override fun onNext(code: Int, message: String?, bean: SelJobBean) {
                job(fitJobId,bean.data)
            }
        })
    }

    fun job(fitJobId: String, jobList: List<SelJobBean.DataBean>) {
        // fitJobId is comma-separated, e.g. "3,7" marks the items whose id text equals "3" or "7".
        // Matching is exact, so "3, 7" would miss 7. Unlisted items keep whatever sel value they
        // already have.
        if (CommonUtil.isNoEmpty(fitJobId)){
            fitJobId.split(",").forEach { bean->
                jobList.forEach {
                    if (it.id.toString() == bean) it.sel = true
                }

            }
        }

        val jobView = View.inflate(view!!, R.layout.dialog_list_cancel_ok, null)
        jobBuilder = BasePopupWindow(view!!, jobView)

        val tvCancel = jobBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)
        val tvSure = jobBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        val rv = jobBuilder?.getView<RecyclerView>(R.id.recyclerView)
        // The confirm button is enabled only while the adapter reports at least one selected item.
        jobAdapter.setOnSelChangeListener(object : SelJobAdapter.OnSelChangeListener {
            override fun OnSelChangeClick(count: Int) {
                tvSure?.setTextColor(Color.parseColor(if (count > 0) "#ffff3b42" else "#C7C7C7"))
                tvSure?.isEnabled = count > 0
            }
        })
        jobAdapter.replaceData(jobList)
        rv?.run {
            layoutManager = LinearLayoutManager(view!!)
            adapter = jobAdapter
        }
        tvSure?.setOnClickListener {
            // Passes the adapter's selected ids and names to the view, then closes the popup.
            view?.updateFitId(jobAdapter.getFitId(), jobAdapter.getFitName())
            jobBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener {
            jobBuilder?.dismiss()
        }

        jobBuilder?.showAtLocation(view!!.loadLayout)
    }

}
