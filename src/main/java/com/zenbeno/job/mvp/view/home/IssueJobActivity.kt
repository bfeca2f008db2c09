/*
 * Fills a job form, loading the existing job through positionById when an id is given, and sends
 * every field as text to issuePosition. Education and experience come back from the presenter
 * through education; highlights, description and address come from child screens through
 * onActivityResult. On success issuePosition posts HomeLoadEvent and hands off to the presenter's
 * showSucceed.
 */
package com.zenbeno.job.mvp.view.home

import android.content.Intent
import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.bean.JobDetailBean
import com.zenbeno.job.bean.LabelTypeBean
import com.zenbeno.job.bean.event.HomeLoadEvent
import com.zenbeno.job.mvp.presenter.home.IssueJobActivityPresenter
import com.zenbeno.job.util.startIntentResult
import kotlinx.android.synthetic.main.activity_issue_job.*
import org.greenrobot.eventbus.EventBus

/**
 * Posts a new job, or edits the one with "id".
 */
class IssueJobActivity : BaseMvpActivity<IssueJobActivityPresenter>() {

    /**
     * -1, the default when the intent has no "id", means a new job; it picks the title and whether
     * the form loads anything.
     */
    private val id by lazy { intent.getIntExtra("id", -1) }
    private var lightList = ArrayList<LabelTypeBean.DataBean>()
    private var address = ""
    private var addressDetails = ""
    private var lng = ""
    private var lat = ""

    override fun initPresenter() = IssueJobActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_issue_job

    override fun titleName() = if (id == -1) "发布职位" else "编辑职位"

    override fun initView(savedInstanceState: Bundle?) {
        // Only an edit wires the load layout and puts it in LOADING; a new job shows the empty
        // form straight away.
        if (id != -1) loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.positionById(id)
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initData() {
    }

    override fun initEvent() {
        // The type code passed here comes back in education, where "8" fills tvEducation and any
        // other value fills tvExp.
        tvEducation.setOnClickListener { mvpPresenter.education("8") }
        tvExp.setOnClickListener { mvpPresenter.education("7") }
        tvLight.setOnClickListener { startIntentResult(JobLightspotActivity::class.java, 99, "list" to lightList) }
        tvDetail.setOnClickListener { startIntentResult(JobDescriptionActivity::class.java, 88, "content" to tvDetail.text.toString()) }
        tvAddress.setOnClickListener { startIntentResult(MapActivity::class.java, 100, "type" to 3) }
        tvIssue.setOnClickListener {
            // Order is experience, id, title, address parts, lng, lat, then salary top before low,
            // count, education, age top before low, highlights and description; keep it in step
            // with the presenter's parameters. Nothing is validated here.
            mvpPresenter.issuePosition(tvExp.text.toString(), id, etTitle.text.toString(), address, addressDetails, lng, lat,
                    etSalaryTop.text.toString(), etSalaryLow.text.toString(), etNumber.text.toString(),
                    tvEducation.text.toString(), etAgeTop.text.toString(), etAgeLow.text.toString(),
                    lightList.joinToString(",") { it.name }, tvDetail.text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // Branches on resultCode, so each child screen must finish with 88, 99 or 100; the request
        // codes are not checked.
        when (resultCode) {
            88 -> tvDetail.text = data.getStringExtra("content").formatStr()
            99 -> (data.getSerializableExtra("list") as? ArrayList<LabelTypeBean.DataBean>)?.let { setLight(it) }
            100 -> {
                address = data.getStringExtra("location").formatStr()
                addressDetails = data.getStringExtra("address").formatStr()
                // A missing coordinate becomes "0.0".
                lat = data.getDoubleExtra("lat", 0.0).toString()
                lng = data.getDoubleExtra("lng", 0.0).toString()
                // Location and detail are joined with no separator for display but kept apart for
                // sending.
                tvAddress.text = address + addressDetails
            }
        }
    }

    private fun setLight(list: ArrayList<LabelTypeBean.DataBean>) {
        lightList = list
        tvLight.text = list.joinToString("、") { it.name }
    }

    fun jobDetail(bean: JobDetailBean) {
        bean.data?.let {
            etTitle.setText(it.title.formatStr())
            etSalaryLow.setText(it.salary_low.toString())
            etSalaryTop.setText(it.salary_top.toString())
            tvEducation.text = it.education.formatStr()
            tvExp.text = it.work_exp.formatStr()
            etAgeLow.setText(it.age_low.toString())
            etAgeTop.setText(it.age_top.toString())
            etNumber.setText(it.number.formatStr())
            tvDetail.text = it.details.formatStr()
            // Highlights are rebuilt from the comma-separated position_class, one
            // LabelTypeBean.DataBean per non-blank name, so JobLightspotActivity receives them as
            // lightList.
            setLight(ArrayList(it.position_class.formatStr().split(",").filter { s -> s.isNotBlank() }.map { s -> LabelTypeBean.DataBean(s) }))
            address = it.address.formatStr()
            addressDetails = it.address_details.formatStr()
            lng = it.lng.formatStr()
            lat = it.lat.formatStr()
            tvAddress.text = address + addressDetails
        }
        // Runs even when bean.data is null, leaving the form empty.
        loadLayout.showSucceed()
    }

    fun jobDetailError() {
        loadLayout.showFailed()
    }

    fun education(content: String, type: String) {
        if (type == "8") tvEducation.text = content else tvExp.text = content
    }

    fun issuePosition() {
        EventBus.getDefault().post(HomeLoadEvent())
        mvpPresenter.showSucceed()
    }
}
