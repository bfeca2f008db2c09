/*
 * Builds a new interview room: date and time come from the intent or the presenter's pickers,
 * positions through updateFitId, labels and colleagues from child screens, and tvIssue sends them
 * all to roomAddUpdate. A successful save posts HomeLoadEvent and finishes.
 */
package com.zenbeno.job.mvp.view.home

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.DateUtils
import com.zenbeno.job.R
import com.zenbeno.job.bean.BalanceNumberMaxBean
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.bean.event.HomeLoadEvent
import com.zenbeno.job.mvp.presenter.home.IssueInterviewActivityPresenter
import com.zenbeno.job.mvp.view.adapter.IconAdapter
import com.zenbeno.job.mvp.view.person.SelColleagueActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntentResult
import kotlinx.android.synthetic.main.activity_issue_interview.*
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * New interview room. "date" (yyyy-MM-dd) and "time" (HH:mm~HH:mm) preset the pickers when valid.
 */
class IssueInterviewActivity : BaseMvpActivity<IssueInterviewActivityPresenter>() {

    private var date = ""
    private var time = ""
    private var fitId = ""
    private var labels = arrayListOf("不限")
    private val iconAdapter by lazy { IconAdapter() }

    override fun initPresenter() = IssueInterviewActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_issue_interview

    override fun titleName() = "创建面试间"

    override fun initView(savedInstanceState: Bundle?) {
        rvColleague.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvColleague.adapter = iconAdapter
        val d = intent.getStringExtra("date").formatStr()
        // Uses today when the parsed "date" lies before 1970, a negative epoch time;
        // DateUtils.string2Date runs twice on the same text.
        getDate(if (DateUtils.string2Date(d).time < 0) Date() else DateUtils.string2Date(d))
        // The pattern needs two-digit fields: "09:00~10:30" presets the time, while "9:00~10:30"
        // is ignored and leaves time empty.
        intent.getStringExtra("time").formatStr().takeIf { it.matches(Regex("\\d\\d:\\d\\d~\\d\\d:\\d\\d")) }?.let { getTime(it) }
        tvLabel.text = labels.joinToString("、")
    }

    override fun initData() {
        mvpPresenter.balanceNumberMax()
    }

    override fun initEvent() {
        tvDate.setOnClickListener { mvpPresenter.date() }
        tvTime.setOnClickListener { mvpPresenter.hourMin(1, date) }
        tvPosition.setOnClickListener { mvpPresenter.fitPosition(fitId) }
        tvLabel.setOnClickListener { startIntentResult(LabelActivity::class.java, 99, "list" to labels) }
        tvColleague.setOnClickListener { startIntentResult(SelColleagueActivity::class.java, 77, "list" to ArrayList(iconAdapter.data)) }
        tvIssue.setOnClickListener {
            // Only time is checked here; fitId, labels and colleagues are sent as they stand.
            if (time.isEmpty()) {
                showToast("请选择面试时间")
                return@setOnClickListener
            }
            // Example: date D and time 09:00~10:30 give "D 09:00:00", "D 10:30:00" and "D
            // 09:00~10:30".
            val t = time.split("~")
            mvpPresenter.roomAddUpdate(-1, "$date ${t[0]}:00", "$date ${t[1]}:00", "$date $time", fitId,
                    labels.joinToString(","), iconAdapter.getIds())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // As on the edit screen, the branch is on resultCode, so LabelActivity must return 99 and
        // SelColleagueActivity 77.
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

    fun getDate(date: Date) {
        // Stores the formatted day that both the time picker request and the issued start and end
        // times use.
        this.date = DateUtils.getCurDate(date)
        tvDate.text = this.date
    }

    fun getTime(time: String) {
        // time is stored as given; only initView checks its shape, so a value without "~" makes
        // the issue step fail at t[1].
        this.time = time
        tvTime.text = time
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
}
