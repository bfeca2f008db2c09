/*
 * Forwards requests to RetrofitUtil.apiService. Each method passes its string map unchanged to the
 * apiService method of the same name. Except for association, each then hands that request, the
 * caller's NetObserver and the lifecycle PublishSubject to RetrofitUtil.composeToSubscribe, so
 * results reach the caller only through the observer and those methods return Unit. association
 * instead returns the request Observable. The class declares no fields of its own, so these calls
 * share no state here and need no particular order.
 */
package com.zenbeno.job.mvp.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.job.bean.AssociationBean
import com.zenbeno.job.bean.FindListBean
import com.zenbeno.job.bean.FindTabBean
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.job.bean.SearchHistoryBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.ShareBean
import com.zenbeno.job.bean.VideoCallBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FindModel : BaseModel() {
    fun findTab(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<FindTabBean>
    ) {
        // Every subscribing method below follows this pattern. The map is neither checked nor
        // copied here, so its keys, its values and even an empty map reach the request exactly as
        // the caller built them.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.findTab(map), observer, lifecycleSubject)
    }

    fun findList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<FindListBean>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.findList(map), observer, lifecycleSubject)
    }

    fun follow(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<FollowBean>
    ) {
        // follow does nothing with the response or an error itself. Whatever happens to the
        // FollowBean reply, or to a failure, is done in composeToSubscribe and the observer.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.follow(map), observer, lifecycleSubject)
    }

    fun videoCall(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<VideoCallBean>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.videoCall(map), observer, lifecycleSubject)
    }

    // Returns the raw request; the caller subscribes to it itself.
    fun association(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<AssociationBean>
    ): Observable<AssociationBean> {
        // Unlike the other methods, the result type here is the Observable itself, so the caller
        // can chain operators onto the association request before subscribing.
        return RetrofitUtil.apiService.association(map)
    }

    fun searchHistory(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<SearchHistoryBean>
    ) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.searchHistory(map), observer, lifecycleSubject)
    }

    fun clearSearchHistory(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // The observer is typed BaseEntity, so this reply is read only as the common base entity
        // rather than as a bean of its own.
        RetrofitUtil.composeToSubscribe(
            RetrofitUtil.apiService.clearSearchHistory(map), observer, lifecycleSubject
        )
    }

    fun fitPosition(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<SelJobBean>
    ) {
        // This makes the same apiService.fitPosition call with the same SelJobBean observer type
        // as HomeModel.fitPosition, so both models issue an identical request for the same map.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.fitPosition(map), observer, lifecycleSubject)
    }

    /**
     * This emits InterviewListBean through the observer. Its name matches the apiService method it
     * calls.
     */
    fun interviewList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<InterviewListBean>
    ) {
        RetrofitUtil.composeToSubscribe(
            RetrofitUtil.apiService.interviewList(map), observer, lifecycleSubject
        )
    }

    fun getUserShareUrl(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<ShareBean>
    ) {
        RetrofitUtil.composeToSubscribe(
            RetrofitUtil.apiService.getUserShareUrl(map), observer, lifecycleSubject
        )
    }

    fun roomUsersAdd(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Like clearSearchHistory, roomUsersAdd reports through a BaseEntity observer rather than
        // a dedicated bean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.roomUsersAdd(map), observer, lifecycleSubject)
    }
}
