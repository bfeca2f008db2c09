/*
 * Supplies the label groups for JobLightspotActivity. labelCondition requests type "1" labels
 * through HomeModel, passing the view's lifeSubject with the request. A successful result is not
 * passed on, and only a failure reaches the view, through positionClassError. getList builds its
 * groups locally from fixed strings and hands them to positionClass. labelCondition reads view!!
 * and so must run while a view is attached, while getList uses view?. and simply delivers nothing
 * without one.
 */
package com.zenbeno.job.mvp.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.bean.LabelBean
import com.zenbeno.job.bean.LabelTypeBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.JobLightspotActivity
import com.zenbeno.learnbai.net.NetObserver

class JobLightspotActivityPresenter :BasePresenter<JobLightspotActivity,HomeModel>(){
    override fun initModel(): Class<HomeModel> = HomeModel::class.java
    fun labelCondition(){
        // view!! throws if no view is attached at call time, so call this only between attach and
        // detach.
        model.labelCondition(mapOf("type" to "1"),view!!.lifeSubject,object :NetObserver<LabelBean>(){
            override fun onNext(code: Int, message: String, bean: LabelBean) {
            }
            // super.onError runs first so the base observer's own error handling still happens
            // before the view is told.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.positionClassError()
            }
        })
    }

    fun getList() {
        // Insertion order into this list is the order the groups reach the view.
        var list = arrayListOf<LabelTypeBean>()
        // Each DataBean wraps a single label string. The group sizes are 8, 8, 5, 8, 6 and 2, so
        // 37 labels in total.
        val postData = listOf(
                LabelTypeBean.DataBean("包吃"),
                LabelTypeBean.DataBean("包住"),
                LabelTypeBean.DataBean("餐补"),
                LabelTypeBean.DataBean("房补"),
                LabelTypeBean.DataBean("交通补助"),
                LabelTypeBean.DataBean("话费补助"),
                LabelTypeBean.DataBean("加班补助"),
                LabelTypeBean.DataBean("免费班车")
        )
        val labelSocial = listOf(
                LabelTypeBean.DataBean("五险一金"),
                LabelTypeBean.DataBean("五险"),
                LabelTypeBean.DataBean("养老保险"),
                LabelTypeBean.DataBean("医疗保险"),
                LabelTypeBean.DataBean("生育保险"),
                LabelTypeBean.DataBean("工伤保险"),
                LabelTypeBean.DataBean("失业保险"),
                LabelTypeBean.DataBean("住房公积金")
        )
        val workDay = listOf(
                LabelTypeBean.DataBean("8小时工作制"),
                LabelTypeBean.DataBean("双休"),
                LabelTypeBean.DataBean("带薪年假"),
                LabelTypeBean.DataBean("弹性工作时间"),
                LabelTypeBean.DataBean("朝9晚5")
        )
        val salary = listOf(
                LabelTypeBean.DataBean("试用期全薪"),
                LabelTypeBean.DataBean("高提成"),
                LabelTypeBean.DataBean("全勤奖"),
                LabelTypeBean.DataBean("绩效奖"),
                LabelTypeBean.DataBean("项目奖"),
                LabelTypeBean.DataBean("季度奖"),
                LabelTypeBean.DataBean("年终奖"),
                LabelTypeBean.DataBean("股票期权")
        )
        val welfare = listOf(
                LabelTypeBean.DataBean("免费培训"),
                LabelTypeBean.DataBean("免费旅游"),
                LabelTypeBean.DataBean("免费体检"),
                LabelTypeBean.DataBean("节日福利"),
                LabelTypeBean.DataBean("生日礼物"),
                LabelTypeBean.DataBean("团队活动丰富")
        )
        val other = listOf(
                LabelTypeBean.DataBean("工作环境优美"),
                LabelTypeBean.DataBean("交通便利")
        )
        // Each LabelTypeBean pairs a group title with its label list. These six adds fix both the
        // titles and the group order.
        list.add(LabelTypeBean("生活补助", postData));
        list.add(LabelTypeBean("社会保障", labelSocial))
        list.add(LabelTypeBean("工时假期", workDay))
        list.add(LabelTypeBean("薪酬激励", salary))
        list.add(LabelTypeBean("文化活动", welfare))
        list.add(LabelTypeBean("其他", other))
        // With no view attached the safe call skips delivery, and the built list is discarded.
        view?.positionClass(list)
    }
}
