/*
 * Backs the job posting screen. It packs the form fields into a request map for HomeModel, loads
 * an existing position by id, fetches option lists for education or work experience, and offers
 * them in a single-choice picker. It also builds the "posted" dialog. Each request is tied to the
 * view's lifeSubject and reports back through view callbacks: issuePosition, jobDetail,
 * jobDetailError and education. Every method dereferences view with !!, so the activity must be
 * attached when any of them is called.
 */
package com.zenbeno.job.mvp.presenter.home

import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.EducationBean
import com.zenbeno.job.bean.JobDetailBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.IssueJobActivity
import com.zenbeno.job.mvp.view.home.JobManageActivity
import com.zenbeno.job.util.startIntent
import com.zenbeno.job.widget.OnSingleItemClickListener
import com.zenbeno.job.widget.SingleView
import com.zenbeno.learnbai.net.NetObserver

class IssueJobActivityPresenter : BasePresenter<IssueJobActivity, HomeModel>() {
    override fun initModel(): Class<HomeModel> {
        return HomeModel::class.java
    }

    private var educationBuilder: BasePopupWindow? = null
    /**
     * Holds the dialog built by the latest showSucceed call, so its button listeners can dismiss
     * it. Each call replaces it with a new window.
     */
    private var issueDiaLog: BasePopupWindow? = null

    //发布职位
    fun issuePosition(
        work_exp: String,//工作经验
        id: Int,//	职位ID，编辑需要，新增则不传
        title: String,//	职位名称
        address: String,//	所在城市
        address_details: String,//	详细地址
        lng: String,//	经度
        lat: String,//	纬度
        salary_top: String,//	最高薪资
        salary_low: String,//	最低薪资
        number: String,//	招聘人数
        education: String,//学历要求
        age_top: String,//	最高年龄
        age_low: String,//	最低年龄
        position_class: String,//	职业分类

        details: String//	职位描述
    ) {
        // Every value is sent as a string. An id of -1 marks a new position and becomes an empty
        // string, so id 12 sends "12" and -1 sends "". A successful response only calls
        // view.issuePosition() and passes no data back.
        model.issuePosition(mapOf(
            Pair("work_exp", work_exp),
            Pair("id", if (id == -1) "" else id.toString()),
            Pair("title", title),
            Pair("address", address),
            Pair("address_details", address_details),
            Pair("lng", lng),
            Pair("lat", lat),
            Pair("salary_top", salary_top),
            Pair("salary_low", salary_low),
            Pair("number", number),
            Pair("education", education),
            Pair("age_top", age_top),
            Pair("age_low", age_low),
            Pair("position_class", position_class),
            Pair("details", details)
        ), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                view?.issuePosition()
            }
        })
    }

    //职位详情
    fun positionById(id: Int) {
        // Loads an existing position, for example to fill the form when editing. On error, super
        // runs first so NetObserver's default handling still happens, and then the view is told
        // through jobDetailError.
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

    //学历
    fun education(type: String) {
        // The same type goes into the request and into showEducation, so the picker title and the
        // view callback know which list came back.
        model.education(
            mapOf(
                Pair("type", type)
            ), view!!.lifeSubject,
            object : NetObserver<EducationBean>(isShowLoading = true) {
                override fun onNext(code: Int, message: String, bean: EducationBean) {
                    showEducation(bean.data, type)
                }
            })
    }

    //学历
    fun showEducation(list: List<EducationBean.DataBean>, type: String) {

        // Only titles are kept, in list order, so the picker position matches the index in
        // bean.data.
        val ageList = arrayListOf<String>()
        for (i in list.indices) {
            ageList.add(list[i].title)
        }

        // The title depends on type: "8" gives the education-requirement title and any other value
        // gives the work-experience title. The chosen text and the type go to view.education, and
        // cancelling does nothing.
        SingleView(
            view!!, view!!.loadLayout,
            if (type == "8") "选择学历要求" else "工作经验",
            "", ageList,
            object : OnSingleItemClickListener {
                override fun onSelected(content: String, position: Int) {
                    view?.education(content, type)
                }

                override fun onCancel() {
                }

            }
        ).showCityPicker()
    }

    /**
     * Sure opens JobManageActivity, then finishes this screen. Cancel only finishes the screen.
     * Both buttons dismiss the dialog, and its text is set to the posted message.
     */
    fun showSucceed() {
        val linearLayout = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        issueDiaLog = BasePopupWindow(view!!, linearLayout)
        issueDiaLog?.getView<TextView>(R.id.tvSure)?.setOnClickListener {
            view?.let { startIntent(it, JobManageActivity::class.java) }
            view?.finish()
            issueDiaLog?.dismiss()
        }
        issueDiaLog?.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
            view?.finish()
            issueDiaLog?.dismiss()
        }
        issueDiaLog?.getView<TextView>(R.id.tvContent)?.text = "发布成功"
        issueDiaLog?.showAtLocation(view!!.loadLayout)
    }
}
