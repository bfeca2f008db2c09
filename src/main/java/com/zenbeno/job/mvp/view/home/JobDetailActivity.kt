/*
 * Shows one job fetched by id and lets the user edit, publish, stop or delete it. The load
 * layout's listener asks the presenter for positionById, and the presenter answers through
 * jobDetail or jobDetailError, which fill the views and switch the layout to success or failure.
 * onResume calls showLoad every time the screen comes back, including after IssueJobActivity
 * closes. state decides which action controls are visible for the job's current state number.
 */
package com.zenbeno.job.mvp.view.home

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.flowLayout.FlowLayout
import com.sylario.frame.widget.flowLayout.TagAdapter
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.bean.JobDetailBean
import com.zenbeno.job.mvp.presenter.home.JobDetailActivityPresenter
import com.zenbeno.job.util.startIntent
import kotlinx.android.synthetic.main.activity_job_detail.*

class JobDetailActivity : BaseMvpActivity<JobDetailActivityPresenter>() {

    // Falls back to -1 when the intent has no "id" extra; the value is passed on to the presenter
    // and IssueJobActivity unchanged.
    private val id: Int by lazy {
        intent.getIntExtra("id", -1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                // The listener is set before the layout is put into the LOADING state.
                mvpPresenter.positionById(id)
            }
        })
            .setLayoutState(ComConstant.State.LOADING)
    }

    override fun onResume() {
        super.onResume()
        loadLayout.showLoad()
    }

    override fun initPresenter() = JobDetailActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_job_detail

    override fun titleName(): String {
        return "职位详情"
    }

    override fun initData() {
    }

    override fun initEvent() {
        tvEdit.setOnClickListener { startIntent(IssueJobActivity::class.java, false, "id" to id) }
        tvEditTwo.setOnClickListener { startIntent(IssueJobActivity::class.java, false, "id" to id) }
        // showJob takes an action number plus the job id: the issue button sends 2, the stop
        // button 4 and the delete image 5.
        tvIssue.setOnClickListener { mvpPresenter.showJob(2, id) }
        tvStop.setOnClickListener { mvpPresenter.showJob(4, id) }
        setRightImage(R.drawable.icon_delete_job).setOnClickListener {
            mvpPresenter.showJob(5,id)
        }
    }

    // When data is null no view is filled, yet showSucceed still runs, so the layout shows
    // whatever the views already held.
    fun jobDetail(bean: JobDetailBean) {
        bean.data?.let {
            tvName.text = it.title.formatStr()
            // For example salary_low 8 and salary_top 12 give "8K-12K/月".
            tvMoney.text = "${it.salary_low}K-${it.salary_top}K/月"
            tvEdu.text = it.education.formatStr()
            tvWorkAge.text = it.work_exp.toString()
            tvAge.text = "${it.age_low}-${it.age_top}岁"
            tvNum.text = "${it.number}人"
            tvDetail.text = it.details.formatStr()
            // position_class is split on commas into tags, so "a,b" gives two tags and an empty
            // string gives a single empty tag.
            label(it.position_class.split(","))
            // Address and address details are joined with no separator between them.
            tvAddress.text = "${it.address.formatStr()}${it.address_details.formatStr()}"
            state(it.state)
        }
        loadLayout.showSucceed()
    }

    fun jobDetailError() {
        loadLayout.showFailed()
    }

    // All four controls are hidden first so nothing from an earlier state stays visible; a state
    // outside 1 to 4 leaves them all hidden and the right image unchanged.
    fun state(state: Int) {
        tvEdit.visibility = View.GONE
        cvControl.visibility = View.GONE
        tvIssue.visibility = View.GONE
        tvStop.visibility = View.GONE
        when (state) {
            1 -> rightImageView.visibility = View.VISIBLE
            2 -> {
                // INVISIBLE, not GONE, so the image keeps its space in the title bar.
                rightImageView.visibility = View.INVISIBLE
                cvControl.visibility = View.VISIBLE
                tvStop.visibility = View.VISIBLE
            }
            3 -> {
                rightImageView.visibility = View.VISIBLE
                tvEdit.visibility = View.VISIBLE
            }
            4 -> {
                rightImageView.visibility = View.VISIBLE
                cvControl.visibility = View.VISIBLE
                tvIssue.visibility = View.VISIBLE
            }
        }
    }

    fun label(label: List<String>) {
        // Each call sets a new adapter, which replaces all the earlier tags.
        tagLayout.adapter=object : TagAdapter<String>(label){
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                val view=View.inflate(this@JobDetailActivity,R.layout.layout_job_detail_tv,null)
                view.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent).text=t.formatStr()
                return view
            }
        }
    }
}
