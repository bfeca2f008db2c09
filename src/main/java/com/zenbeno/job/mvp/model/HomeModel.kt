/*
 * Forwards requests to RetrofitUtil.apiService in one fixed shape. Each method passes its string
 * map unchanged to the apiService method of the same name, then hands the resulting request, the
 * caller's NetObserver and the lifecycle PublishSubject to RetrofitUtil.composeToSubscribe. Every
 * method returns Unit, so responses and errors reach the caller only through the observer. The
 * class declares no fields of its own, so calls share no state here and may be made in any order,
 * and any ordering between requests is left to the caller.
 */
package com.zenbeno.job.mvp.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.job.bean.BalanceNumberMaxBean
import com.zenbeno.job.bean.EducationBean
import com.zenbeno.job.bean.HomeJobBean
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.JobDetailBean
import com.zenbeno.job.bean.JobManageListBean
import com.zenbeno.job.bean.LabelBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.StartUrlBean
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.subjects.PublishSubject

/**
 * Unlike FindModel, no method here hands back a request Observable. A caller cannot add operators
 * to these requests and must work entirely through the observer.
 */
class HomeModel : BaseModel() {
    fun jobManageList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<JobManageListBean>
    ) {
        // The map is forwarded as given, with no checks or defaults added here, so an empty map or
        // missing keys reach the request unchanged.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.jobManageList(map), observer, lifecycleSubject)
    }

    fun positionState(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // positionState shares the BaseEntity observer type with positionDelete, issuePosition,
        // roomAddUpdate and roomState, so each of these replies is read only as the common base
        // entity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.positionState(map), observer, lifecycleSubject)
    }

    fun positionDelete(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.positionDelete(map), observer, lifecycleSubject)
    }

    fun startUrl(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<StartUrlBean>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.startUrl(map), observer, lifecycleSubject)
    }

    fun home(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<HomeJobBean>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.home(map), observer, lifecycleSubject)
    }

    fun userInfo(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<UserInfoBean>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.userInfo(map), observer, lifecycleSubject)
    }

    fun labelCondition(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<LabelBean>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.labelCondition(map), observer, lifecycleSubject)
    }

    fun issuePosition(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.issuePosition(map), observer, lifecycleSubject)
    }

    fun education(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<EducationBean>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.education(map), observer, lifecycleSubject)
    }

    fun fitPosition(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<SelJobBean>
    ) {
        // This is the same call as FindModel.fitPosition: both go to apiService.fitPosition and
        // report a SelJobBean, so a change to that endpoint affects both models.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.fitPosition(map), observer, lifecycleSubject)
    }

    fun roomAddUpdate(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.roomAddUpdate(map), observer, lifecycleSubject)
    }

    fun balanceNumberMax(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BalanceNumberMaxBean>
    ) {
        // The call is only wrapped across lines for length. It takes the same three arguments, in
        // the same order, as every other method here.
        RetrofitUtil.composeToSubscribe(
            RetrofitUtil.apiService.balanceNumberMax(map), observer, lifecycleSubject
        )
    }

    fun roomState(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.roomState(map), observer, lifecycleSubject)
    }

    fun roomById(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<InterviewBean>
    ) {
        // roomById reports a full InterviewBean, while roomState and roomAddUpdate above report
        // only a BaseEntity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.roomById(map), observer, lifecycleSubject)
    }

    fun positionById(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<JobDetailBean>
    ) {
        // The map is the only input to the request itself, since the lifecycle subject and the
        // observer go to composeToSubscribe rather than to apiService.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.positionById(map), observer, lifecycleSubject)
    }
}
