/*
 * Loads the room through the presenter, fills the form, and lets the user change date, time range,
 * positions, labels and colleagues before publishing or closing through presenter dialogs. The
 * load layout's listener calls roomById and the presenter answers with roomDetail or
 * roomDetailError; positions return through updateFitId, while labels and colleagues come back in
 * onActivityResult. roomAddUpdate and close both post HomeLoadEvent and finish.
 */
package com.zenbeno.job.mvp.view.home

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.bean.BalanceNumberMaxBean
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.bean.event.HomeLoadEvent
import com.zenbeno.job.mvp.presenter.home.EditInterviewActivityPresenter
import com.zenbeno.job.mvp.view.adapter.IconAdapter
import com.zenbeno.job.mvp.view.person.SelColleagueActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntentResult
import com.zenbeno.job.widget.DateView
import com.zenbeno.job.widget.HourMinView
import com.zenbeno.job.widget.OnDateItemClickListener
import com.zenbeno.job.widget.OnHourMinItemClickListener
import kotlinx.android.synthetic.main.activity_edit_interview.*
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Edits ("重新发布") or closes the interview room "id". The room detail carries no position ids, so
 * positions have to be picked again before publishing.
 */
class EditInterviewActivity : BaseMvpActivity<EditInterviewActivityPresenter>() {

    /**
     * Read on first use and -1 when the intent has no "id"; it goes to roomById and showDiaLog as
     * is.
     */
    private val id by lazy { intent.getIntExtra("id", -1) }
    private var date = ""
    private var time = ""
    private var fitId = ""
    /**
     * Default label list; it goes to LabelActivity as "list", is joined with "," when publishing
     * and with "、" for display.
     */
    private var labels = arrayListOf("不限")
    private val iconAdapter by lazy { IconAdapter() }

    override fun initPresenter() = EditInterviewActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_edit_interview

    override fun titleName() = "修改面试间"

    override fun initView(savedInstanceState: Bundle?) {
        rvColleague.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvColleague.adapter = iconAdapter
        // The 关闭 button sends 1 with only the room id, while the publish button sends 2 with every
        // field.
        setRightTitle("关闭").setOnClickListener { mvpPresenter.showDiaLog(1, id) }
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.roomById(id)
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initData() {
        mvpPresenter.balanceNumberMax()
    }

    override fun initEvent() {
        tvDate.setOnClickListener {
            DateView(this, loadLayout, "选择面试日期", object : OnDateItemClickListener {
                override fun onSelected(date: Date) {
                    this@EditInterviewActivity.date = DateUtils.getCurDate(date)
                    tvDate.text = this@EditInterviewActivity.date
                }

                override fun onCancel() {
                }
            }).showCityPicker()
        }
        tvTime.setOnClickListener { hourMin("") }
        tvPosition.setOnClickListener { mvpPresenter.fitPosition(fitId) }
        tvLabel.setOnClickListener { startIntentResult(LabelActivity::class.java, 99, "list" to labels) }
        tvColleague.setOnClickListener { startIntentResult(SelColleagueActivity::class.java, 77, "list" to ArrayList(iconAdapter.data)) }
        tvIssue.setOnClickListener {
            when {
                // Checks time before fitId; fitId stays empty until updateFitId runs, and date is
                // not checked.
                time.isEmpty() -> showToast("请选择面试时间")
                fitId.isEmpty() -> showToast("请选择面试职位")
                else -> {
                    // Example: time 09:00~10:30 on date D gives start "D 09:00:00", end "D
                    // 10:30:00" and range "D 09:00~10:30"; time must contain "~" or t[1] is out of
                    // range.
                    val t = time.split("~")
                    mvpPresenter.showDiaLog(2, id, "$date ${t[0]}:00", "$date ${t[1]}:00", "$date $time", fitId,
                            labels.joinToString(","), iconAdapter.getIds())
                }
            }
        }
    }

    /**
     * Start time first, then the end time on the same date.
     */
    private fun hourMin(start: String) {
        HourMinView(this, date, loadLayout, if (start.isEmpty()) "请选择开始时间" else "请选择结束时间", object : OnHourMinItemClickListener {
            override fun onSelected(time: String) {
                // The first selection reopens the picker with the chosen start; only the second
                // sets time to "start~end", so cancelling the second picker keeps the old range.
                if (start.isEmpty()) hourMin(time) else {
                    this@EditInterviewActivity.time = "$start~$time"
                    tvTime.text = this@EditInterviewActivity.time
                }
            }

            override fun onCancel() {
            }
        }).showCityPicker()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // Branches on resultCode, not requestCode, so LabelActivity must finish with result code
        // 99 and SelColleagueActivity with 77; a null Intent is ignored.
        when (resultCode) {
            99 -> (data.getSerializableExtra("list") as? ArrayList<String>)?.let {
                labels = it
                tvLabel.text = it.joinToString("、")
            }
            77 -> (data.getSerializableExtra("list") as? ArrayList<MyFellowBean.DataBean.HrPageBean.ListBean>)?.let {
                iconAdapter.replaceData(it)
            }
        }
    }

    fun roomDetail(bean: InterviewBean) {
        bean.data?.let {
            // room_date is split on spaces: "D 09:00~10:30" gives date D and time 09:00~10:30;
            // without a space time becomes empty and publishing then asks for a time.
            val roomDate = it.room.room_date.formatStr().split(" ")
            date = roomDate[0]
            time = roomDate.getOrElse(1) { "" }
            tvDate.text = date
            tvTime.text = time
            // Blank entries are dropped, and an empty result falls back to 不限, so labels is never
            // empty after loading.
            labels = ArrayList(it.room.position_class.formatStr().split(",").filter { s -> s.isNotBlank() })
            if (labels.isEmpty()) labels.add("不限")
            tvLabel.text = labels.joinToString("、")
            tvPosition.text = it.position_title.joinToString("｜") { p -> p.title.formatStr() }
            iconAdapter.replaceData(it.hr)
        }
        // Runs even when bean.data is null, so the form then shows its defaults.
        loadLayout.showSucceed()
    }

    fun roomDetailError() {
        loadLayout.showFailed()
    }

    fun updateFitId(fitId: String, fitName: String) {
        this.fitId = fitId
        tvPosition.text = fitName
    }

    fun balanceNumberMax(bean: BalanceNumberMaxBean) {
        bean.data?.let { tvBalance.text = "抖才币余额：${it.balance}，约可面试${it.max}${it.unit.formatStr()}" }
    }

    fun roomAddUpdate() {
        showToast("发布成功")
        EventBus.getDefault().post(HomeLoadEvent())
        finish()
    }

    fun close() {
        showToast("关闭成功")
        EventBus.getDefault().post(HomeLoadEvent())
        finish()
    }
}
